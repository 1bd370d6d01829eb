/*
 * Binds the nine views of BankCardModifyActivity by resource id and releases them again. bind
 * looks up each required view and casts it to its field's declared type: three title-bar
 * TextViews, four EditTexts and two more TextViews. unbind nulls every one of those fields.
 */
package com.tellerex.wineseller.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class BankCardModifyActivity$$ViewBinder<T extends BankCardModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    target.baseTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    // castView returns the type of the assigned field, so the edit boxes come back as EditText.
    // The layout views at these ids must be of that type, or binding fails for the named field.
    view = finder.findRequiredView(source, R.id.edtOpeningBank, "field 'edtOpeningBank'");
    target.edtOpeningBank = finder.castView(view, R.id.edtOpeningBank, "field 'edtOpeningBank'");
    view = finder.findRequiredView(source, R.id.edtBankCount, "field 'edtBankCount'");
    target.edtBankCount = finder.castView(view, R.id.edtBankCount, "field 'edtBankCount'");
    view = finder.findRequiredView(source, R.id.edtReceiverName, "field 'edtReceiverName'");
    target.edtReceiverName = finder.castView(view, R.id.edtReceiverName, "field 'edtReceiverName'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.edtVarifyCode, "field 'edtVarifyCode'");
    target.edtVarifyCode = finder.castView(view, R.id.edtVarifyCode, "field 'edtVarifyCode'");
    view = finder.findRequiredView(source, R.id.register_getCodeTv, "field 'registerGetCodeTv'");
    target.registerGetCodeTv = finder.castView(view, R.id.register_getCodeTv, "field 'registerGetCodeTv'");
  }

  /**
   * After this runs, registerGetCodeTv is null, which is why the countdown callbacks in the
   * activity test it before use.
   */
  @Override public void unbind(T target) {
    target.baseTitleLeftTv = null;
    target.baseTitleMilddleTv = null;
    target.baseTitleRightTv = null;
    target.edtOpeningBank = null;
    target.edtBankCount = null;
    target.edtReceiverName = null;
    target.tvPhone = null;
    target.edtVarifyCode = null;
    target.registerGetCodeTv = null;
  }
}
