/*
 * Binds settlement records to rows listing the order number, buyer phone, completion time, order
 * total, settlement amount, fee, platform deduction and ordered goods. Each field is written
 * straight from the record with a label, and each amount also gets a ¥ sign. No value is parsed or
 * reformatted.
 */
package com.tellerex.wineseller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerex.wineseller.R;
import com.tellerex.wineseller.model.AssetRecords;

import java.util.List;

public class SettlementDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Records in display order. A null list gives zero rows.
     */
    private List<AssetRecords.AssetItems> assets;

    @Override
    public Object getItem(int position) {
        return getAsset(position);
    }

    public SettlementDetailAdapter(Context context, List<AssetRecords.AssetItems> list) {
        this.context = context;
        this.assets = list;
    }

    @Override
    public int getCount() {
        return assets == null ? 0 : assets.size();
    }

    public AssetRecords.AssetItems getAsset(int position) {
        return assets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_settlementdetail, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AssetRecords.AssetItems assetItem = getAsset(position);

        // A null record leaves the recycled view showing its previous record.
        if (assetItem != null) {
            // Fields are concatenated as they are, so a null field shows as "null", and an order
            // total of 99.5 shows "订单金额：¥99.5" without rounding to two decimals.
            holder.codeText.setText("订单编号：" + assetItem.increment_id);
            // Tab characters pad this two-character label, and the fee label below, after their
            // characters.
            holder.buyerNameText.setText("买\t\t\t\t家：\t" +
                    assetItem.mobile_phone);
            holder.startTimeText.setText("生成时间：" + assetItem.completed_at);
            holder.orderMoneyText.setText("订单金额：\u00A5" + assetItem.total_paid);

            holder.settlementMoneyText.setText("结算金额：\u00A5" + assetItem.account_price);
            holder.poundageText.setText("手\t续\t费：\t\t\u00A5" + assetItem.pay_tax);
            holder.platformFeeText.setText("平台扣款：\u00A5" + assetItem.application_tax);

            // Goods are joined one per line as name, space, quantity and 件, so goods A×2 and B×1
            // give "A 2件\nB 1件". A null or empty list gives an empty string, which clears text
            // left in a recycled view.
            String goodString = "";
            int goodIndex = 0;
            if (assetItem.ordered_goods != null && assetItem.ordered_goods.isEmpty() == false) {
                for (AssetRecords.AssetItems.AssetItemsGoods goods : assetItem.ordered_goods) {
                    // Only the first entry is written without a leading newline, so the text
                    // neither starts nor ends with a line break.
                    if (goodIndex == 0)
                        goodString = goodString + goods.product_name + " " + goods.ordered_qty + "件";
                    else
                        goodString = goodString + "\n" + goods.product_name + " " + goods.ordered_qty + "件";
                    goodIndex++;
                }
            }
            holder.productInfoText.setText(goodString);
        }

        return convertView;
    }

    class ViewHolder {
        TextView codeText;              //单号
        TextView startTimeText;         //生成时间
        TextView productInfoText;       //商品信息
        TextView buyerNameText;         //买家
        TextView orderMoneyText;        //订单金额
        TextView poundageText;          //手续费
        TextView platformFeeText;       //平台扣款
        TextView settlementMoneyText;   //结算金额

        public ViewHolder(View view) {
            codeText = (TextView) view.findViewById(R.id.item_settlementDetail_codeTv);
            startTimeText = (TextView) view.findViewById(R.id.item_settlementDetail_startTimeTv);
            productInfoText = (TextView) view.findViewById(R.id.item_settlementDetail_productInfoTv);
            buyerNameText = (TextView) view.findViewById(R.id.item_settlementDetail_buyerNameTv);
            orderMoneyText = (TextView) view.findViewById(R.id.item_settlementDetail_orderMoneyTv);
            poundageText = (TextView) view.findViewById(R.id.item_settlementDetail_poundageTv);
            platformFeeText = (TextView) view.findViewById(R.id.item_settlementDetail_flatfromTv);
            settlementMoneyText = (TextView) view.findViewById(R.id.item_settlementDetail_settlementMoneyTv);
        }
    }
}
