/*
 * Binds the password-reset screen's views to the activity's fields and releases them again. bind
 * resolves thirteen views by resource ID and casts each to its field's type. unbind clears the
 * same thirteen fields.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class FindPasswordActivity$$ViewBinder<T extends FindPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first looks the view up with findRequiredView, which fails when the ID is
   * absent from source, then casts it to the field's declared type. The quoted field name is only
   * used to describe the field in error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    target.mTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    view = finder.findRequiredView(source, R.id.register_phoneEdt, "field 'mPhoneEdt'");
    target.mPhoneEdt = finder.castView(view, R.id.register_phoneEdt, "field 'mPhoneEdt'");
    view = finder.findRequiredView(source, R.id.register_VarifyEdt, "field 'mVarifyCodeEdt'");
    target.mVarifyCodeEdt = finder.castView(view, R.id.register_VarifyEdt, "field 'mVarifyCodeEdt'");
    view = finder.findRequiredView(source, R.id.register_passwordEdt, "field 'mPwEdt'");
    target.mPwEdt = finder.castView(view, R.id.register_passwordEdt, "field 'mPwEdt'");
    view = finder.findRequiredView(source, R.id.register_confirmPasswordEdt, "field 'mConfirmPwEdt'");
    target.mConfirmPwEdt = finder.castView(view, R.id.register_confirmPasswordEdt, "field 'mConfirmPwEdt'");
    view = finder.findRequiredView(source, R.id.register_getCodeTv, "field 'mGetCodeTv'");
    target.mGetCodeTv = finder.castView(view, R.id.register_getCodeTv, "field 'mGetCodeTv'");
    view = finder.findRequiredView(source, R.id.register_registerBtn, "field 'mRegisterBtn'");
    target.mRegisterBtn = finder.castView(view, R.id.register_registerBtn, "field 'mRegisterBtn'");
    // The invite-code and agreement layouts are bound like the other views, since the activity
    // later hides them and so needs a reference to each.
    view = finder.findRequiredView(source, R.id.register_invateCodeLayout, "field 'mInvateLayout'");
    target.mInvateLayout = finder.castView(view, R.id.register_invateCodeLayout, "field 'mInvateLayout'");
    view = finder.findRequiredView(source, R.id.register_xieyiLayout, "field 'mXieyiLayout'");
    target.mXieyiLayout = finder.castView(view, R.id.register_xieyiLayout, "field 'mXieyiLayout'");
    view = finder.findRequiredView(source, R.id.mServiceTv, "field 'mServiceTv'");
    target.mServiceTv = finder.castView(view, R.id.mServiceTv, "field 'mServiceTv'");
    view = finder.findRequiredView(source, R.id.hotline, "field 'hotline'");
    target.hotline = finder.castView(view, R.id.hotline, "field 'hotline'");
  }

  /**
   * Sets every field that bind filled back to null, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mTitleRightTv = null;
    target.mPhoneEdt = null;
    target.mVarifyCodeEdt = null;
    target.mPwEdt = null;
    target.mConfirmPwEdt = null;
    target.mGetCodeTv = null;
    target.mRegisterBtn = null;
    target.mInvateLayout = null;
    target.mXieyiLayout = null;
    target.mServiceTv = null;
    target.hotline = null;
  }
}
