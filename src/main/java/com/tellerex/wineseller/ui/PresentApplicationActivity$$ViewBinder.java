/*
 * Wires layout views into the nine @Bind fields of PresentApplicationActivity. bind looks up each
 * id in the source, and ButterKnife's findRequiredView fails with the quoted field description
 * when that id is absent. castView then converts the view to the type of the field it is stored
 * in. unbind clears the same nine fields, so the two lists have to change together when a bound
 * field is added or removed.
 */
package com.tellerex.wineseller.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.tellerex.wineseller.R;

public class PresentApplicationActivity$$ViewBinder<T extends PresentApplicationActivity> implements ViewBinder<T> {
    /**
     * Each view is fetched and then cast in a pair of calls. The description string is used only
     * in the failure message, so a missing or wrongly typed view reports which field could not be
     * bound.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
        target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
        view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
        target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
        view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
        target.baseTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
        view = finder.findRequiredView(source, R.id.tvMoneyToApply, "field 'tvMoneyToApply'");
        target.tvMoneyToApply = finder.castView(view, R.id.tvMoneyToApply, "field 'tvMoneyToApply'");
        view = finder.findRequiredView(source, R.id.edtApplyMount, "field 'edtApplyMount'");
        target.edtApplyMount = finder.castView(view, R.id.edtApplyMount, "field 'edtApplyMount'");
        view = finder.findRequiredView(source, R.id.tvApply, "field 'tvApply'");
        target.tvApply = finder.castView(view, R.id.tvApply, "field 'tvApply'");
        view = finder.findRequiredView(source, R.id.tvRegulation, "field 'tvRegulation'");
        target.tvRegulation = finder.castView(view, R.id.tvRegulation, "field 'tvRegulation'");
        // hotline is a RelativeLayout rather than a TextView. castView takes its type from the
        // field being assigned, so the same call pattern works here.
        view = finder.findRequiredView(source, R.id.hotline, "field 'hotline'");
        target.hotline = finder.castView(view, R.id.hotline, "field 'hotline'");
        view = finder.findRequiredView(source, R.id.mServiceTv, "field 'mServiceTv'");
        target.mServiceTv = finder.castView(view, R.id.mServiceTv, "field 'mServiceTv'");
    }

    /**
     * Once this runs every bound field is null, so any code in the activity that touches these
     * views afterwards gets null instead of a view.
     */
    @Override public void unbind(T target) {
        target.baseTitleLeftTv = null;
        target.baseTitleMilddleTv = null;
        target.baseTitleRightTv = null;
        target.tvMoneyToApply = null;
        target.edtApplyMount = null;
        target.tvApply = null;
        target.tvRegulation = null;
        target.hotline = null;
        target.mServiceTv = null;
    }
}
