/*
 * Connects the seven @Bind fields of QualificationAddActivity to views in the given source.
 * findRequiredView fails with the quoted field description when an id is absent, and castView
 * converts each view to its field's type, such as ImageView for img and EditText for edtAdd.
 * unbind nulls the same seven fields, so both lists need to change together.
 */
package com.tellerex.wineseller.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.tellerex.wineseller.R;

public class QualificationAddActivity$$ViewBinder<T extends QualificationAddActivity> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
        target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
        view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
        target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
        view = finder.findRequiredView(source, R.id.relAdd, "field 'relAdd'");
        target.relAdd = finder.castView(view, R.id.relAdd, "field 'relAdd'");
        view = finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = finder.castView(view, R.id.img, "field 'img'");
        view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel'");
        target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
        view = finder.findRequiredView(source, R.id.tvSave, "field 'tvSave'");
        target.tvSave = finder.castView(view, R.id.tvSave, "field 'tvSave'");
        view = finder.findRequiredView(source, R.id.edtAdd, "field 'edtAdd'");
        target.edtAdd = finder.castView(view, R.id.edtAdd, "field 'edtAdd'");
    }

    /**
     * After this call every view field is null, so code that uses img, relAdd or edtAdd afterwards
     * gets null.
     */
    @Override public void unbind(T target) {
        target.baseTitleLeftTv = null;
        target.baseTitleMilddleTv = null;
        target.relAdd = null;
        target.img = null;
        target.tvCancel = null;
        target.tvSave = null;
        target.edtAdd = null;
    }
}
