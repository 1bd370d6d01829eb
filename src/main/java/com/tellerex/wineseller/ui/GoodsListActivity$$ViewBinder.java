/*
 * Binds the goods-list screen's tab strip, pager and four title-bar views to the activity's
 * fields. unbind sets those six fields back to null.
 */
package com.tellerex.wineseller.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;
import com.tellerex.wineseller.view.smartlayout.SmartTabLayout;

public class GoodsListActivity$$ViewBinder<T extends GoodsListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, which fails if the ID is missing from source,
   * and is then cast to the field's type; the quoted name only labels the field in error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_svpIndicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.goods_svpIndicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.goods_viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.goods_viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_right_add, "field 'baseTitleRightAdd'");
    target.baseTitleRightAdd = finder.castView(view, R.id.baseTitle_right_add, "field 'baseTitleRightAdd'");
    view = finder.findRequiredView(source, R.id.baseTitle_right_search, "field 'baseTitlRightSearch'");
    target.baseTitlRightSearch = finder.castView(view, R.id.baseTitle_right_search, "field 'baseTitlRightSearch'");
  }

  /**
   * Clears exactly the six fields that bind set, so no view references outlive the binding.
   */
  @Override public void unbind(T target) {
    target.mIndicator = null;
    target.mViewPager = null;
    target.baseTitleLeftTv = null;
    target.baseTitleMilddleTv = null;
    target.baseTitleRightAdd = null;
    target.baseTitlRightSearch = null;
  }
}
