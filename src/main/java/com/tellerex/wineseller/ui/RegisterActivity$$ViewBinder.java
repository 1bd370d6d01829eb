/*
 * Fills the widget fields of a RegisterActivity from a view source and later clears them. bind
 * looks up each of fourteen ids with findRequiredView, then castView converts the found view to
 * the field's declared type. Both calls carry a quoted field description, which ButterKnife uses
 * in its error when the view is missing or has the wrong type. unbind sets the same fourteen
 * fields back to null.
 */
package com.tellerex.wineseller.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

/**
 * The type bound T is any RegisterActivity, so bind and unbind can write its package-visible
 * widget fields directly.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, because each found view is used only by the cast
    // on the next line.
    View view;
    // The id and the field text must match the @Bind annotation on the activity field. If an id is
    // renamed in the layout, lookup fails at bind time rather than leaving the field null.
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
    view = finder.findRequiredView(source, R.id.register_invateCodeEdt, "field 'mInvateCodeEdt'");
    target.mInvateCodeEdt = finder.castView(view, R.id.register_invateCodeEdt, "field 'mInvateCodeEdt'");
    view = finder.findRequiredView(source, R.id.register_checkBox, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.register_checkBox, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.register_xieyiTv, "field 'mXieyiTv'");
    target.mXieyiTv = finder.castView(view, R.id.register_xieyiTv, "field 'mXieyiTv'");
    view = finder.findRequiredView(source, R.id.register_getCodeTv, "field 'mGetCodeTv'");
    target.mGetCodeTv = finder.castView(view, R.id.register_getCodeTv, "field 'mGetCodeTv'");
    view = finder.findRequiredView(source, R.id.register_registerBtn, "field 'mRegisterBtn'");
    target.mRegisterBtn = finder.castView(view, R.id.register_registerBtn, "field 'mRegisterBtn'");
    view = finder.findRequiredView(source, R.id.mServiceTv, "field 'mServiceTv'");
    target.mServiceTv = finder.castView(view, R.id.mServiceTv, "field 'mServiceTv'");
    view = finder.findRequiredView(source, R.id.hotline, "field 'hotline'");
    target.hotline = finder.castView(view, R.id.hotline, "field 'hotline'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the references to the views. After this, any code that still reads
    // these fields gets null.
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mTitleRightTv = null;
    target.mPhoneEdt = null;
    target.mVarifyCodeEdt = null;
    target.mPwEdt = null;
    target.mConfirmPwEdt = null;
    target.mInvateCodeEdt = null;
    target.mCheckBox = null;
    target.mXieyiTv = null;
    target.mGetCodeTv = null;
    target.mRegisterBtn = null;
    target.mServiceTv = null;
    target.hotline = null;
  }
}
