/*
 * Binds and releases the six views the Setting screen uses: the three title bar texts, the about
 * row, the version text and the exit row. bind looks up each view by id in the source, casts it
 * and stores it in the target's package-visible field. unbind sets all six fields back to null.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class Setting$$ViewBinder<T extends Setting>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    target.mTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'mTitleRightTv'");
    view = finder.findRequiredView(source, R.id.aboutUs, "field 'aboutUs'");
    target.aboutUs = finder.castView(view, R.id.aboutUs, "field 'aboutUs'");
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    view = finder.findRequiredView(source, R.id.exit, "field 'exit'");
    target.exit = finder.castView(view, R.id.exit, "field 'exit'");
  }

  /**
   * Clears every field set in bind, in the same order.
   */
  @Override
  public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mTitleRightTv = null;
    target.aboutUs = null;
    target.version = null;
    target.exit = null;
  }
}
