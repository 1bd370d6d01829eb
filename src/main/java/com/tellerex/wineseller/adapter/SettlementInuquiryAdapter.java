package com.tellerex.wineseller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tellerex.wineseller.model.AssetRecords;

import java.util.List;

/**
 * Settlement inquiry rows, one per settlement day: the detail row with the day and its order count
 * in place of the order number and buyer.
 */
public class SettlementInuquiryAdapter extends SettlementDetailAdapter {

    public SettlementInuquiryAdapter(Context context, List<AssetRecords.AssetItems> list, String orderRows) {
        super(context, list);
    }

    /** Null for a position outside the list (a header or footer row). */
    public AssetRecords.AssetItems getAssetItem(int position) {
        return position >= 0 && position < getCount() ? getAsset(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) view.getTag();
        AssetRecords.AssetItems item = getAsset(position);
        if (item != null) {
            holder.codeText.setText("结算日期：" + item.completed_date);
            holder.buyerNameText.setText("订单数量：" + item.order_rows);
        }
        return view;
    }
}
