/*
 * Butter Knife binder for WebViewActivity. bind finds the title back text, the title text and the
 * WebView by ID and casts each into its field. unbind nulls all three, and the activity's title
 * callback checks for that null.
 */
package com.tellerex.wineseller.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class WebViewActivity$$ViewBinder<T extends com.tellerex.wineseller.ui.WebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  /**
   * After this runs, any late WebView callback that touches these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.baseTitleLeftTv = null;
    target.baseTitleMilddleTv = null;
    target.webView = null;
  }
}
