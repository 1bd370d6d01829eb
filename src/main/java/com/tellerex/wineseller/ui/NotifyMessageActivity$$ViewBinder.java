/*
 * Connects NotifyMessageActivity's two title texts and its pull-to-refresh list to the views with
 * those ids. Binding fails with an error naming the field if any id is missing, and unbind sets
 * all three fields to null again.
 */
package com.tellerex.wineseller.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class NotifyMessageActivity$$ViewBinder<T extends com.tellerex.wineseller.ui.NotifyMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.lvRefresh, "field 'lvRefresh'");
    target.lvRefresh = finder.castView(view, R.id.lvRefresh, "field 'lvRefresh'");
  }

  @Override public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.lvRefresh = null;
  }
}
