/*
 * Wires a BankCardInfoActivity to its layout: bind finds six views by resource id and stores each
 * in the field of the same name, and unbind sets those fields back to null. Each lookup pairs
 * findRequiredView with castView, so all six ids must exist in the layout given as source.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;

public class BankCardInfoActivity$$ViewBinder<T extends BankCardInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The label string names the target field so that a required view missing from the layout is
    // reported against that field; castView then converts the found view to the field's TextView
    // type.
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
    view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    target.baseTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
    view = finder.findRequiredView(source, R.id.bankTv, "field 'bankTv'");
    target.bankTv = finder.castView(view, R.id.bankTv, "field 'bankTv'");
    view = finder.findRequiredView(source, R.id.bankCount, "field 'bankCount'");
    target.bankCount = finder.castView(view, R.id.bankCount, "field 'bankCount'");
    view = finder.findRequiredView(source, R.id.receiverName, "field 'receiverName'");
    target.receiverName = finder.castView(view, R.id.receiverName, "field 'receiverName'");
  }

  @Override public void unbind(T target) {
    target.baseTitleLeftTv = null;
    target.baseTitleMilddleTv = null;
    target.baseTitleRightTv = null;
    target.bankTv = null;
    target.bankCount = null;
    target.receiverName = null;
  }
}
