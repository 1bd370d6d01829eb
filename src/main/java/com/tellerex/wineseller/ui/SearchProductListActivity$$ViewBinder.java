/*
 * Binds and releases the three views that SearchProductListActivity works with. bind looks up each
 * view by its id in the source, casts it to the field's type and stores it in the target's
 * package-visible field. unbind sets the same three fields back to null.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.view.ClearEditText;

public class SearchProductListActivity$$ViewBinder<T extends SearchProductListActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_searchTitle_backIv, "field 'titleBack'");
    target.titleBack = finder.castView(view, R.id.view_searchTitle_backIv, "field 'titleBack'");
    view = finder.findRequiredView(source, R.id.view_searchTitle_searchEdt, "field 'searchEdtProduct'");
    target.searchEdtProduct = finder.castView(view, R.id.view_searchTitle_searchEdt, "field 'searchEdtProduct'");
    view = finder.findRequiredView(source, R.id.search_listView, "field 'searchListView'");
    target.searchListView = finder.castView(view, R.id.search_listView, "field 'searchListView'");
  }

  /**
   * After this runs, the activity's null checks on searchListView see null.
   */
  @Override
  public void unbind(T target) {
    target.titleBack = null;
    target.searchEdtProduct = null;
    target.searchListView = null;
  }
}
