/*
 * Binds seven views of CorporateCardActivity by resource ID: the three title text views, the two
 * labels and the two images. Each view is looked up as a required view, cast to the type of its
 * field and stored on the target. unbind nulls the same fields.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class CorporateCardActivity$$ViewBinder<T extends CorporateCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A single local view is reused for every lookup. ButterKnife's findRequiredView throws, with
   * the quoted field description, when an ID is missing from the source, so all seven fields are
   * non-null once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    target.baseTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    view = finder.findRequiredView(source, R.id.positiveTv, "field 'positiveTv'");
    target.positiveTv = finder.castView(view, R.id.positiveTv, "field 'positiveTv'");
    // The field names mLeftIv and mRightIv do not match their resource IDs. Renaming either the
    // field or the ID means changing both the ID and the description string here.
    view = finder.findRequiredView(source, R.id.corporateCard_ivLeft, "field 'mLeftIv'");
    target.mLeftIv = finder.castView(view, R.id.corporateCard_ivLeft, "field 'mLeftIv'");
    view = finder.findRequiredView(source, R.id.negativeTv, "field 'negativeTv'");
    target.negativeTv = finder.castView(view, R.id.negativeTv, "field 'negativeTv'");
    view = finder.findRequiredView(source, R.id.corporateCard_ivRight, "field 'mRightIv'");
    target.mRightIv = finder.castView(view, R.id.corporateCard_ivRight, "field 'mRightIv'");
  }

  /**
   * Clears exactly the fields that bind sets, so a field added to bind must also be nulled here.
   */
  @Override public void unbind(T target) {
    target.baseTitleLeftTv = null;
    target.baseTitleMilddleTv = null;
    target.baseTitleRightTv = null;
    target.positiveTv = null;
    target.mLeftIv = null;
    target.negativeTv = null;
    target.mRightIv = null;
  }
}
