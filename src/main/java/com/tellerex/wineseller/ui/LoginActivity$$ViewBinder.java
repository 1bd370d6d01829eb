/*
 * Connects each view field of a LoginActivity to its widget in the layout, and later releases
 * those fields. bind looks up each id through the given ButterKnife finder, casts the found view
 * to the field's type and assigns it. unbind sets the same eleven fields back to null, so the
 * activity stops holding references to its views.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

/**
 * The type parameter lets this binder also serve subclasses of LoginActivity, because every field
 * it touches is declared there.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every lookup; each view only passes from findRequiredView to
    // castView.
    View view;
    view = finder.findRequiredView(source, R.id.base_titleLayout, "field 'mTtileRel'");
    // castView casts to the declared type of the field being assigned, so a layout whose view at
    // this id is not a RelativeLayout fails here during binding rather than at first use.
    target.mTtileRel = finder.castView(view, R.id.base_titleLayout, "field 'mTtileRel'");
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    target.mTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    view = finder.findRequiredView(source, R.id.login_nameEdt, "field 'mNameEdt'");
    target.mNameEdt = finder.castView(view, R.id.login_nameEdt, "field 'mNameEdt'");
    view = finder.findRequiredView(source, R.id.login_passwordEdt, "field 'mPwEdt'");
    target.mPwEdt = finder.castView(view, R.id.login_passwordEdt, "field 'mPwEdt'");
    view = finder.findRequiredView(source, R.id.login_registerTv, "field 'mRegisterTv'");
    target.mRegisterTv = finder.castView(view, R.id.login_registerTv, "field 'mRegisterTv'");
    view = finder.findRequiredView(source, R.id.login_findPwTv, "field 'mFindPwTv'");
    target.mFindPwTv = finder.castView(view, R.id.login_findPwTv, "field 'mFindPwTv'");
    view = finder.findRequiredView(source, R.id.mServiceTv, "field 'mServiceTv'");
    target.mServiceTv = finder.castView(view, R.id.mServiceTv, "field 'mServiceTv'");
    view = finder.findRequiredView(source, R.id.hotline, "field 'hotline'");
    target.hotline = finder.castView(view, R.id.hotline, "field 'hotline'");
    view = finder.findRequiredView(source, R.id.login_loginBtn, "field 'mLoginBtn'");
    target.mLoginBtn = finder.castView(view, R.id.login_loginBtn, "field 'mLoginBtn'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears exactly the fields set in bind; it leaves listeners registered on those views
    // untouched.
    target.mTtileRel = null;
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mTitleRightTv = null;
    target.mNameEdt = null;
    target.mPwEdt = null;
    target.mRegisterTv = null;
    target.mFindPwTv = null;
    target.mServiceTv = null;
    target.hotline = null;
    target.mLoginBtn = null;
  }
}
