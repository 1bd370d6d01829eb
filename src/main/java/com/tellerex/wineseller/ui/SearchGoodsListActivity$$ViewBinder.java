/*
 * Connects SearchGoodsListActivity's back arrow, search field and pull-to-refresh list to their
 * layout views by id, casting each view to the field's type. `bind` must run after the layout is
 * set, because each view is required and the lookup fails without it. `unbind` clears all three
 * fields.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.view.ClearEditText;

// Generated code from Butter Knife. Do not modify!
public class SearchGoodsListActivity$$ViewBinder<T extends SearchGoodsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_searchTitle_backIv, "field 'titleBack'");
    target.titleBack = finder.castView(view, R.id.view_searchTitle_backIv, "field 'titleBack'");
    view = finder.findRequiredView(source, R.id.view_searchTitle_searchEdt, "field 'searchEdt'");
    target.searchEdt = finder.castView(view, R.id.view_searchTitle_searchEdt, "field 'searchEdt'");
    view = finder.findRequiredView(source, R.id.search_listView, "field 'searchListView'");
    target.searchListView = finder.castView(view, R.id.search_listView, "field 'searchListView'");
  }

  /**
   * Sets every bound field back to null so the views can be released. After this, code that runs
   * late must check its view field for null before using it.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.searchEdt = null;
    target.searchListView = null;
  }
}
