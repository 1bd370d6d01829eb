/*
 * Copies seven views from a layout source into the matching fields of a RecordQueryActivity. bind
 * looks each view up by resource id and casts it to the field's type. unbind clears the same seven
 * fields.
 */
package com.tellerex.wineseller.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class RecordQueryActivity$$ViewBinder<T extends com.tellerex.wineseller.ui.RecordQueryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast under the same id. The quoted field description goes into
   * ButterKnife's error when findRequiredView finds no view for that id, so bind stops at the
   * first missing view. The order of the pairs does not matter, because each assignment is
   * independent.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.recordQuery_svpIndicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.recordQuery_svpIndicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.recordQuery_startTimeTv, "field 'mStartTimeTv'");
    target.mStartTimeTv = finder.castView(view, R.id.recordQuery_startTimeTv, "field 'mStartTimeTv'");
    view = finder.findRequiredView(source, R.id.recordQuery_endTimeTv, "field 'mEndTimeTv'");
    target.mEndTimeTv = finder.castView(view, R.id.recordQuery_endTimeTv, "field 'mEndTimeTv'");
    view = finder.findRequiredView(source, R.id.recordQuery_searchIv, "field 'mSearchIv'");
    target.mSearchIv = finder.castView(view, R.id.recordQuery_searchIv, "field 'mSearchIv'");
    view = finder.findRequiredView(source, R.id.recordQuery_pullListView, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.recordQuery_pullListView, "field 'mLv'");
  }

  /**
   * Nulls exactly the fields bind set. Any view field added to bind needs its matching line here,
   * or the target keeps holding that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mIndicator = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.mSearchIv = null;
    target.mLv = null;
  }
}
