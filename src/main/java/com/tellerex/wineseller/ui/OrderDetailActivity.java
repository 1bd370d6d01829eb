/*
 * Shows one seller order, loaded by the id passed in the intent, and lets the seller act on it.
 * getOrderDetailInfo parses the reply into mOrderInfo with Gson, and setData fills the views and
 * copies amounts into double fields. chooseOrderType then uses the status and the isRefund extra
 * to decide which buttons, remark editors and history rows to show. A price change flows through
 * changePrice, which validates the per-item and whole-order discounts, then postOrder, which sends
 * them, then refreshPrices, which redraws the totals. Cancel and refund actions go through lazily
 * built dialogs and network calls that finish the page with result code 200 or 202.
 */
package com.tellerex.wineseller.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.core.framework.net.HttpRequester;
import com.core.framework.net.NetworkWorker;
import com.core.framework.util.AppUtil;
import com.core.framework.util.DialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.adapter.OrderDetailAdapter;
import com.tellerex.wineseller.base.BaseActivity;
import com.tellerex.wineseller.base.EventBusCenter;
import com.tellerex.wineseller.common.AppStatic;
import com.tellerex.wineseller.common.AppUrls;
import com.tellerex.wineseller.model.OrderInfo;
import com.tellerex.wineseller.model.PromotionInfo;
import com.tellerex.wineseller.model.enums.PromotionStatusEnum;
import com.tellerex.wineseller.util.CustomMethodUtils;
import com.tellerex.wineseller.util.StringHelper;
import com.tellerex.wineseller.view.ReListView;
import com.tellerex.wineseller.view.SendDetailBottomView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单详情页面
 */
public class OrderDetailActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Decides what a tap on the price button does: when false the tap enters edit mode, when true
     * it validates and submits. A successful changePrice sets it back to false.
     */
    private boolean isEditingPrice = false;

    @Bind(R.id.orderDetail_codeTv)
    TextView mCodeTv;
    @Bind(R.id.orderDetail_timeTv)
    TextView mTimeTv;
    @Bind(R.id.orderDetail_orderStateTv)
    TextView orderStateTv;

    @Bind(R.id.orderDetail_recevierNameTv)
    TextView mReciverNameTv;
    @Bind(R.id.orderDetail_recevierPhoneTv)
    TextView mReciverPhoneTv;
    @Bind(R.id.orderDetail_addressTv)
    TextView mReciverAddressTv;

    @Bind(R.id.orderDetail_lv)
    ReListView mListView;

    @Bind(R.id.orderDetail_showRemarkTvLay)
    LinearLayout showRemarkTvLay;
    @Bind(R.id.orderDetail_remarkTv)
    TextView mRemarkTv;
    @Bind(R.id.orderDetail_sellerMarkTv)
    TextView mSellerMarkTv;
    @Bind(R.id.orderDetail_payWayTv)
    TextView mPayWayTv;
    /**
     * Shows the sum of per-item discounts, always prefixed with "-¥". setData fills it from
     * product_discount_total and refreshPrices from mSingleDiscount.
     */
    @Bind(R.id.orderDetail_WithholdTv)
    TextView mSingleDisTv;
    /**
     * Shows the whole-order discount. setData fills it from base_discount_amount and refreshPrices
     * from mFavourableDiscount.
     */
    @Bind(R.id.orderDetail_favourable)
    TextView mFavourableDisTv;
    @Bind(R.id.orderDetailFinalPriceTextView)
    TextView mOrderFinalPriTv;
    @Bind(R.id.orderDetail_goodsTotalPrice)
    TextView orderDetailGoodsTotalPrice;
    @Bind(R.id.orderDetailCouponPriceTextView)
    TextView orderDetailCouponPriceTextView;
    @Bind(R.id.orderDetailTotalPriceTextView)
    TextView orderDetailTotalPriceTextView;
    @Bind(R.id.orderDetailProketMoneyTv)
    TextView proketMoneyTv;
    @Bind(R.id.orderDetailCashbackLay)
    LinearLayout cashbackLay;
    @Bind(R.id.orderDetailCashbackAmountTv)
    TextView cashbackAmountTv;
    @Bind(R.id.item_fOrder_buyerShopNameTv)
    TextView buyerShopName;

    /**
     * 更改价格
     */
    @Bind(R.id.orderDetail_updatePriceBtn)
    Button mChangePriceBtn;
    @Bind(R.id.layout_bottom)
    LinearLayout bottomLayout;
    @Bind(R.id.layout_show_price)
    LinearLayout mPriceLayout;
    @Bind(R.id.orderDetail_favourable_Ly)
    RelativeLayout mTotalCutLayout;
    @Bind(R.id.detail_error)
    LinearLayout mErrorLayout;
    /**
     * The seller types the whole-order discount here. initView's watcher keeps the input to at
     * most one decimal point, and changePrice parses it when it is not empty.
     */
    @Bind(R.id.orderDetail_favourableEdt)
    EditText mFavourableEdt;
    @Bind(R.id.orderDetail_allprice_ry)
    RelativeLayout mTotalCutEditLayout;
    /**
     * Set to bottomLayout in initView. The shipping bottom view is added to it in the
     * pending_shipment branch of chooseOrderType.
     */
    private ViewGroup viewGroup;
    // prompt order cancel dialog.
    private Dialog mCancelOrderDialog;
    /**
     * The refund dialogs, like the cancel dialog, are built on first use and then reused, so their
     * click handlers keep the order passed on the first call.
     */
    private Dialog mRefuseReturnDialog;
    private Dialog mAgreeReturnDialog;
    /**
     * Created in setData from the order items. changePrice reads the per-item discounts from it,
     * and it receives each displayMode change.
     */
    private OrderDetailAdapter mAdapter;
    @Bind(R.id.orderDetailCall)
    RelativeLayout orderDetailCall;
    @Bind(R.id.orderDetailCallToBuyer)
    RelativeLayout orderDetailCallToBuyer;
    //订单编辑
    @Bind(R.id.orderDetail_cancelButton)
    TextView cancelBtn;
    @Bind(R.id.orderDetail_refuseButton)
    TextView refuseBtn;
    @Bind(R.id.orderDetail_agreeButton)
    TextView agreeBtn;
    @Bind(R.id.orderDetail_shipmentsButton)
    TextView shipmentsBtn;
    @Bind(R.id.orderDetail_confrimButton)
    TextView confrimBtn;
    //title
    @Bind(R.id.baseTitle_leftTv)
    TextView titleLeft;
    @Bind(R.id.baseTitle_milddleTv)
    TextView titleilddle;

    @Bind(R.id.orderDetail_remarkLy)
    LinearLayout orderDetailRemarkLayout;
    @Bind(R.id.orderDetail_remarkEdt)
    EditText sellerEdt;

    @Bind(R.id.orderDetail_returnRemarkLay)
    LinearLayout returnRemarkLay;
    @Bind(R.id.orderDetail_buyerReturnResonTv)
    TextView buyerReturnResonTv;
    @Bind(R.id.orderDetail_buyerApplyRemarkTv)
    TextView buyerApplyRemarkTv;
    @Bind(R.id.orderDetail_sellerRefuseReasonTv)
    TextView sellerRefuseReasonTv;
    @Bind(R.id.orderDetail_orderOperationFlowLay)
    LinearLayout orderOperationFlowLay;
    @Bind(R.id.orderDetail_delivery_infoLay)
    LinearLayout deliveryInfoLay;
    @Bind(R.id.v_delivery_name_tv)
    TextView deliveryNameTv;
    @Bind(R.id.v_delivery_phone_tv)
    TextView deliveryPhoneTv;
    @Bind(R.id.v_delivery_logistics_tv)
    TextView deliveryLogisticsTv;
    @Bind(R.id.v_order_completed_lay)
    LinearLayout orderCompletedLay;
    @Bind(R.id.main)
    RelativeLayout mRelativeLayout;

    /**
     * Set only when the detail request succeeds. Every later click handler reads it, as do
     * chooseOrderType and the dialogs.
     */
    private OrderInfo mOrderInfo;
    private String mOrderId;
    /**
     * Created only for pending_shipment orders that take the shipping path. The shipments button
     * calls shipOrder on it.
     */
    private SendDetailBottomView mUnsendBottomView;
    /**
     * Taken from base_grand_total. changePrice uses it as the limit that the sum of all discounts
     * must stay under, and refreshPrices subtracts from it.
     */
    private double mOrderTotalPrice;
    /**
     * Like the coupon and pocket-money fields below, this stays 0 unless setData finds a non-empty
     * amount string above zero.
     */
    private double mSingleDiscount = 0;
    private double mFavourableDiscount = 0;
    private double mTotalDiscount = 0;
    private double mCouponPrice = 0;
    private double mUsePocketMoney = 0;
    private List<OrderInfo.HistoryInfo> mHistoryList;
    private String[] mStatusList;
    /**
     * Formats discount texts with exactly two decimals, for example 5 becomes "5.00" and 12.345
     * becomes "12.35" (DecimalFormat rounds half-even by default).
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private List<OrderInfo.Item> mProducts;
    /**
     * Maps item id to a discount string. changePrice replaces it with the adapter's map, and
     * postOrder sends each entry as item_discount[id].
     */
    private Map<String, String> mDiscountMap;
    private boolean triggerUpdatePrice = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_orderdetail;
    }

    /**
     * Runs setup only: it sets the page title and wires the listeners. Data loading happens
     * separately through loadData.
     */
    @Override
    protected void initViewsAndEvents() {
        mPageName = "订单详情";
        titleilddle.setText("订单详情");
        initView();
    }

    /**
     * Returning null means the base class gets no view to show its loading state over.
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        initData();
    }

    /**
     * Returning false keeps this page off the event bus, which is why onEventComming below is
     * empty.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventBusCenter<?> eventCenter) {
    }

    private void initView() {
        //Clean focus
        mRelativeLayout.setFocusable(true);
        mRelativeLayout.setFocusableInTouchMode(true);
        mRelativeLayout.requestFocus();
        //Event monitoring
        mChangePriceBtn.setOnClickListener(this);
        orderDetailCall.setOnClickListener(this);
        orderDetailCallToBuyer.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
        shipmentsBtn.setOnClickListener(this);
        confrimBtn.setOnClickListener(this);
        viewGroup = bottomLayout;
        /**
         * Prohibit users to enter two decimal points
         */
        mFavourableEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().indexOf(".") == 0) {
                        mFavourableEdt.setText("0.");
                        mFavourableEdt.setSelection(mFavourableEdt.getText().length());
                    } else {
                        if (s.toString().indexOf(".") > 0) {
                            // The search for a second dot starts one position after the first dot,
                            // so any result above 0 means the text now holds two dots.
                            if (s.toString().indexOf(".", s.toString().indexOf(".") + 1) > 0) {
                                mFavourableEdt.setText(s.toString().substring(0, s.toString().length() - 1));
                                mFavourableEdt.setSelection(mFavourableEdt.getText().toString().length());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The product list and discount map are reset before the request is sent, so changePrice never
     * sees an uninitialised map even if the adapter has not been set up yet.
     */
    private void initData() {
        mProducts = new ArrayList<>();
        mDiscountMap = new HashMap<>();
        mFavourableEdt.addTextChangedListener(mWatcher);
        // Without the order_detail_Id extra no request is made, and the page stays as the layout
        // defines it.
        if (getIntent() != null && getIntent().hasExtra("order_detail_Id")) {
            mOrderId = getIntent().getStringExtra("order_detail_Id");
            getOrderDetailInfo(getIntent().getStringExtra("order_detail_Id"));
        }
    }

    /**
     * Fills the page from the parsed order, then delegates status-specific layout to
     * chooseOrderType. It declares ParseException because chooseOrderType may parse history dates.
     * The caller catches any exception, so a failure part way leaves the page partly filled.
     */
    private void setData(OrderInfo mOrderInfo) throws ParseException {
        if (mOrderInfo != null) {
            mCodeTv.setText("订单号：" + mOrderInfo.getIncrement_id());//订单编号
            String orderTime = AppUtil.formatDate(mOrderInfo.getCreated_at());
            mTimeTv.setText("下单时间：" + orderTime); //下单时间
            mReciverNameTv.setText("收货人：" + mOrderInfo.getAddress().getAddressee());//收货人姓名
            mReciverPhoneTv.setText(mOrderInfo.getAddress().getMobilephone());//收货人电话
            mReciverAddressTv.setText("收货地址:" + mOrderInfo.getAddress().getProvince() + mOrderInfo.getAddress().getCity() + mOrderInfo.getAddress().getCounty()
                    + mOrderInfo.getAddress().getStreet()); //收货人地址
            buyerShopName.setText("买家名称：" + mOrderInfo.getCustomer_company_name());
            //buyer and seller remarks.
            if (mOrderInfo.getOrder_comment() != null && !"".equals(mOrderInfo.getOrder_comment())) {
                mRemarkTv.setText("买家备注:" + mOrderInfo.getOrder_comment());  //买家备注
                showRemarkTvLay.setVisibility(View.VISIBLE);
                mRemarkTv.setVisibility(View.VISIBLE);
            }
            if (mOrderInfo.getOrder_note() != null && !"".equals(mOrderInfo.getOrder_note())) {
                mSellerMarkTv.setText("卖家备注:" + mOrderInfo.getOrder_note());  //卖家备注
                showRemarkTvLay.setVisibility(View.VISIBLE);
                mSellerMarkTv.setVisibility(View.VISIBLE);
            }
            /**
             * order status display: the refund status label takes precedence.
             */
            if (mOrderInfo.getRefund_info() != null && !TextUtils.isEmpty(mOrderInfo.getRefund_info().getRefund_status_label())) {
                orderStateTv.setText(mOrderInfo.getRefund_info().getRefund_status_label());
            } else if (!TextUtils.isEmpty(mOrderInfo.getStatus_label())) {
                orderStateTv.setText(mOrderInfo.getStatus_label());//订单状态
            }
            //PaymentMethod online payment method
            if (mOrderInfo.getPayment_method().equals("online")) {
                String mPayMethod = "";
                if (mOrderInfo.getPayment_module_code()!=null){
                    if (mOrderInfo.getPayment_module_code().equals("wxpay")) {
                        mPayMethod = "微信支付";
                    } else if (mOrderInfo.getPayment_module_code().equals("unionpay")) {
                        mPayMethod = "银联支付";
                    } else if (mOrderInfo.getPayment_module_code().equals("alipay")) {
                        mPayMethod = "支付宝支付";
                    } else if (mOrderInfo.getPayment_module_code().equals("yeepay")) {
                        mPayMethod = "易宝支付";
                    }
                    mPayWayTv.setText(mPayMethod);
                }else{
                    mPayWayTv.setText("在线支付");
                }

                //PaymentMethod  offline payment method
            } else if (mOrderInfo.getPayment_method().equals("offline")) {
                mPayWayTv.setText("货到付款");
            }
            // Each amount below is checked with Float.parseFloat before it is shown. A non-numeric
            // string throws NumberFormatException, which ends setData inside the caller's catch,
            // and rows after that point stay unfilled.
            if(!TextUtils.isEmpty(mOrderInfo.getCashback_amount())&&Float.parseFloat(mOrderInfo.getCashback_amount())>0){
                cashbackAmountTv.setText("¥"+mOrderInfo.getCashback_amount());
                cashbackLay.setVisibility(View.VISIBLE);
            }
            // A blank, zero or negative base_grand_total leaves mOrderTotalPrice at its default of
            // 0, which then makes any price change fail the limit check in changePrice.
            if (!TextUtils.isEmpty(mOrderInfo.getBase_grand_total()) && Float.parseFloat(mOrderInfo.getBase_grand_total()) > 0) {
                orderDetailGoodsTotalPrice.setText("¥" + mOrderInfo.getBase_grand_total());
                mOrderTotalPrice = Double.parseDouble(mOrderInfo.getBase_grand_total());
            }
            if (!TextUtils.isEmpty(mOrderInfo.getProduct_discount_total()) && Float.parseFloat(mOrderInfo.getProduct_discount_total()) > 0) {
                mSingleDisTv.setText("-¥" + mOrderInfo.getProduct_discount_total());
                mSingleDiscount = Double.parseDouble(mOrderInfo.getProduct_discount_total());
            }
            if (!TextUtils.isEmpty(mOrderInfo.getBase_discount_amount()) && Float.parseFloat(mOrderInfo.getBase_discount_amount()) > 0) {
                mFavourableDisTv.setText("-¥" + mOrderInfo.getBase_discount_amount());
                mFavourableDiscount = Double.parseDouble(mOrderInfo.getBase_discount_amount());
            }
            if (!TextUtils.isEmpty(mOrderInfo.getCoupon_price()) && Float.parseFloat(mOrderInfo.getCoupon_price()) > 0) {
                mCouponPrice = Double.parseDouble(mOrderInfo.getCoupon_price());
                orderDetailCouponPriceTextView.setText("-¥" + mOrderInfo.getCoupon_price());
            }
            if (!TextUtils.isEmpty(mOrderInfo.getUse_pocket_money()) && Float.parseFloat(mOrderInfo.getUse_pocket_money()) > 0) {
                mUsePocketMoney = Double.parseDouble(mOrderInfo.getUse_pocket_money());
                proketMoneyTv.setText("-¥" + mOrderInfo.getUse_pocket_money());
            }
            if (!TextUtils.isEmpty(mOrderInfo.getGrand_total()) && Float.parseFloat(mOrderInfo.getGrand_total()) > 0) {
                orderDetailTotalPriceTextView.setText("¥" + mOrderInfo.getGrand_total());
            }
            if (!TextUtils.isEmpty(mOrderInfo.getDiscount_amount()) && Float.parseFloat(mOrderInfo.getDiscount_amount()) > 0) {
                mTotalDiscount = Double.parseDouble(mOrderInfo.getDiscount_amount());
            }
            // refreshPrices subtracts by passing negated values, so sumAndFormat adds its arguments.
            // Here coupon and pocket money are added back onto grand_total, e.g. grand_total 80
            // with coupon 10 and pocket money 5 shows 95.
            mOrderFinalPriTv.setText("¥" + StringHelper.sumAndFormat(mOrderInfo.getGrand_total(), mCouponPrice, mUsePocketMoney));//实价支付
            // The adapter takes the server's item list, and its per-item discounts later feed
            // changePrice.
            mProducts = mOrderInfo.getItems();
            mAdapter = new OrderDetailAdapter(OrderDetailActivity.this, mProducts);
            mListView.setAdapter(mAdapter);
            // chooseOrderType runs before the discount field is filled, so status-specific
            // visibility is already set when the last line gives the EditText its server value.
            chooseOrderType(mOrderInfo.getStatus());
            mFavourableEdt.setText(mOrderInfo.getBase_discount_amount());
        } else {
            // A null order after parsing only reveals the error layout; none of the fields above
            // are touched.
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the progress dialog only if one exists and is not already showing, then asks for the
     * order with the given id. Both callbacks dismiss the dialog, and success hands the parsed
     * order to setData.
     */
    private void getOrderDetailInfo(String id) {
        if (null != mProgressDialog && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        HttpRequester requester = new HttpRequester();
        requester.params.put("id", id);
        NetworkWorker.getInstance().request(AppUrls.getInstance().sellerOrderItemUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject result) {
                try {
                    if (null != mProgressDialog && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Only the "info" object of the reply is parsed. If it is missing,
                    // getJSONObject throws JSONException, the catch below handles it, and
                    // mOrderInfo keeps its old value.
                    mOrderInfo = new Gson().fromJson(result.getJSONObject("info").toString(),
                            new TypeToken<OrderInfo>() {
                            }.getType());
                    setData(mOrderInfo);
                } catch (Exception e) {
                    //获取订单信息异常
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String errMsg,
                               JSONObject dataJson) {
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(OrderDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        }, requester);
    }

    @Override
    public void onClick(View v) {
        // The base class's onClick runs first for every tap, before this page's switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.baseTitle_leftTv:
                finish();
                break;
            case R.id.orderDetail_cancelButton:
                showIsCancel(mOrderInfo);
                break;
            case R.id.orderDetail_refuseButton:
                showRefundNote(mOrderInfo);
                break;
            case R.id.orderDetail_agreeButton:
                editSellerNote(mOrderInfo);
                break;
            // mUnsendBottomView exists only after chooseOrderType took the pending_shipment
            // shipping path, which is also the only branch that shows this button.
            case R.id.orderDetail_shipmentsButton:
                //send controls.
                mUnsendBottomView.shipOrder(mProgressDialog);
                break;
            case R.id.orderDetail_confrimButton:
                // Validation runs first, and postOrder runs only if it passed. The analytics event
                // is sent whether the change passed or not.
                changePrice();
                if (isRightChange) {
                    postOrder(sellerEdt.getText().toString());
                }
                MobclickAgent.onEvent(OrderDetailActivity.this, "order_08");//umeng track profile
                break;
            case R.id.orderDetail_updatePriceBtn:
                // First tap enters edit mode. refreshPrices(false) refreshes the amount texts and
                // hides all price rows. The price row and the editable discount row are then shown
                // again, leaving the read-only discount row hidden.
                if (!isEditingPrice) {
                    mChangePriceBtn.setText("完成");
                    displayMode = 1;
                    isEditingPrice = true;
                    refreshPrices(false);
                    if (mFavourableDiscount == 0) {
                        mFavourableEdt.setText("");
                    } else {
                        mFavourableEdt.setText("" + mFavourableDiscount);
                    }
                    mPriceLayout.setVisibility(View.VISIBLE);
                    mTotalCutEditLayout.setVisibility(View.VISIBLE);
                    mAdapter.setDisplayMode(displayMode);
                } else {
                    changePrice();
                    if (isRightChange) {
                        postOrder(sellerEdt.getText().toString());
                    }
                }
                MobclickAgent.onEvent(OrderDetailActivity.this, "order_07");//Modified prices.umeng Statistics profile
                break;
            case R.id.orderDetailCallToBuyer:
                // Opens a chat with the order's customer id, reading mOrderInfo at tap time.
                AppStatic.openChatWith(OrderDetailActivity.this, mOrderInfo.getCustomer_id(), mProgressDialog);
                MobclickAgent.onEvent(OrderDetailActivity.this, "order_05");//umeng track profile
                break;
            case R.id.orderDetailCall:
                AppUtil.callPhone(this, getResources().getString(R.string.serviceCall));
                MobclickAgent.onEvent(OrderDetailActivity.this, "order_06");//umeng track profile
                break;
            default:
                break;
        }
    }

    TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };
    /**
     * Holds the result of the most recent changePrice. Callers read it immediately after the call
     * to decide whether to post.
     */
    private boolean isRightChange = true;
    /**
     * 0 until the first edit, 1 while editing and 2 after a successful change. Each new value is
     * passed to the adapter.
     */
    private int displayMode = 0;

    /**
     * Sums the adapter's per-item discounts, reads the whole-order discount, and checks both
     * against the order total. Example: total 100, item discounts 10 and 5, whole discount 20, no
     * coupon or pocket money gives 35, which is below 100, so the change passes. A whole discount
     * of 85 would give 100, which is rejected because the check uses >=.
     */
    private void changePrice() {
        CustomMethodUtils cmu = new CustomMethodUtils();
        // Sum of the per-item discounts
        double mSumDis = 0;
        String singleErrorMsg = "";
        mDiscountMap = mAdapter.getDiscounts();
        // Every entry is added to mSumDis, including gift items. Gift items only skip the check
        // that the discount does not exceed the item's base_item_amount.
        for (String key : mDiscountMap.keySet()) {
            double mSingleDis = Double.parseDouble(mDiscountMap.get(key));
            for (OrderInfo.Item mItem : mOrderInfo.getItems()) {
                List<PromotionInfo> promotionList = mItem.getActivity_tags();
                boolean isGift = cmu.containsPromotionType(promotionList, PromotionStatusEnum.gift.toString());
                //When a single discount amount than the subtotal, prompt the error message
                if (!isGift) {
                    if (mDiscountMap.get(key) != null) {
                        if (mItem.getItem_id().equals(key)) {
                            if (Double.parseDouble(mDiscountMap.get(key)) > Double.parseDouble(mItem.getBase_item_amount())) {
                                singleErrorMsg = "单品优惠金额不能大于小计";
                            }
                        }
                    }
                }
            }
            mSumDis += mSingleDis;
        }
        // An empty field falls back to the server's base_discount_amount when that is non-empty
        // and not negative. Otherwise mFavourableDiscount keeps its earlier value.
        String s = mFavourableEdt.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            mFavourableDiscount = Double.parseDouble(s);
        } else {
            if (!TextUtils.isEmpty(mOrderInfo.getBase_discount_amount()) && Float.parseFloat(mOrderInfo.getBase_discount_amount()) >= 0) {
                mFavourableDiscount = Double.parseDouble(mOrderInfo.getBase_discount_amount());
            }
        }
        /**
         * If the preferential amount is greater than or equal to their spending, prompts error
         */
        if (mFavourableDiscount + mSumDis + mCouponPrice + mUsePocketMoney >= mOrderTotalPrice) {
            Toast.makeText(OrderDetailActivity.this, "优惠金额不能大于或等于订单支付金额", Toast.LENGTH_SHORT).show();
            isRightChange = false;
        } else if (!"".equals(singleErrorMsg)) {
            Toast.makeText(OrderDetailActivity.this, singleErrorMsg, Toast.LENGTH_SHORT).show();
            isRightChange = false;
        } else {
            // On success edit mode ends, and the validated item sum becomes mSingleDiscount, which
            // refreshPrices uses after the post succeeds. On failure nothing is reset, so the page
            // stays editable.
            isRightChange = true;
            mChangePriceBtn.setText("修改价格");
            displayMode = 2;
            isEditingPrice = false;
            mSingleDiscount = mSumDis;
            mAdapter.setDisplayMode(displayMode);
        }
    }

    /**
     * Sets which price rows are visible, then recomputes the texts from the current fields.
     * Example: total 100, single 10, favourable 20, coupon 5, pocket 3 gives a total text of ¥
     * plus the formatted 62 and a final text of ¥ plus the formatted 70. The final price leaves
     * out coupon and pocket money.
     */
    private void refreshPrices(boolean isDiscount) {
        if (isDiscount) {
            mPriceLayout.setVisibility(View.VISIBLE);
            mTotalCutEditLayout.setVisibility(View.GONE);
            mTotalCutLayout.setVisibility(View.VISIBLE);
        } else {
            mPriceLayout.setVisibility(View.GONE);
            mTotalCutEditLayout.setVisibility(View.GONE);
            mTotalCutLayout.setVisibility(View.GONE);
        }

        mSingleDisTv.setText("-¥" + df.format(mSingleDiscount));
        mFavourableDisTv.setText("-¥" + df.format(mFavourableDiscount));
        //goods total price
        String totalPrice = StringHelper.sumAndFormat(mOrderTotalPrice,-mSingleDiscount,
                -mFavourableDiscount,-mCouponPrice,-mUsePocketMoney);
        orderDetailTotalPriceTextView.setText("¥" + totalPrice);
        String finalPrice=StringHelper.sumAndFormat(mOrderTotalPrice,-mSingleDiscount,-mFavourableDiscount);
        mOrderFinalPriTv.setText("¥" + finalPrice);
    }

    /**
     * modify the price
     */
    private void postOrder(String sellerNote) {
        if (null != mProgressDialog && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        HttpRequester requester = new HttpRequester();
        // String concatenation uses Double.toString, so a discount of 20 is sent as "20.0".
        requester.params.put("discount", "" + mFavourableDiscount);
        requester.params.put("id", mOrderInfo.getEntity_id());
        for (String key : mDiscountMap.keySet()) {
            requester.params.put("item_discount["+key+"]", mDiscountMap.get(key));
        }
        requester.params.put("note", sellerNote);
        NetworkWorker.getInstance().request(AppUrls.getInstance().editOrderUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject obj) {
                try {
                    Toast.makeText(OrderDetailActivity.this, "修改订单成功", Toast.LENGTH_SHORT).show();
                    if (null != mProgressDialog && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    refreshPrices(true);
                } catch (Exception e) {
                    //修改订单信息异常
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String code, String errMsg,
                               JSONObject dataJson) {
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(OrderDetailActivity.this, "修改订单失败 " + errMsg, Toast.LENGTH_SHORT).show();
            }
        }, requester);
    }


    /**
     * Picks the page layout for the order. A refund order opened with isRefund shows the refund
     * remarks and history. Otherwise the status string decides the editable fields, action buttons
     * and history.
     */
    private void chooseOrderType(String status) throws ParseException {
        if (null != mOrderInfo.getRefund_info() && getIntent().getBooleanExtra("isRefund", false)) {//When there are refund records.
            if (getIntent().getBooleanExtra("isRefund", false)) {
                showSellerRemark(mOrderInfo, status);
                showOrderRecords();
            }
        } else {
            switch (status) {
                case "pending_payment"://The payment is yet to be paid
                    mSellerMarkTv.setVisibility(View.GONE);
                    mChangePriceBtn.setVisibility(View.VISIBLE);
                    orderDetailRemarkLayout.setVisibility(View.VISIBLE);
                    if (mOrderInfo.getOrder_note() != null) {
                        sellerEdt.setText(mOrderInfo.getOrder_note());
                    }
                    cancelBtn.setVisibility(View.VISIBLE);
                    confrimBtn.setVisibility(View.VISIBLE);
                    triggerUpdatePrice=true;
                    if (mOrderInfo.getOrder_comment() == null || "".equals(mOrderInfo.getOrder_comment())) {
                        showRemarkTvLay.setVisibility(View.GONE);
                    }
                    showOrderRecords();
                    break;
                case "pending_shipment"://The goods are yet to be shipped.
                    // Cash-on-delivery orders opened with isChangePrice reuse the pending_payment
                    // layout through a recursive call. showSellerRemark still runs afterwards for
                    // both paths.
                    if (mOrderInfo.getPayment_method().equals("offline") &&
                            getIntent().getBooleanExtra("isChangePrice", false)) {//Payment on delivery, the new order modify the price.
                        chooseOrderType("pending_payment");
                    } else {//Deliver goods page
                        if (mOrderInfo.getPayment_method().equals("offline")) {//Payment on delivery, new order
                            cancelBtn.setVisibility(View.VISIBLE);
                            mChangePriceBtn.setVisibility(View.VISIBLE);
                            orderDetailRemarkLayout.setVisibility(View.VISIBLE);
                            if (mOrderInfo.getOrder_note() != null) {
                                sellerEdt.setText(mOrderInfo.getOrder_note());
                            }
                            mSellerMarkTv.setVisibility(View.GONE);
                            if (mOrderInfo.getOrder_comment() == null || "".equals(mOrderInfo.getOrder_comment())) {
                                showRemarkTvLay.setVisibility(View.GONE);
                            }
                            confrimBtn.setVisibility(View.VISIBLE);
                        } else {
                            mChangePriceBtn.setVisibility(View.GONE);
                        }
                        bottomLayout.setVisibility(View.VISIBLE);
                        shipmentsBtn.setVisibility(View.VISIBLE);
                        // The bottom view gets the order's entity id and mCallBack, and its ship
                        // action reports back through onStatusAction.
                        mUnsendBottomView = new SendDetailBottomView(OrderDetailActivity.this,
                                mOrderInfo.getEntity_id(), mCallBack);
                        viewGroup.addView(mUnsendBottomView);
                        showOrderRecords();
                    }
                    showSellerRemark(mOrderInfo, status);
                    break;
                // These four statuses only show the history section; no action buttons are made
                // visible.
                case "closed"://Closing of transcation means.
                case "canceled"://Order cancel meanings
                case "pending_receiving"://The goods were sent, to be collected.
                case "complete"://complete the meanings.
                    showOrderRecords();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * When there is no refund info, returnStatus is "", which matches no branch. "pending" shows
     * the refuse and agree buttons. "denied" and "approve" set the prefix used before the seller's
     * note.
     */
    private void showSellerRemark(OrderInfo mOrderInfo, String status) {
        String returnStatus = mOrderInfo.getRefund_info() != null ? mOrderInfo.getRefund_info().getRefund_status() : "";
        String returnSellerRemark = "";
        mSellerMarkTv.setVisibility(View.VISIBLE);
        if (returnStatus.equals("pending")) {
            refuseBtn.setVisibility(View.VISIBLE);
            agreeBtn.setVisibility(View.VISIBLE);
        } else if (returnStatus.equals("denied")) {
            returnSellerRemark = "拒绝理由：";
            //Orders awaiting shipment can still be cancelled
            if (status.equals("pending_shipment")) {
                cancelBtn.setVisibility(View.VISIBLE);
            }
        } else if (returnStatus.equals("approve")) {
            returnSellerRemark = "同意退货：";
        } else if (returnStatus.equals("pending")) {
            returnSellerRemark = "";
        }
        //Refund application the reason and explain a note
        if (null != mOrderInfo.getRefund_info() && null != mOrderInfo.getRefund_info().getRefund_reason()) {
            returnRemarkLay.setVisibility(View.VISIBLE);
            buyerReturnResonTv.setText("退货原因:" + mOrderInfo.getRefund_info().getRefund_reason().getReason());
            if (mOrderInfo.getRefund_info().getComment() != null) {
                if (mOrderInfo.getRefund_info().getComment() != null && !"".equals(mOrderInfo.getRefund_info().getComment())) {
                    buyerApplyRemarkTv.setText("申请说明：" + mOrderInfo.getRefund_info().getComment());
                } else {
                    buyerApplyRemarkTv.setText("申请说明：无");
                }
            }
            // The seller's note shows only when it is non-empty and a prefix was set above, so it
            // is hidden for pending refunds.
            if (mOrderInfo.getRefund_info().getNote() != null && !"".equals(mOrderInfo.getRefund_info().getNote()) && !"".equals(returnSellerRemark)) {
                sellerRefuseReasonTv.setText(returnSellerRemark + mOrderInfo.getRefund_info().getNote());
                sellerRefuseReasonTv.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Shows delivery staff details when express data is present, then adds one text row per
     * history entry to orderCompletedLay. Each call appends rows without removing old ones.
     */
    private void showOrderRecords() throws ParseException {
        orderOperationFlowLay.setVisibility(View.VISIBLE);
        if (mOrderInfo.getExpress() != null) {
            deliveryInfoLay.setVisibility(View.VISIBLE);
            deliveryNameTv.setText(mOrderInfo.getExpress().getStaff_info().getStaff_name());
            deliveryPhoneTv.setText(mOrderInfo.getExpress().getStaff_info().getMobilephone());
            deliveryLogisticsTv.setText(mOrderInfo.getExpress().getStaff_info().getExpress_company());
        }
        if (mOrderInfo.getHistory() != null) {
            mHistoryList = mOrderInfo.getHistory();
            if (mHistoryList != null) {
                sequenceByTime(mHistoryList, mOrderInfo.getStatus());
                // mStatusList has one slot per history entry, so this loop covers every entry.
                // Each row gets 10dp left and bottom margins, converted to pixels with dip2px.
                for (int i = 0; i < mStatusList.length; i++) {
                    TextView mTextView = new TextView(OrderDetailActivity.this);
                    mTextView.setTextSize(12);
                    mTextView.setTextColor(getResources().getColor(R.color.black_666666));
                    AppUtil.setTimeText(mTextView, mHistoryList.get(i).getCreated_at(), mHistoryList.get(i).getComment() + ": ", false);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(DensityUtil.dip2px(OrderDetailActivity.this, 10.0f), 0, 0, DensityUtil.dip2px(OrderDetailActivity.this, 10.0f));
                    orderCompletedLay.addView(mTextView, lp);
                }
            }
        }
    }


    /**
     * Fills mStatusList with the order status for each entry that has a non-empty created_at. k
     * advances for every entry, so slots stay aligned with list positions. The pattern uses hh,
     * the 12-hour field, and a date that does not match it throws ParseException to the caller.
     * Only mStatusList is changed; the list passed in keeps its order.
     */
    private void sequenceByTime(List<OrderInfo.HistoryInfo> historyList, String orderStatus) throws ParseException {
        mStatusList = new String[mHistoryList.size()];
        int k = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        for (OrderInfo.HistoryInfo info : historyList) {
            if (info.getCreated_at() != null && !TextUtils.isEmpty(info.getCreated_at())) {
                mStatusList[k] = orderStatus;
                Date dt1 = df.parse(info.getCreated_at());
                for (int i = 0; i < mStatusList.length; i++) {
                    if (mStatusList[i] != null) {
                        if (dt1.getTime() < df.parse(info.getCreated_at()).getTime()) {
                            String mString = mStatusList[k];
                            mStatusList[k] = mStatusList[i];
                            mStatusList[i] = mString;
                        }
                    }
                }
            }
            k++;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the confirm dialog on the first call and only shows it afterwards. The right-hand
     * button's listener keeps the orderInfo from that first call.
     */
    private void showIsCancel(final OrderInfo orderInfo) {
        if (null == mCancelOrderDialog) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_logout_white, null);
            TextView dialogTitleTv = (TextView) view.findViewById(R.id.dialog_title_tv);
            dialogTitleTv.setText("是否取消订单?");
            TextView dialogLeftTv = (TextView) view.findViewById(R.id.dialog_leftTv);
            dialogLeftTv.setText(getResources().getString(R.string.setting_exit_dialog_cancle));
            TextView dialogRightTv = (TextView) view.findViewById(R.id.dialog_rightTv);
            dialogRightTv.setText(getResources().getString(R.string.setting_exit_dialog_sure));
            view.findViewById(R.id.dialog_leftTv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCancelOrderDialog.dismiss();
                }
            });
            view.findViewById(R.id.dialog_rightTv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelOrder(orderInfo);
                }
            });
            mCancelOrderDialog = DialogUtil.createDialog(this, view);
            mCancelOrderDialog.show();
        } else {
            mCancelOrderDialog.show();
        }
    }

    //Cancel the order.
    private void cancelOrder(final OrderInfo orderInfo) {
        HttpRequester requester = new HttpRequester();
        requester.params.put("id", orderInfo.getEntity_id());
        NetworkWorker.getInstance().request(AppUrls.getInstance().setSellerOrderCancelUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject obj) {
                Toast.makeText(OrderDetailActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("orderId", mOrderInfo.getEntity_id());
                setResult(200, intent);
                mCancelOrderDialog.dismiss();
                finish();
            }

            @Override
            public void onFail(int status, String code, String errMsg,
                               JSONObject dataJson) {
                Toast.makeText(OrderDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        }, requester);
    }

    public interface ButtonClickCallBack {
        public void onStatusAction(String status, String notes);
    }

    /**
     * Closes the page with result 200 and the orderId only when the reported status equals the
     * order_btn_sure_ship string. Any other status is ignored.
     */
    ButtonClickCallBack mCallBack = new ButtonClickCallBack() {

        @Override
        public void onStatusAction(String status, String notes) {
            if (status
                    .equals(getResources().getString(R.string.order_btn_sure_ship))) {
                Intent intent = new Intent();
                intent.putExtra("orderId", mOrderInfo.getEntity_id());
                setResult(200, intent);
                finish();
            }
        }
    };

    @SuppressLint("InflateParams")
    private void showRefundNote(final OrderInfo orderInfo) {
        if (null == mRefuseReturnDialog) {
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_refuse_refund, null);
            view.findViewById(R.id.dialog_refund_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mRefuseReturnDialog.dismiss();
                }
            });

            view.findViewById(R.id.dialog_refund_sure).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The note is read from the dialog's EditText at tap time, so it sends
                    // whatever the seller typed last.
                    refuseRefund(orderInfo.getEntity_id(),
                            ((EditText) view.findViewById(R.id.dialog_refund_note_edt)).getText().toString());
                }
            });
            mRefuseReturnDialog = DialogUtil.createDialog(this, view);
            mRefuseReturnDialog.show();
        } else {
            mRefuseReturnDialog.show();
        }
    }

    /**
     * Builds the agree-refund dialog once and shows the order's grand_total in both price fields.
     * Those texts keep the values from the first call.
     */
    @SuppressLint("InflateParams")
    private void editSellerNote(final OrderInfo orderInfo) {
        if (null == mAgreeReturnDialog) {
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_agree_refund, null);
            ((TextView) view.findViewById(R.id.dialog_refund_priceTv)).setText("¥" + orderInfo.getGrand_total());
            ((TextView) view.findViewById(R.id.dialog_refund_fact_priceTv)).setText("¥" + orderInfo.getGrand_total());
            view.findViewById(R.id.dialog_refund_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mAgreeReturnDialog.dismiss();
                }
            });

            view.findViewById(R.id.dialog_refund_sure).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    agreeRefund(orderInfo.getEntity_id(),
                            ((EditText) view.findViewById(R.id.dialog_refund_note_edt)).getText().toString());
                }
            });
            mAgreeReturnDialog = DialogUtil.createDialog(this, view);
            mAgreeReturnDialog.show();
        } else {
            mAgreeReturnDialog.show();
        }
    }

    /**
     * Sends the refusal with the seller's note. Success closes the dialog and finishes with result
     * 202, and failure only shows the server message.
     */
    private void refuseRefund(String id, String note) {
        HttpRequester requester = new HttpRequester();
        requester.params.put("id", id);
        requester.params.put("note", note);
        NetworkWorker.getInstance().request(AppUrls.getInstance().denyRefundUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject obj) {
                Toast.makeText(OrderDetailActivity.this, "拒绝退货成功", Toast.LENGTH_SHORT).show();
                setResult(202);
                mRefuseReturnDialog.dismiss();
                finish();
            }

            @Override
            public void onFail(int status, String code, String errMsg, JSONObject dataJson) {
                Toast.makeText(OrderDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        }, requester);
    }

    /**
     * Same flow as refuseRefund, but against the approve endpoint. Success also finishes with
     * result 202.
     */
    private void agreeRefund(String id, String note) {
        HttpRequester requester = new HttpRequester();
        requester.params.put("id", id);
        requester.params.put("note", note);
        NetworkWorker.getInstance().request(AppUrls.getInstance().approveRefundUrl, new NetworkWorker.ICallback() {

            @Override
            public void onSuccess(String code, JSONObject obj) {
                Toast.makeText(OrderDetailActivity.this, "同意退货成功", Toast.LENGTH_SHORT).show();
                setResult(202);
                mAgreeReturnDialog.dismiss();
                finish();
            }

            @Override
            public void onFail(int status, String code, String errMsg,
                               JSONObject dataJson) {
                Toast.makeText(OrderDetailActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            }
        }, requester);
    }
}
