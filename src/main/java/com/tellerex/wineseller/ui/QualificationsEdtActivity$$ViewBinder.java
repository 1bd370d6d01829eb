/*
 * Binds the seven view fields of a QualificationsEdtActivity to the views with matching resource
 * ids, and clears them again. bind looks up each id through the ButterKnife Finder and casts it to
 * the field's type, with a description string naming the field for ButterKnife's error if the
 * lookup or cast fails. unbind sets every field back to null, so the activity no longer refers to
 * its views.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class QualificationsEdtActivity$$ViewBinder<T extends QualificationsEdtActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    target.baseTitleLeftTv = (TextView) finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    target.baseTitleMilddleTv = (TextView) finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel'");
    target.tvCancel = (TextView) finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.tvSave, "field 'tvSave'");
    target.tvSave = (TextView) finder.castView(view, R.id.tvSave, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.relAdd, "field 'relAdd'");
    target.relAdd = (RelativeLayout) finder.castView(view, R.id.relAdd, "field 'relAdd'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.edtAdd, "field 'edtAdd'");
    target.edtAdd = (EditText) finder.castView(view, R.id.edtAdd, "field 'edtAdd'");
  }

  @Override public void unbind(T target) {
    target.baseTitleLeftTv = null;
    target.baseTitleMilddleTv = null;
    target.tvCancel = null;
    target.tvSave = null;
    target.relAdd = null;
    target.img = null;
    target.edtAdd = null;
  }
}
