/*
 * Binds the fragment's pull-to-refresh list: bind looks up the required view by its id and casts
 * it into the target's lvRefresh field, and unbind sets that field back to null.
 */
package com.tellerex.wineseller.ui.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellerex.wineseller.R;

public class GoodListFragment$$ViewBinder<T extends GoodListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lvRefresh, "field 'lvRefresh'");
        target.lvRefresh = finder.castView(view, R.id.lvRefresh, "field 'lvRefresh'");
    }

    @Override
    public void unbind(T target) {
        target.lvRefresh = null;
    }
}
