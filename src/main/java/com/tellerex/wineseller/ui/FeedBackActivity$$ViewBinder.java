/*
 * Binds the four views of FeedBackActivity: the three title text views and the feedback input.
 * Each is found as a required view by resource ID and cast to its field's type. unbind nulls the
 * same four fields.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    target.mTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    // The EditText field is bound to R.id.feedback, and bind throws if that view is absent from
    // the source.
    view = finder.findRequiredView(source, R.id.feedback, "field 'mContentEdt'");
    target.mContentEdt = finder.castView(view, R.id.feedback, "field 'mContentEdt'");
  }

  /**
   * Must clear every field that bind sets, so both methods change together.
   */
  @Override public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mTitleRightTv = null;
    target.mContentEdt = null;
  }
}
