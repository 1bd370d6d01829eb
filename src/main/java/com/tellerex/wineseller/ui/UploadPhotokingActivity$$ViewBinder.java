/*
 * Butter Knife binder for UploadPhotokingActivity. bind finds four required views in the source by
 * resource ID and casts each into the matching activity field. unbind sets those same four fields
 * back to null, so they must not be used after unbinding.
 */
package com.tellerex.wineseller.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class UploadPhotokingActivity$$ViewBinder<T extends com.tellerex.wineseller.ui.UploadPhotokingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is only used to word the error that Butter Knife raises when a
    // required view is absent from the layout.
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.mServiceTv, "field 'mServiceTv'");
    target.mServiceTv = finder.castView(view, R.id.mServiceTv, "field 'mServiceTv'");
    view = finder.findRequiredView(source, R.id.hotline, "field 'hotline'");
    target.hotline = finder.castView(view, R.id.hotline, "field 'hotline'");
  }

  @Override
  public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mServiceTv = null;
    target.hotline = null;
  }
}
