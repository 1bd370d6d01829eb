/*
 * Connects UpdateInfoActivity's view fields to the views in its layout through ButterKnife. bind
 * looks up each of five ids in the source, fails if any of them is absent, casts each view to the
 * field's declared type and stores it on the target. unbind sets the same five fields back to
 * null. The quoted field names appear only in the error messages raised when a view is missing or
 * has the wrong type.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class UpdateInfoActivity$$ViewBinder<T extends com.tellerex.wineseller.ui.UpdateInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    target.baseTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    view = finder.findRequiredView(source, R.id.updateInfo_infoEdt, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.updateInfo_infoEdt, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.updateInfo_deleteIv, "field 'mDeleteIv'");
    target.mDeleteIv = finder.castView(view, R.id.updateInfo_deleteIv, "field 'mDeleteIv'");
  }

  /**
   * Clears the references so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.baseTitleLeftTv = null;
    target.baseTitleMilddleTv = null;
    target.baseTitleRightTv = null;
    target.mEditText = null;
    target.mDeleteIv = null;
  }
}
