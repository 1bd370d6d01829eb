/*
 * Copies every view the order-detail screen needs from a layout source into the matching fields of
 * an OrderDetailActivity, and later clears those fields. bind runs a fixed series of
 * find-then-cast pairs through the ButterKnife Finder, one pair per field. unbind nulls every
 * field that bind set, in the same order. The two methods share only the target's fields, so a
 * field added to bind also needs a line in unbind. The id in each pair has to match the id that
 * the activity declares for that field with @Bind.
 */
package com.tellerex.wineseller.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellerex.wineseller.R;
import com.tellerex.wineseller.view.ReListView;

/**
 * The bound T extends OrderDetailActivity, so a subclass of the activity can reuse this binder and
 * every field written here must stay visible to this package.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps: findRequiredView looks the id up in source, then castView
   * casts the result to the field's declared type. Source is passed straight to the Finder, which
   * decides how to search it. The first required id that cannot be found raises an exception,
   * which stops bind, so the fields after it keep their previous values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries each found view from findRequiredView
    // to castView.
    View view;
    // The quoted text names the field that is being bound. ButterKnife puts it into the error
    // message when the id is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.orderDetail_codeTv, "field 'mCodeTv'");
    // castView is generic, so the cast type comes from the type of mCodeTv. If the field changes
    // to another type, the cast changes with it, and a layout view of an incompatible class then
    // fails here.
    target.mCodeTv = finder.castView(view, R.id.orderDetail_codeTv, "field 'mCodeTv'");
    view = finder.findRequiredView(source, R.id.orderDetail_timeTv, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.orderDetail_timeTv, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.orderDetail_orderStateTv, "field 'orderStateTv'");
    target.orderStateTv = finder.castView(view, R.id.orderDetail_orderStateTv, "field 'orderStateTv'");
    view = finder.findRequiredView(source, R.id.orderDetail_recevierNameTv, "field 'mReciverNameTv'");
    target.mReciverNameTv = finder.castView(view, R.id.orderDetail_recevierNameTv, "field 'mReciverNameTv'");
    view = finder.findRequiredView(source, R.id.orderDetail_recevierPhoneTv, "field 'mReciverPhoneTv'");
    target.mReciverPhoneTv = finder.castView(view, R.id.orderDetail_recevierPhoneTv, "field 'mReciverPhoneTv'");
    view = finder.findRequiredView(source, R.id.orderDetail_addressTv, "field 'mReciverAddressTv'");
    target.mReciverAddressTv = finder.castView(view, R.id.orderDetail_addressTv, "field 'mReciverAddressTv'");
    // The cast target is the custom ReListView. The layout view with this id must be a ReListView
    // or a subclass of it, not a plain ListView.
    view = finder.findRequiredView(source, R.id.orderDetail_lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.orderDetail_lv, "field 'mListView'");
    // The remark container is cast to LinearLayout. The activity toggles its visibility separately
    // from the two remark texts inside it.
    view = finder.findRequiredView(source, R.id.orderDetail_showRemarkTvLay, "field 'showRemarkTvLay'");
    target.showRemarkTvLay = finder.castView(view, R.id.orderDetail_showRemarkTvLay, "field 'showRemarkTvLay'");
    view = finder.findRequiredView(source, R.id.orderDetail_remarkTv, "field 'mRemarkTv'");
    target.mRemarkTv = finder.castView(view, R.id.orderDetail_remarkTv, "field 'mRemarkTv'");
    view = finder.findRequiredView(source, R.id.orderDetail_sellerMarkTv, "field 'mSellerMarkTv'");
    target.mSellerMarkTv = finder.castView(view, R.id.orderDetail_sellerMarkTv, "field 'mSellerMarkTv'");
    view = finder.findRequiredView(source, R.id.orderDetail_payWayTv, "field 'mPayWayTv'");
    target.mPayWayTv = finder.castView(view, R.id.orderDetail_payWayTv, "field 'mPayWayTv'");
    // The id and the field name differ here: orderDetail_WithholdTv fills mSingleDisTv. A rename
    // on either side has to keep this pairing.
    view = finder.findRequiredView(source, R.id.orderDetail_WithholdTv, "field 'mSingleDisTv'");
    target.mSingleDisTv = finder.castView(view, R.id.orderDetail_WithholdTv, "field 'mSingleDisTv'");
    // Likewise, orderDetail_favourable fills mFavourableDisTv, which the activity uses for the
    // whole-order discount text.
    view = finder.findRequiredView(source, R.id.orderDetail_favourable, "field 'mFavourableDisTv'");
    target.mFavourableDisTv = finder.castView(view, R.id.orderDetail_favourable, "field 'mFavourableDisTv'");
    // The ids in this block mix underscore and camel-case styles. Each one has to match the layout
    // exactly as written, because the lookup uses the generated R constant.
    view = finder.findRequiredView(source, R.id.orderDetailFinalPriceTextView, "field 'mOrderFinalPriTv'");
    target.mOrderFinalPriTv = finder.castView(view, R.id.orderDetailFinalPriceTextView, "field 'mOrderFinalPriTv'");
    view = finder.findRequiredView(source, R.id.orderDetail_goodsTotalPrice, "field 'orderDetailGoodsTotalPrice'");
    target.orderDetailGoodsTotalPrice = finder.castView(view, R.id.orderDetail_goodsTotalPrice, "field 'orderDetailGoodsTotalPrice'");
    view = finder.findRequiredView(source, R.id.orderDetailCouponPriceTextView, "field 'orderDetailCouponPriceTextView'");
    target.orderDetailCouponPriceTextView = finder.castView(view, R.id.orderDetailCouponPriceTextView, "field 'orderDetailCouponPriceTextView'");
    view = finder.findRequiredView(source, R.id.orderDetailTotalPriceTextView, "field 'orderDetailTotalPriceTextView'");
    target.orderDetailTotalPriceTextView = finder.castView(view, R.id.orderDetailTotalPriceTextView, "field 'orderDetailTotalPriceTextView'");
    view = finder.findRequiredView(source, R.id.orderDetailProketMoneyTv, "field 'proketMoneyTv'");
    target.proketMoneyTv = finder.castView(view, R.id.orderDetailProketMoneyTv, "field 'proketMoneyTv'");
    view = finder.findRequiredView(source, R.id.orderDetailCashbackLay, "field 'cashbackLay'");
    target.cashbackLay = finder.castView(view, R.id.orderDetailCashbackLay, "field 'cashbackLay'");
    view = finder.findRequiredView(source, R.id.orderDetailCashbackAmountTv, "field 'cashbackAmountTv'");
    target.cashbackAmountTv = finder.castView(view, R.id.orderDetailCashbackAmountTv, "field 'cashbackAmountTv'");
    // This id uses a different prefix from the other order-detail ids. It is still a required
    // lookup, so the view must exist somewhere in the activity's inflated hierarchy or bind
    // throws.
    view = finder.findRequiredView(source, R.id.item_fOrder_buyerShopNameTv, "field 'buyerShopName'");
    target.buyerShopName = finder.castView(view, R.id.item_fOrder_buyerShopNameTv, "field 'buyerShopName'");
    // This is the only field cast to Button. The activity uses it to switch the price between edit
    // mode and submit.
    view = finder.findRequiredView(source, R.id.orderDetail_updatePriceBtn, "field 'mChangePriceBtn'");
    target.mChangePriceBtn = finder.castView(view, R.id.orderDetail_updatePriceBtn, "field 'mChangePriceBtn'");
    view = finder.findRequiredView(source, R.id.layout_bottom, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.layout_bottom, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.layout_show_price, "field 'mPriceLayout'");
    target.mPriceLayout = finder.castView(view, R.id.layout_show_price, "field 'mPriceLayout'");
    // orderDetail_favourable_Ly is the read-only whole-order discount row. Its editable twin,
    // orderDetail_allprice_ry, is bound a few lines below.
    view = finder.findRequiredView(source, R.id.orderDetail_favourable_Ly, "field 'mTotalCutLayout'");
    target.mTotalCutLayout = finder.castView(view, R.id.orderDetail_favourable_Ly, "field 'mTotalCutLayout'");
    view = finder.findRequiredView(source, R.id.detail_error, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.detail_error, "field 'mErrorLayout'");
    // The whole-order discount input is cast to EditText so the activity can attach text watchers
    // to it and read the typed amount.
    view = finder.findRequiredView(source, R.id.orderDetail_favourableEdt, "field 'mFavourableEdt'");
    target.mFavourableEdt = finder.castView(view, R.id.orderDetail_favourableEdt, "field 'mFavourableEdt'");
    view = finder.findRequiredView(source, R.id.orderDetail_allprice_ry, "field 'mTotalCutEditLayout'");
    target.mTotalCutEditLayout = finder.castView(view, R.id.orderDetail_allprice_ry, "field 'mTotalCutEditLayout'");
    // The two call rows are RelativeLayouts, not buttons. The activity makes them clickable by
    // setting its own click listener on them.
    view = finder.findRequiredView(source, R.id.orderDetailCall, "field 'orderDetailCall'");
    target.orderDetailCall = finder.castView(view, R.id.orderDetailCall, "field 'orderDetailCall'");
    view = finder.findRequiredView(source, R.id.orderDetailCallToBuyer, "field 'orderDetailCallToBuyer'");
    target.orderDetailCallToBuyer = finder.castView(view, R.id.orderDetailCallToBuyer, "field 'orderDetailCallToBuyer'");
    // The order action buttons are declared as TextView. A Button in the layout would still cast
    // successfully, because Button extends TextView.
    view = finder.findRequiredView(source, R.id.orderDetail_cancelButton, "field 'cancelBtn'");
    target.cancelBtn = finder.castView(view, R.id.orderDetail_cancelButton, "field 'cancelBtn'");
    view = finder.findRequiredView(source, R.id.orderDetail_refuseButton, "field 'refuseBtn'");
    target.refuseBtn = finder.castView(view, R.id.orderDetail_refuseButton, "field 'refuseBtn'");
    view = finder.findRequiredView(source, R.id.orderDetail_agreeButton, "field 'agreeBtn'");
    target.agreeBtn = finder.castView(view, R.id.orderDetail_agreeButton, "field 'agreeBtn'");
    view = finder.findRequiredView(source, R.id.orderDetail_shipmentsButton, "field 'shipmentsBtn'");
    target.shipmentsBtn = finder.castView(view, R.id.orderDetail_shipmentsButton, "field 'shipmentsBtn'");
    view = finder.findRequiredView(source, R.id.orderDetail_confrimButton, "field 'confrimBtn'");
    target.confrimBtn = finder.castView(view, R.id.orderDetail_confrimButton, "field 'confrimBtn'");
    // These two ids come from the shared title bar and not from the order layout. The activity
    // sets the middle text and uses the left view as a back action.
    view = finder.findRequiredView(source, R.id.baseTitle_leftTv, "field 'titleLeft'");
    target.titleLeft = finder.castView(view, R.id.baseTitle_leftTv, "field 'titleLeft'");
    view = finder.findRequiredView(source, R.id.baseTitle_milddleTv, "field 'titleilddle'");
    target.titleilddle = finder.castView(view, R.id.baseTitle_milddleTv, "field 'titleilddle'");
    view = finder.findRequiredView(source, R.id.orderDetail_remarkLy, "field 'orderDetailRemarkLayout'");
    target.orderDetailRemarkLayout = finder.castView(view, R.id.orderDetail_remarkLy, "field 'orderDetailRemarkLayout'");
    // orderDetail_remarkEdt fills sellerEdt, whose text the activity sends as the seller note when
    // it submits a price change.
    view = finder.findRequiredView(source, R.id.orderDetail_remarkEdt, "field 'sellerEdt'");
    target.sellerEdt = finder.castView(view, R.id.orderDetail_remarkEdt, "field 'sellerEdt'");
    view = finder.findRequiredView(source, R.id.orderDetail_returnRemarkLay, "field 'returnRemarkLay'");
    target.returnRemarkLay = finder.castView(view, R.id.orderDetail_returnRemarkLay, "field 'returnRemarkLay'");
    view = finder.findRequiredView(source, R.id.orderDetail_buyerReturnResonTv, "field 'buyerReturnResonTv'");
    target.buyerReturnResonTv = finder.castView(view, R.id.orderDetail_buyerReturnResonTv, "field 'buyerReturnResonTv'");
    view = finder.findRequiredView(source, R.id.orderDetail_buyerApplyRemarkTv, "field 'buyerApplyRemarkTv'");
    target.buyerApplyRemarkTv = finder.castView(view, R.id.orderDetail_buyerApplyRemarkTv, "field 'buyerApplyRemarkTv'");
    view = finder.findRequiredView(source, R.id.orderDetail_sellerRefuseReasonTv, "field 'sellerRefuseReasonTv'");
    target.sellerRefuseReasonTv = finder.castView(view, R.id.orderDetail_sellerRefuseReasonTv, "field 'sellerRefuseReasonTv'");
    // This block binds the order history and delivery sections. The activity fills them in at run
    // time and appends history rows to orderCompletedLay.
    view = finder.findRequiredView(source, R.id.orderDetail_orderOperationFlowLay, "field 'orderOperationFlowLay'");
    target.orderOperationFlowLay = finder.castView(view, R.id.orderDetail_orderOperationFlowLay, "field 'orderOperationFlowLay'");
    view = finder.findRequiredView(source, R.id.orderDetail_delivery_infoLay, "field 'deliveryInfoLay'");
    target.deliveryInfoLay = finder.castView(view, R.id.orderDetail_delivery_infoLay, "field 'deliveryInfoLay'");
    view = finder.findRequiredView(source, R.id.v_delivery_name_tv, "field 'deliveryNameTv'");
    target.deliveryNameTv = finder.castView(view, R.id.v_delivery_name_tv, "field 'deliveryNameTv'");
    view = finder.findRequiredView(source, R.id.v_delivery_phone_tv, "field 'deliveryPhoneTv'");
    target.deliveryPhoneTv = finder.castView(view, R.id.v_delivery_phone_tv, "field 'deliveryPhoneTv'");
    view = finder.findRequiredView(source, R.id.v_delivery_logistics_tv, "field 'deliveryLogisticsTv'");
    target.deliveryLogisticsTv = finder.castView(view, R.id.v_delivery_logistics_tv, "field 'deliveryLogisticsTv'");
    view = finder.findRequiredView(source, R.id.v_order_completed_lay, "field 'orderCompletedLay'");
    target.orderCompletedLay = finder.castView(view, R.id.v_order_completed_lay, "field 'orderCompletedLay'");
    // R.id.main is cast to RelativeLayout. The activity makes this root view focusable and gives
    // it focus when the page opens.
    view = finder.findRequiredView(source, R.id.main, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.main, "field 'mRelativeLayout'");
  }

  /**
   * Clears every reference that bind set, so the target no longer holds views after unbinding. The
   * views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    // After this line the target's fields are null, so any activity code that runs after unbind
    // and touches them would throw NullPointerException.
    target.mCodeTv = null;
    target.mTimeTv = null;
    target.orderStateTv = null;
    target.mReciverNameTv = null;
    target.mReciverPhoneTv = null;
    target.mReciverAddressTv = null;
    target.mListView = null;
    target.showRemarkTvLay = null;
    target.mRemarkTv = null;
    target.mSellerMarkTv = null;
    target.mPayWayTv = null;
    target.mSingleDisTv = null;
    target.mFavourableDisTv = null;
    target.mOrderFinalPriTv = null;
    target.orderDetailGoodsTotalPrice = null;
    target.orderDetailCouponPriceTextView = null;
    target.orderDetailTotalPriceTextView = null;
    target.proketMoneyTv = null;
    target.cashbackLay = null;
    target.cashbackAmountTv = null;
    target.buyerShopName = null;
    target.mChangePriceBtn = null;
    target.bottomLayout = null;
    target.mPriceLayout = null;
    target.mTotalCutLayout = null;
    target.mErrorLayout = null;
    target.mFavourableEdt = null;
    target.mTotalCutEditLayout = null;
    target.orderDetailCall = null;
    target.orderDetailCallToBuyer = null;
    target.cancelBtn = null;
    target.refuseBtn = null;
    target.agreeBtn = null;
    target.shipmentsBtn = null;
    target.confrimBtn = null;
    target.titleLeft = null;
    target.titleilddle = null;
    target.orderDetailRemarkLayout = null;
    target.sellerEdt = null;
    target.returnRemarkLay = null;
    target.buyerReturnResonTv = null;
    target.buyerApplyRemarkTv = null;
    target.sellerRefuseReasonTv = null;
    target.orderOperationFlowLay = null;
    target.deliveryInfoLay = null;
    target.deliveryNameTv = null;
    target.deliveryPhoneTv = null;
    target.deliveryLogisticsTv = null;
    target.orderCompletedLay = null;
    // mRelativeLayout is bound last and cleared last, which keeps bind and unbind in the same
    // field order and makes it easy to check that they cover the same fields.
    target.mRelativeLayout = null;
  }
}
