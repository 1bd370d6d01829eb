/*
 * Binds the settlement inquiry screen's title bar, totals, date fields and pull-to-refresh list
 * from a view source onto the activity's fields, and clears the same fields again on unbind.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.wineseller.R;

/**
 * Each field is looked up by its layout id and cast to the field's declared type, so a layout
 * change that drops or retypes one of these ids breaks binding for the whole screen.
 */
public class SettlementInquiryActivity$$ViewBinder<T extends SettlementInquiryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup because each view is needed only until it is
    // cast and stored.
    View view;
    // A required lookup fails when the id is absent, and the quoted field name appears in
    // ButterKnife's error message to show which binding failed.
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    target.mTitleRightImg = finder.castView(view, R.id.baseTitle_rightIv, "field 'mTitleRightImg'");
    view = finder.findRequiredView(source, R.id.settlementInquiry_balanceTv, "field 'mBalanceTv'");
    target.mBalanceTv = finder.castView(view, R.id.settlementInquiry_balanceTv, "field 'mBalanceTv'");
    view = finder.findRequiredView(source, R.id.settlementInquiry_allMoneyTv, "field 'mAllMoneyTv'");
    target.mAllMoneyTv = finder.castView(view, R.id.settlementInquiry_allMoneyTv, "field 'mAllMoneyTv'");
    view = finder.findRequiredView(source, R.id.settlementInquiry_allOrderTv, "field 'mAllOrderTv'");
    target.mAllOrderTv = finder.castView(view, R.id.settlementInquiry_allOrderTv, "field 'mAllOrderTv'");
    view = finder.findRequiredView(source, R.id.settlementInquiry_startTimeTv, "field 'mStartTimeTv'");
    target.mStartTimeTv = finder.castView(view, R.id.settlementInquiry_startTimeTv, "field 'mStartTimeTv'");
    view = finder.findRequiredView(source, R.id.settlementInquiry_endTimeTv, "field 'mEndTimeTv'");
    target.mEndTimeTv = finder.castView(view, R.id.settlementInquiry_endTimeTv, "field 'mEndTimeTv'");
    view = finder.findRequiredView(source, R.id.settlementInquiry_pullListView, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.settlementInquiry_pullListView, "field 'mLv'");
  }

  /**
   * Unbind nulls the same nine fields that bind sets, so the activity stops holding view
   * references after its views are released.
   */
  @Override
  public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mTitleRightImg = null;
    target.mBalanceTv = null;
    target.mAllMoneyTv = null;
    target.mAllOrderTv = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.mLv = null;
  }
}
