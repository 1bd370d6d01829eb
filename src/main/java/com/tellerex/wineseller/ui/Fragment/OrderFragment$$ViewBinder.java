/*
 * Binds the pull-to-refresh list with id fOrder_pullListview into OrderFragment's lvRefresh field
 * through ButterKnife's finder, which requires the view to exist and to cast to
 * PullToRefreshListView, and clears that field again on unbind.
 */
package com.tellerex.wineseller.ui.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.wineseller.R;

public class OrderFragment$$ViewBinder<T extends com.tellerex.wineseller.ui.Fragment.OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fOrder_pullListview, "field 'lvRefresh'");
    target.lvRefresh = finder.<PullToRefreshListView>castView(view, R.id.fOrder_pullListview, "field 'lvRefresh'");
  }

  @Override public void unbind(T target) {
    target.lvRefresh = null;
  }
}
