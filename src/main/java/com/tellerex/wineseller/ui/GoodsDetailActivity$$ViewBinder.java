/*
 * Copies the activity's views into its annotated fields and later clears them. bind looks up each
 * view in the given source and casts it, using the same resource id for both calls so each field
 * gets exactly the view found for that id. unbind sets the same fields back to null. Both methods
 * must list the same fields, so a field added to the activity with @Bind needs a matching lookup
 * pair here and a matching null assignment in unbind.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;
import com.tellerex.wineseller.view.ReListView;

/**
 * Generic over T extending GoodsDetailActivity, so one binder serves the activity and any subclass
 * of it, writing directly into the package-visible fields.
 */
public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup; only the cast result is stored in a field, so this variable
        // just holds the last view found when bind returns.
        View view;
        // findRequiredView fails instead of returning null when the id is absent from the inflated
        // layout. The quoted text names the field in that error, and castView reuses it when the
        // view's type does not match the field's type.
        view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
        target.baseTitleLeftTv = finder.castView(view, R.id.baseTitle_leftTv, "field 'baseTitleLeftTv'");
        view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
        target.baseTitleMilddleTv = finder.castView(view, R.id.baseTitle_milddleTv, "field 'baseTitleMilddleTv'");
        view = finder.findRequiredView(source, R.id.goodsPriceTV, "field 'goodsPriceTV'");
        target.goodsPriceTV = finder.castView(view, R.id.goodsPriceTV, "field 'goodsPriceTV'");
        view = finder.findRequiredView(source, R.id.goodsPriceGuidTv, "field 'goodsPriceGuidTv'");
        target.goodsPriceGuidTv = finder.castView(view, R.id.goodsPriceGuidTv, "field 'goodsPriceGuidTv'");
        view = finder.findRequiredView(source, R.id.goodsCountTv, "field 'goodsCountTv'");
        target.goodsCountTv = finder.castView(view, R.id.goodsCountTv, "field 'goodsCountTv'");
        view = finder.findRequiredView(source, R.id.goodSortTv, "field 'goodSortTv'");
        target.goodSortTv = finder.castView(view, R.id.goodSortTv, "field 'goodSortTv'");
        view = finder.findRequiredView(source, R.id.goodsSalesPromiotionTV, "field 'goodsSalesPromiotionTV'");
        target.goodsSalesPromiotionTV = finder.castView(view, R.id.goodsSalesPromiotionTV, "field 'goodsSalesPromiotionTV'");
        view = finder.findRequiredView(source, R.id.goodsDetailAreaLyout, "field 'goodsDetailAreaLyout'");
        target.goodsDetailAreaLyout = finder.castView(view, R.id.goodsDetailAreaLyout, "field 'goodsDetailAreaLyout'");
        // Here the field name and the id differ: the ladder price list is found under
        // goodsDetailLadderPriceLv but stored in ladderPriceLv, so renaming either side means
        // updating this pair.
        view = finder.findRequiredView(source, R.id.goodsDetailLadderPriceLv, "field 'ladderPriceLv'");
        target.ladderPriceLv = finder.castView(view, R.id.goodsDetailLadderPriceLv, "field 'ladderPriceLv'");
        // Likewise, salesPromiotionLayout is stored in salesPromiotion, the clickable row that the
        // activity's onClick matches by this id.
        view = finder.findRequiredView(source, R.id.salesPromiotionLayout, "field 'salesPromiotion'");
        target.salesPromiotion = finder.castView(view, R.id.salesPromiotionLayout, "field 'salesPromiotion'");
        view = finder.findRequiredView(source, R.id.layoutSweep, "field 'layoutSweep'");
        target.layoutSweep = finder.castView(view, R.id.layoutSweep, "field 'layoutSweep'");
        view = finder.findRequiredView(source, R.id.noteLayout, "field 'noteLayout'");
        target.noteLayout = finder.castView(view, R.id.noteLayout, "field 'noteLayout'");
        view = finder.findRequiredView(source, R.id.goodsDetailNoteTV, "field 'goodsDetailNoteTV'");
        target.goodsDetailNoteTV = finder.castView(view, R.id.goodsDetailNoteTV, "field 'goodsDetailNoteTV'");
        view = finder.findRequiredView(source, R.id.rightSaveLogin, "field 'rightSaveLogin'");
        target.rightSaveLogin = finder.castView(view, R.id.rightSaveLogin, "field 'rightSaveLogin'");
        view = finder.findRequiredView(source, R.id.leftStatueBtn, "field 'leftStatueBtn'");
        target.leftStatueBtn = finder.castView(view, R.id.leftStatueBtn, "field 'leftStatueBtn'");
        view = finder.findRequiredView(source, R.id.edittextGoodCode, "field 'edittextGoodCode'");
        target.edittextGoodCode = finder.castView(view, R.id.edittextGoodCode, "field 'edittextGoodCode'");
        view = finder.findRequiredView(source, R.id.edittextGoodsName, "field 'edittextGoodsName'");
        target.edittextGoodsName = finder.castView(view, R.id.edittextGoodsName, "field 'edittextGoodsName'");
        view = finder.findRequiredView(source, R.id.edittextGoodsPrice, "field 'edittextGoodsPrice'");
        target.edittextGoodsPrice = finder.castView(view, R.id.edittextGoodsPrice, "field 'edittextGoodsPrice'");
        view = finder.findRequiredView(source, R.id.edittextGoodsPriceGuid, "field 'edittextGoodsPriceGuid'");
        target.edittextGoodsPriceGuid = finder.castView(view, R.id.edittextGoodsPriceGuid, "field 'edittextGoodsPriceGuid'");
        view = finder.findRequiredView(source, R.id.edittextGoodsCount, "field 'edittextGoodsCount'");
        target.edittextGoodsCount = finder.castView(view, R.id.edittextGoodsCount, "field 'edittextGoodsCount'");
        view = finder.findRequiredView(source, R.id.edittextGoodsPolicy, "field 'edittextGoodsPolicy'");
        target.edittextGoodsPolicy = finder.castView(view, R.id.edittextGoodsPolicy, "field 'edittextGoodsPolicy'");
        view = finder.findRequiredView(source, R.id.edittextGoodsPolicyDes, "field 'edittextGoodsPolicyDes'");
        target.edittextGoodsPolicyDes = finder.castView(view, R.id.edittextGoodsPolicyDes, "field 'edittextGoodsPolicyDes'");
        view = finder.findRequiredView(source, R.id.edittextGoodsSort, "field 'edittextGoodsSort'");
        target.edittextGoodsSort = finder.castView(view, R.id.edittextGoodsSort, "field 'edittextGoodsSort'");
        view = finder.findRequiredView(source, R.id.codeImage, "field 'codeImage'");
        target.codeImage = finder.castView(view, R.id.codeImage, "field 'codeImage'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the same 24 fields that bind sets, so the activity no longer holds its views after
        // unbinding; any later access to them sees null.
        target.baseTitleLeftTv = null;
        target.baseTitleMilddleTv = null;
        target.goodsPriceTV = null;
        target.goodsPriceGuidTv = null;
        target.goodsCountTv = null;
        target.goodSortTv = null;
        target.goodsSalesPromiotionTV = null;
        target.goodsDetailAreaLyout = null;
        target.ladderPriceLv = null;
        target.salesPromiotion = null;
        target.layoutSweep = null;
        target.noteLayout = null;
        target.goodsDetailNoteTV = null;
        target.rightSaveLogin = null;
        target.leftStatueBtn = null;
        target.edittextGoodCode = null;
        target.edittextGoodsName = null;
        target.edittextGoodsPrice = null;
        target.edittextGoodsPriceGuid = null;
        target.edittextGoodsCount = null;
        target.edittextGoodsPolicy = null;
        target.edittextGoodsPolicyDes = null;
        target.edittextGoodsSort = null;
        target.codeImage = null;
    }
}
