/*
 * Binds order records to rows of an order-management list, choosing which action buttons show and
 * what they say from the order's status and refund state. getView calls bindStatus, which applies
 * the per-status button layout, then the picked flag, time and status label, and last
 * applyRefundState, whose settings override the status layout. The click listeners on left1 to
 * left5 pass the row position and the button's current label to the OrderDealListener, so the
 * action a button triggers follows the text last written on it. orderType, given at construction,
 * only matters for denied refunds.
 */
package com.tellerex.wineseller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.core.framework.util.AppUtil;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.listener.OrderDealListener;
import com.tellerex.wineseller.model.OrderInfo;

import java.util.List;

/**
 * @description: 订单管理-主页订单
 */
public class OrderAdapter extends BaseAdapter {

    private Context context;
    private List<OrderInfo> orders;
    private OrderDealListener listener;
    /**
     * List type from the caller; compared with "refunded" when deciding how a denied refund is
     * shown.
     */
    private String orderType;

    public OrderAdapter(Context context, List<OrderInfo> orders, String orderType, OrderDealListener listener) {
        this.context = context;
        this.orders = orders;
        this.listener = listener;
        this.orderType = orderType;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and getItem then returns null.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orders != null ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View contView, ViewGroup arg2) {
        ViewHolder holder = null;//宣告holder
        if (contView == null) {
            //如果convertView为空，则代表这一个View是未被创建的
            //inflate一个View
            contView = View.inflate(context, R.layout.item_f_order, null);
            holder = new ViewHolder(contView);//建立ViewHolder
            contView.setTag(holder);//将holder设定到ConvertView的Tag中
        } else {
            //如果Tag是有东西的，则取出这个holder
            holder = (ViewHolder) contView.getTag();
        }

        try {
            // bindStatus returns the order it was given, after setting the buttons and possibly
            // changing its status to refunded.
            OrderInfo mOrderInfo = bindStatus(orders.get(position), holder);
            holder.codeText.setText("订单号：" + mOrderInfo.getIncrement_id());

            // Without an address both buyer lines are cleared, so a recycled row shows nothing
            // from an earlier order.
            if (mOrderInfo.getAddress() != null) {
                holder.buyerInfoText.setText("收货人：" + mOrderInfo.getAddress().getAddressee() + "(" + mOrderInfo.getAddress().getMobilephone() + ")");
                // Province, city, county and street are joined with no separator.
                holder.buyerAddressText.setText(mOrderInfo.getAddress().getProvince() + mOrderInfo.getAddress().getCity() + mOrderInfo.getAddress().getCounty() + mOrderInfo.getAddress().getStreet());
            } else {
                holder.buyerInfoText.setText("");
                holder.buyerAddressText.setText("");
            }
            holder.buyerShopNameText.setText("买家名称：" + mOrderInfo.getCustomer_company_name());
            holder.moneyText.setText("订单总计：¥" + mOrderInfo.getGrand_total());

            // The same listener body is attached to all five buttons; only the label sent differs,
            // for example the order_btn_cancel text when left4 shows cancel.
            holder.left1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickOrderButton(position, ((TextView) v).getText().toString());
                    }
                }
            });
            holder.left2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickOrderButton(position, ((TextView) v).getText().toString());
                    }
                }
            });
            holder.left3Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickOrderButton(position, ((TextView) v).getText().toString());
                    }
                }
            });
            holder.left4Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickOrderButton(position, ((TextView) v).getText().toString());
                    }
                }
            });
            holder.left5Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickOrderButton(position, ((TextView) v).getText().toString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contView;
    }

    private OrderInfo bindStatus(OrderInfo orderInfo, ViewHolder holder) {

        // A null status is taken as an unknown one.
        switch (orderInfo.getStatus() == null ? "" : orderInfo.getStatus()) {
            case "pending_payment"://待付款
                showPendingPaymentButtons(orderInfo, holder);
                break;
            case "pending_shipment"://待发货
                showPendingShipmentButtons(orderInfo, holder);
                break;
            case "pending_receiving"://代收货
                showPendingReceivingButtons(orderInfo, holder);
                //待收货继续按已完成处理
            case "complete"://已完成
                showCompleteButtons(orderInfo, holder);
                break;
            case "closed"://已关闭
            case "canceled": //已取消
                showClosedButtons(orderInfo, holder);
                break;
            default:
                break;
        }

        // An is_print of "1" shows 已拣货 (picked); any other value, null included, shows 未拣货 (not
        // picked).
        holder.printText.setText("1".equals(orderInfo.getIs_print()) ? "已拣货" : "未拣货");
        holder.buyerTimeText.setText("下单时间:" + AppUtil.formatTime(orderInfo.getCreated_at()));
        //有些状态(单独的退货逻辑) 要单独设置状态
        holder.statusText.setText(orderInfo.getStatus_label());
        // The status label is shown as the model gives it, in green for every status.
        holder.statusText.setTextColor(context.getResources().getColor(R.color.green));

        // Runs last, so the refund layout replaces whatever the status branch set.
        return applyRefundState(orderInfo, holder);
    }

    /**
     * After the hides below only left4, labelled cancel in grey, stays visible; the staff line is
     * hidden here, though applyRefundState may show it again.
     */
    private void showPendingPaymentButtons(OrderInfo orderInfo, ViewHolder holder) {
        showDefaultButtons(holder);
        holder.left1Button.setText(context.getResources().getString(R.string.order_btn_detail));
        holder.left3Button.setText(context.getResources().getString(R.string.order_btn_contact));
        holder.left4Button.setText(context.getResources().getString(R.string.order_btn_cancel));
        holder.left4Button.setTextColor(context.getResources().getColor(R.color.black_999999));
        holder.left4Button.setBackgroundResource(R.drawable.bg_comm_button_gray);
        holder.staffText.setVisibility(View.GONE);

        holder.left1Button.setVisibility(View.GONE);
        holder.left3Button.setVisibility(View.GONE);
    }

    private void showPendingShipmentButtons(OrderInfo orderInfo, ViewHolder holder) {
        // Offline payments start from all four buttons visible; other payment methods start from
        // left1 and left4.
        if ("offline".equals(orderInfo.getPayment_method())) {//线下
            showAllButtons(holder);
            holder.left2Button.setText("修改价格");
            if ("修改价格".equals(holder.left2Button.getText().toString())) {
                holder.left2Button.setVisibility(View.GONE);
            } else {
                holder.left2Button.setVisibility(View.VISIBLE);
            }

        } else {
            showRefundButtons(holder);
        }
        // Labels are written whether or not the button ends up visible; after the hides below an
        // offline order keeps only left3 (cancel, grey) and any other order keeps none of left1 to
        // left4.
        holder.left1Button.setText(context.getResources().getString(R.string.order_btn_contact));
        holder.left3Button.setText(context.getResources().getString(R.string.order_btn_cancel));
        holder.left4Button.setText(context.getResources().getString(R.string.order_btn_detail));
        holder.staffText.setVisibility(View.GONE);

        holder.left1Button.setVisibility(View.GONE);
        holder.left4Button.setVisibility(View.GONE);
        holder.left3Button.setTextColor(context.getResources().getColor(R.color.black_999999));
        holder.left3Button.setBackgroundResource(R.drawable.bg_comm_button_gray);
    }

    /**
     * Sets nothing, so a pending_receiving row gets exactly the complete layout.
     */
    private void showPendingReceivingButtons(OrderInfo orderInfo, ViewHolder holder) {
    }

    /**
     * Ends with none of left1 to left4 visible; the staff line is shown and filled only when
     * express staff info exists, and applyRefundState then sets it again either way.
     */
    private void showCompleteButtons(OrderInfo orderInfo, ViewHolder holder) {
        showReceivingButtons(holder);
        holder.staffText.setVisibility(View.VISIBLE);

        if (orderInfo != null && orderInfo.getExpress() != null && orderInfo.getExpress().getStaff_info() != null) {
            holder.staffText.setText("配送员:" + orderInfo.getExpress().getStaff_info().getStaff_name() + ":(" + orderInfo.getExpress().getStaff_info().getMobilephone() + ")");
        }

        holder.left3Button.setText(context.getResources().getString(R.string.order_btn_detail));
        holder.left3Button.setBackgroundResource(R.drawable.bg_comm_button_green);
        holder.left3Button.setTextColor(context.getResources().getColor(R.color.green));
        holder.left4Button.setText(context.getResources().getString(R.string.order_btn_contact));

        holder.left3Button.setVisibility(View.GONE);
        holder.left4Button.setVisibility(View.GONE);
    }

    //所有状态的退货逻辑都在这里管理
    private OrderInfo applyRefundState(OrderInfo orderInfo, ViewHolder holder) {
        // The staff line depends only on express being present, so this overrides the per-status
        // staff settings; with express but no staff info the line stays visible and empty.
        if (orderInfo != null && orderInfo.getExpress() != null) {//展示配送员信息
            holder.staffText.setVisibility(View.VISIBLE);
            if (orderInfo.getExpress().getStaff_info() != null) {
                holder.staffText.setText("配送员:" + orderInfo.getExpress().getStaff_info().getStaff_name() + ":(" + orderInfo.getExpress().getStaff_info().getMobilephone() + ")");
            } else {
                holder.staffText.setText("");
            }
        } else {
            holder.staffText.setVisibility(View.GONE);
        }

        // Orders without refund_info keep the status layout and their status.
        if (orderInfo.getRefund_info() != null) {//有退货信息
            if ("pending".equals(orderInfo.getRefund_info().getRefund_status())) {  //待审核
                // A refund awaiting review ends with left3 (refuse, green) and left4 (agree)
                // visible.
                showAllButtons(holder);
                holder.left1Button.setText(context.getResources().getString(R.string.order_btn_refund_detail));
                holder.left2Button.setText(context.getResources().getString(R.string.order_btn_contact));
                holder.left3Button.setText(context.getResources().getString(R.string.order_btn_refund_refuse));
                holder.left4Button.setText(context.getResources().getString(R.string.order_btn_refund_agree));
                holder.left3Button.setTextColor(context.getResources().getColor(R.color.comm_green));
                holder.left3Button.setBackgroundResource(R.drawable.bg_comm_button_green);

                holder.left1Button.setVisibility(View.GONE);
                holder.left2Button.setVisibility(View.GONE);
            } else if (!("denied".equals(orderInfo.getRefund_info().getRefund_status()) && !this.orderType.equals("refunded"))) { //其他状态 (被拒绝的退货只在退货列表中按退货处理)
                showRefundButtons(holder);
                holder.left1Button.setText(context.getResources().getString(R.string.order_btn_refund_detail));
                holder.left4Button.setText(context.getResources().getString(R.string.order_btn_contact));

                // Both buttons are hidden after their labels are set, so this branch ends with
                // none of left1 to left4 visible.
                holder.left1Button.setVisibility(View.GONE);
                holder.left4Button.setVisibility(View.GONE);
            } else {
                return orderInfo;
            }
            // Changes the model itself; a later bind of this order switches on "refunded", takes
            // the default branch and leaves the button layout to this method.
            orderInfo.setStatus("refunded");
        }

        return orderInfo;
    }

    /**
     * Closed and canceled orders end with none of left1 to left4 visible.
     */
    private void showClosedButtons(OrderInfo orderInfo, ViewHolder holder) {
        showRefundButtons(holder);
        holder.left1Button.setText(context.getResources().getString(R.string.order_btn_detail));
        holder.left4Button.setText(context.getResources().getString(R.string.order_btn_contact));

        holder.left1Button.setVisibility(View.GONE);
        holder.left4Button.setVisibility(View.GONE);
    }

    /**
     * These helpers set a starting visibility for left1 to left4, which the callers then narrow
     * with further hides.
     */
    private void showDefaultButtons(ViewHolder holder) {
        holder.left1Button.setVisibility(View.VISIBLE);
        holder.left2Button.setVisibility(View.GONE);
        holder.left3Button.setVisibility(View.VISIBLE);
        holder.left4Button.setVisibility(View.VISIBLE);
    }

    private void showReceivingButtons(ViewHolder holder) {
        holder.left1Button.setVisibility(View.GONE);
        holder.left2Button.setVisibility(View.GONE);
        holder.left3Button.setVisibility(View.VISIBLE);
        holder.left4Button.setVisibility(View.VISIBLE);
    }

    private void showAllButtons(ViewHolder holder) {
        holder.left1Button.setVisibility(View.VISIBLE);
        holder.left2Button.setVisibility(View.VISIBLE);
        holder.left3Button.setVisibility(View.VISIBLE);
        holder.left4Button.setVisibility(View.VISIBLE);
    }

    private void showRefundButtons(ViewHolder holder) {
        holder.left1Button.setVisibility(View.VISIBLE);
        holder.left2Button.setVisibility(View.GONE);
        holder.left3Button.setVisibility(View.GONE);
        holder.left4Button.setVisibility(View.VISIBLE);
    }

    /**
     * Caches the row's views; the left buttons are TextViews, so their labels double as the action
     * names passed to the listener.
     */
    class ViewHolder {
        TextView codeText;
        TextView statusText;
        TextView buyerInfoText;
        TextView buyerAddressText;
        TextView staffText;
        TextView buyerTimeText;
        TextView moneyText;
        TextView left1Button;
        TextView left2Button;
        TextView left3Button;
        TextView left4Button;
        TextView left5Button;
        TextView buyerShopNameText;
        TextView printText;

        public ViewHolder(View view) {
            codeText = (TextView) view.findViewById(R.id.item_fOrder_codeTv);
            statusText = (TextView) view.findViewById(R.id.item_fOrder_statusandtimeTv);
            buyerInfoText = (TextView) view.findViewById(R.id.item_fOrder_buyerInfoTv);
            buyerAddressText = (TextView) view.findViewById(R.id.item_fOrder_buyerAddressTv);
            staffText = (TextView) view.findViewById(R.id.item_fOrder_staffTv);
            buyerTimeText = (TextView) view.findViewById(R.id.item_fOrder_buyerTimeTv);
            moneyText = (TextView) view.findViewById(R.id.item_fOrder_moneyTv);
            left1Button = (TextView) view.findViewById(R.id.item_fOrder_left1Tv);
            left2Button = (TextView) view.findViewById(R.id.item_fOrder_left2Tv);
            left3Button = (TextView) view.findViewById(R.id.item_fOrder_left3Tv);
            left4Button = (TextView) view.findViewById(R.id.item_fOrder_left4Tv);
            left5Button = (TextView) view.findViewById(R.id.item_fOrder_left5Tv);
            buyerShopNameText = (TextView) view.findViewById(R.id.item_fOrder_buyerShopNameTv);
            printText = (TextView) view.findViewById(R.id.item_fOrder_print);
        }
    }
}
