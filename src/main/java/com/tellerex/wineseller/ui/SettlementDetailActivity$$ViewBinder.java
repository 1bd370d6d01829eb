/*
 * Binds the six views that SettlementDetailActivity uses into its package-visible fields, and
 * releases them again. bind runs findRequiredView on the source for each id, then casts the view
 * to the field's type, so the fields hold usable views only after bind returns. unbind clears the
 * same six fields.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.wineseller.R;

public class SettlementDetailActivity$$ViewBinder<T extends SettlementDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes ButterKnife throw
   * instead of leaving a null field. The quoted field name only goes into that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    target.mTtileLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'mTtileLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    target.mTitleMiddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'mTitleMiddleTv'");
    view = finder.findRequiredView(source, R.id.settlementInquiry_allMoneyTv, "field 'mAllMoneyTv'");
    target.mAllMoneyTv = finder.castView(view, R.id.settlementInquiry_allMoneyTv, "field 'mAllMoneyTv'");
    view = finder.findRequiredView(source, R.id.settlementInquiry_allOrderTv, "field 'mAllOrderTv'");
    target.mAllOrderTv = finder.castView(view, R.id.settlementInquiry_allOrderTv, "field 'mAllOrderTv'");
    view = finder.findRequiredView(source, R.id.settlementInquiry_pullListView, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.settlementInquiry_pullListView, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.settlementInquiry_balanceTv, "field 'mBalanceTv'");
    target.mBalanceTv = finder.castView(view, R.id.settlementInquiry_balanceTv, "field 'mBalanceTv'");
  }

  /**
   * Sets every field that bind filled back to null, so the activity no longer holds references to
   * the views.
   */
  @Override public void unbind(T target) {
    target.mTtileLeftTv = null;
    target.mTitleMiddleTv = null;
    target.mAllMoneyTv = null;
    target.mAllOrderTv = null;
    target.mLv = null;
    target.mBalanceTv = null;
  }
}
