/*
 * Binds the six view fields of a QualificationsActivity to the views with matching resource ids,
 * and clears them again. bind looks each view up through the ButterKnife Finder, then casts it to
 * the field's declared type. unbind sets every field back to null.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.view.ReGridView;

public class QualificationsActivity$$ViewBinder<T extends QualificationsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView and castView both take a description string naming the target field, which
    // ButterKnife puts in the error it raises when the id is not in the layout or the view has a
    // different type.
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    target.baseTitleLeftTv = (TextView) finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    target.baseTitleMilddleTv = (TextView) finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    target.baseTitleRightTv = (TextView) finder.castView(view, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    view = finder.findRequiredView(source, R.id.gvQaulification, "field 'gvQaulification'");
    target.gvQaulification = (ReGridView) finder.castView(view, R.id.gvQaulification, "field 'gvQaulification'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mPullToRefreshScrollView'");
    target.mPullToRefreshScrollView = (PullToRefreshScrollView) finder.castView(view, R.id.scroll_view, "field 'mPullToRefreshScrollView'");
    view = finder.findRequiredView(source, R.id.relDefault, "field 'relDefault'");
    target.relDefault = (RelativeLayout) finder.castView(view, R.id.relDefault, "field 'relDefault'");
  }

  /**
   * Nulling the fields drops the activity's references to its views, so any use of these fields
   * after unbind meets null.
   */
  @Override public void unbind(T target) {
    target.baseTitleLeftTv = null;
    target.baseTitleMilddleTv = null;
    target.baseTitleRightTv = null;
    target.gvQaulification = null;
    target.mPullToRefreshScrollView = null;
    target.relDefault = null;
  }
}
