/*
 * Connects MainActivity's twelve view fields to the views in its layout. bind looks up each id in
 * the source, casts the view to the field's declared type and stores it on the target. unbind sets
 * the same twelve fields back to null. The quoted field name passed with each lookup is the text
 * used in the error raised when a required id is absent or has the wrong type. bind must run once
 * the content view holds these ids, and the fields should not be read after unbind.
 */
package com.tellerex.wineseller.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class MainActivity$$ViewBinder<T extends com.tellerex.wineseller.ui.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views come in three groups of four: the menu label texts, the tab icons, then the clickable
   * tab rows. Each id is looked up with findRequiredView, so a layout missing any one of them
   * stops binding with an error instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_homeTv, "field 'mMenuHomeTv'");
    target.mMenuHomeTv = finder.castView(view, R.id.menu_homeTv, "field 'mMenuHomeTv'");
    view = finder.findRequiredView(source, R.id.menu_orderTv, "field 'mMenuOrderTv'");
    target.mMenuOrderTv = finder.castView(view, R.id.menu_orderTv, "field 'mMenuOrderTv'");
    view = finder.findRequiredView(source, R.id.menu_messsaTv, "field 'mMenuMessageTv'");
    target.mMenuMessageTv = finder.castView(view, R.id.menu_messsaTv, "field 'mMenuMessageTv'");
    view = finder.findRequiredView(source, R.id.menu_userTv, "field 'mMenuUserTv'");
    target.mMenuUserTv = finder.castView(view, R.id.menu_userTv, "field 'mMenuUserTv'");
    view = finder.findRequiredView(source, R.id.main_homeTv, "field 'mHomeTv'");
    target.mHomeTv = finder.castView(view, R.id.main_homeTv, "field 'mHomeTv'");
    view = finder.findRequiredView(source, R.id.main_myOrderTv, "field 'mOrderTv'");
    target.mOrderTv = finder.castView(view, R.id.main_myOrderTv, "field 'mOrderTv'");
    view = finder.findRequiredView(source, R.id.main_meaasgetTv, "field 'mMeassageTv'");
    target.mMeassageTv = finder.castView(view, R.id.main_meaasgetTv, "field 'mMeassageTv'");
    view = finder.findRequiredView(source, R.id.main_userCenterTv, "field 'mInfoTv'");
    target.mInfoTv = finder.castView(view, R.id.main_userCenterTv, "field 'mInfoTv'");
    view = finder.findRequiredView(source, R.id.view_menu_homeRL, "field 'mViewMenuHomeRL'");
    target.mViewMenuHomeRL = finder.castView(view, R.id.view_menu_homeRL, "field 'mViewMenuHomeRL'");
    view = finder.findRequiredView(source, R.id.view_menu_orderRL, "field 'mViewMenuOrderRL'");
    target.mViewMenuOrderRL = finder.castView(view, R.id.view_menu_orderRL, "field 'mViewMenuOrderRL'");
    view = finder.findRequiredView(source, R.id.view_menu_messageRL, "field 'mViewMenuMessageRL'");
    target.mViewMenuMessageRL = finder.castView(view, R.id.view_menu_messageRL, "field 'mViewMenuMessageRL'");
    view = finder.findRequiredView(source, R.id.view_menu_userRL, "field 'mViewMenuUserRL'");
    target.mViewMenuUserRL = finder.castView(view, R.id.view_menu_userRL, "field 'mViewMenuUserRL'");
  }

  /**
   * Clearing every field bind set drops the activity's references to its views, so a target kept
   * after unbind no longer holds the view hierarchy.
   */
  @Override public void unbind(T target) {
    target.mMenuHomeTv = null;
    target.mMenuOrderTv = null;
    target.mMenuMessageTv = null;
    target.mMenuUserTv = null;
    target.mHomeTv = null;
    target.mOrderTv = null;
    target.mMeassageTv = null;
    target.mInfoTv = null;
    target.mViewMenuHomeRL = null;
    target.mViewMenuOrderRL = null;
    target.mViewMenuMessageRL = null;
    target.mViewMenuUserRL = null;
  }
}
