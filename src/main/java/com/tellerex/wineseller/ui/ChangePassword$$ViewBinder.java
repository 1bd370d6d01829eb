/*
 * Connects ChangePassword's eight view fields to views in an inflated layout through ButterKnife:
 * three title labels, the phone label, the code input, the get-code label and both password
 * inputs. bind finds each view in source by resource id, casts it to the field's type and assigns
 * it to target. unbind clears all eight fields to null.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class ChangePassword$$ViewBinder<T extends com.tellerex.wineseller.ui.ChangePassword> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of another type fails with an error that quotes the description
    // string, so the layout must contain every one of these ids.
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    target.baseTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    view = finder.findRequiredView(source, R.id.phoneTv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.phoneTv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.VarifyEdt, "field 'VarifyEdt'");
    target.VarifyEdt = finder.castView(view, R.id.VarifyEdt, "field 'VarifyEdt'");
    view = finder.findRequiredView(source, R.id.register_getCodeTv, "field 'registerGetCodeTv'");
    target.registerGetCodeTv = finder.castView(view, R.id.register_getCodeTv, "field 'registerGetCodeTv'");
    view = finder.findRequiredView(source, R.id.passwordEdt, "field 'passwordEdt'");
    target.passwordEdt = finder.castView(view, R.id.passwordEdt, "field 'passwordEdt'");
    view = finder.findRequiredView(source, R.id.passwordRepeat, "field 'passwordRepeat'");
    target.passwordRepeat = finder.castView(view, R.id.passwordRepeat, "field 'passwordRepeat'");
  }

  @Override public void unbind(T target) {
    // ChangePassword's timer checks registerGetCodeTv for null, which keeps it working after this
    // clears the field.
    target.baseTitleLeftTv = null;
    target.baseTitleMilddleTv = null;
    target.baseTitleRightTv = null;
    target.phoneTv = null;
    target.VarifyEdt = null;
    target.registerGetCodeTv = null;
    target.passwordEdt = null;
    target.passwordRepeat = null;
  }
}
