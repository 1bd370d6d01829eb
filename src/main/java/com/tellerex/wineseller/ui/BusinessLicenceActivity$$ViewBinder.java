/*
 * Connects BusinessLicenceActivity's five view fields to views in an inflated layout through
 * ButterKnife. bind finds each view in source by its resource id, casts it to the field's declared
 * type and stores it on target. unbind sets the same five fields back to null, so the activity
 * holds no views afterwards.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class BusinessLicenceActivity$$ViewBinder<T extends com.tellerex.wineseller.ui.BusinessLicenceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so a
    // layout lacking any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    target.baseTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    view = finder.findRequiredView(source, R.id.uploadTv, "field 'uploadTv'");
    target.uploadTv = finder.castView(view, R.id.uploadTv, "field 'uploadTv'");
    view = finder.findRequiredView(source, R.id.businessLicence_iv, "field 'businessLicenceIv'");
    target.businessLicenceIv = finder.castView(view, R.id.businessLicence_iv, "field 'businessLicenceIv'");
  }

  @Override public void unbind(T target) {
    target.baseTitleLeftTv = null;
    target.baseTitleMilddleTv = null;
    target.baseTitleRightTv = null;
    target.uploadTv = null;
    target.businessLicenceIv = null;
  }
}
