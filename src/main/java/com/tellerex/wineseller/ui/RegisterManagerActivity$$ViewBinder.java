/*
 * Fills the view fields of a RegisterManagerActivity from its inflated layout and clears them
 * again. bind looks up each of 24 views by resource id through the Finder, casts it to the field's
 * declared type and stores it on the target. unbind sets the same 24 fields back to null. bind
 * must run before the activity touches any of these fields, and after unbind they hold null, so
 * any later access throws NullPointerException.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hyphenate.easeui.view.CircleImageView;
import com.tellerex.wineseller.R;

/**
 * The bound on T lets the binder write the activity's package-private fields directly; it serves
 * RegisterManagerActivity and any subclass of it.
 */
public class RegisterManagerActivity$$ViewBinder<T extends com.tellerex.wineseller.ui.RegisterManagerActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One scratch variable serves every lookup; each value is used by the castView that
		// follows it before it is overwritten.
		View view;
		// A required lookup: if the layout has no view with this id, binding stops with an
		// exception instead of leaving the field null.
		view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
		// castView converts to the field's type, here TextView, so a layout that uses another
		// widget class for this id fails at bind time rather than on first use.
		target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
		view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
		target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
		view = finder.findRequiredView(source, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
		target.baseTitleRightTv = finder.castView(view, R.id.baseTitle_rightTv, "field 'baseTitleRightTv'");
		// The header image is cast to CircleImageView from the easeui library, which the activity
		// later hands to the image loader.
		view = finder.findRequiredView(source, R.id.imgHead, "field 'imgHead'");
		target.imgHead = finder.castView(view, R.id.imgHead, "field 'imgHead'");
		// Most rows come as a pair: a RelativeLayout that the activity makes clickable and a
		// TextView that shows the row's value.
		view = finder.findRequiredView(source, R.id.relHead, "field 'relHead'");
		target.relHead = finder.castView(view, R.id.relHead, "field 'relHead'");
		view = finder.findRequiredView(source, R.id.tvSellerName, "field 'tvSellerName'");
		target.tvSellerName = finder.castView(view, R.id.tvSellerName, "field 'tvSellerName'");
		view = finder.findRequiredView(source, R.id.tvShortName, "field 'tvShortName'");
		target.tvShortName = finder.castView(view, R.id.tvShortName, "field 'tvShortName'");
		view = finder.findRequiredView(source, R.id.relShortName, "field 'relShortName'");
		target.relShortName = finder.castView(view, R.id.relShortName, "field 'relShortName'");
		view = finder.findRequiredView(source, R.id.tvShortSumary, "field 'tvShortSumary'");
		target.tvShortSumary = finder.castView(view, R.id.tvShortSumary, "field 'tvShortSumary'");
		view = finder.findRequiredView(source, R.id.relShortSumerary, "field 'relShortSumerary'");
		target.relShortSumerary = finder.castView(view, R.id.relShortSumerary, "field 'relShortSumerary'");
		view = finder.findRequiredView(source, R.id.tvLinkPhone, "field 'tvLinkPhone'");
		target.tvLinkPhone = finder.castView(view, R.id.tvLinkPhone, "field 'tvLinkPhone'");
		view = finder.findRequiredView(source, R.id.relLinkPhone, "field 'relLinkPhone'");
		target.relLinkPhone = finder.castView(view, R.id.relLinkPhone, "field 'relLinkPhone'");
		view = finder.findRequiredView(source, R.id.tvCompanyName, "field 'tvCompanyName'");
		target.tvCompanyName = finder.castView(view, R.id.tvCompanyName, "field 'tvCompanyName'");
		view = finder.findRequiredView(source, R.id.relCompanyName, "field 'relCompanyName'");
		target.relCompanyName = finder.castView(view, R.id.relCompanyName, "field 'relCompanyName'");
		view = finder.findRequiredView(source, R.id.tvLicense, "field 'tvLicense'");
		target.tvLicense = finder.castView(view, R.id.tvLicense, "field 'tvLicense'");
		view = finder.findRequiredView(source, R.id.relLicense, "field 'relLicense'");
		target.relLicense = finder.castView(view, R.id.relLicense, "field 'relLicense'");
		view = finder.findRequiredView(source, R.id.tvCompanyPhone, "field 'tvCompanyPhone'");
		target.tvCompanyPhone = finder.castView(view, R.id.tvCompanyPhone, "field 'tvCompanyPhone'");
		view = finder.findRequiredView(source, R.id.relcompanyTel, "field 'relcompanyTel'");
		target.relcompanyTel = finder.castView(view, R.id.relcompanyTel, "field 'relcompanyTel'");
		view = finder.findRequiredView(source, R.id.tvLegalMan, "field 'tvLegalMan'");
		target.tvLegalMan = finder.castView(view, R.id.tvLegalMan, "field 'tvLegalMan'");
		view = finder.findRequiredView(source, R.id.relLegalMan, "field 'relLegalMan'");
		target.relLegalMan = finder.castView(view, R.id.relLegalMan, "field 'relLegalMan'");
		view = finder.findRequiredView(source, R.id.tvCard, "field 'tvCard'");
		target.tvCard = finder.castView(view, R.id.tvCard, "field 'tvCard'");
		view = finder.findRequiredView(source, R.id.relIdCard, "field 'relIdCard'");
		target.relIdCard = finder.castView(view, R.id.relIdCard, "field 'relIdCard'");
		// This row is bound before its TextView, unlike the other pairs; each lookup stands alone,
		// so the order of the steps does not matter.
		view = finder.findRequiredView(source, R.id.relStartingPrice, "field 'relStartingPrice'");
		target.relStartingPrice = finder.castView(view, R.id.relStartingPrice, "field 'relStartingPrice'");
		view = finder.findRequiredView(source, R.id.tvStartingPrice, "field 'tvStartingPrice'");
		target.tvStartingPrice = finder.castView(view, R.id.tvStartingPrice, "field 'tvStartingPrice'");
	}

	@Override
	public void unbind(T target) {
		target.baseTitleLeftTv = null;
		target.baseTitleMilddleTv = null;
		target.baseTitleRightTv = null;
		target.imgHead = null;
		target.relHead = null;
		target.tvSellerName = null;
		target.tvShortName = null;
		target.relShortName = null;
		target.tvShortSumary = null;
		target.relShortSumerary = null;
		target.tvLinkPhone = null;
		target.relLinkPhone = null;
		target.tvCompanyName = null;
		target.relCompanyName = null;
		target.tvLicense = null;
		target.relLicense = null;
		target.tvCompanyPhone = null;
		target.relcompanyTel = null;
		target.tvLegalMan = null;
		target.relLegalMan = null;
		target.tvCard = null;
		target.relIdCard = null;
		target.relStartingPrice = null;
		target.tvStartingPrice = null;
	}
}
