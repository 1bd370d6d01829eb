/*
 * Binds withdrawal records to rows with the application number, creation time, amount and bank
 * account, each written through setLabeledText. displayMode 0 shows only these. Any other mode
 * also shows the status label, coloured by the raw withdraw status.
 */
package com.tellerex.wineseller.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.core.framework.util.AppUtil;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.model.RecordInfo;

import java.util.List;

public class RecordQueryAdapter extends BaseAdapter {
    private Context context;
    private List<RecordInfo> records;
    private int displayMode = 0;    // 0:只显示记录 1:显示记录和状态

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    public RecordQueryAdapter(Context context, List<RecordInfo> list) {
        this.records = list;
        this.context = context;
    }

    /**
     * Changes only the mode. Rows already shown keep their old form until they are bound again,
     * for example after notifyDataSetChanged.
     */
    public void setDisplayMode(int type) {
        this.displayMode = type;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getRecord is never reached with a null list from
        // getView.
        return records == null ? 0 : records.size();
    }

    public RecordInfo getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recordquery, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecordInfo recordInfo = getRecord(position);
        // A null record leaves every text from the view's previous record in place.
        if (recordInfo != null) {
            setLabeledText(recordInfo.getIncrement_id(), "申请编号：", holder.codeText);
            setLabeledText(AppUtil.formatTime(recordInfo.getCreated_at()), "", holder.timeText);
            // The amount gets a "+" prefix, so an amount of 50 shows "+50". A null amount
            // concatenates to "+null", which is non-empty and is shown as is.
            setLabeledText("+" + recordInfo.getApply_amount(), "", holder.moneyText);
            setLabeledText(recordInfo.getBank_account(), "提现卡号：", holder.bankAccountText);
        }

        // Mode 0 hides the status line. A null record leaves it as it was.
        if (displayMode == 0) {
            holder.detailText.setVisibility(View.GONE);
        } else if (recordInfo != null) {
            setLabeledText(recordInfo.getWithdraw_status_label(), "",
                    holder.detailText);
            holder.detailText.setVisibility(View.VISIBLE);
            // "approve" is shown in green and "denied" in red. Other statuses show in the layout's
            // grey.
            if(recordInfo.getWithdraw_status() != null && "approve".equals(recordInfo.getWithdraw_status())){
                holder.detailText.setTextColor(context.getResources().getColor(R.color.comm_green));
            }else if(recordInfo.getWithdraw_status() != null && "denied".equals(recordInfo.getWithdraw_status())){
                holder.detailText.setTextColor(context.getResources().getColor(R.color.comm_red));
            }else{
                // Setting grey explicitly clears any green or red left by an earlier record in a
                // recycled view.
                holder.detailText.setTextColor(context.getResources().getColor(R.color.black_666666));
            }
        }

        return convertView;
    }

    /**
     * Writes the label and value together, or just the label when the value is null or empty.
     * Label "提现卡号：" with "6222" gives "提现卡号：6222", and with null gives "提现卡号：". An empty label
     * shows the bare value.
     */
    private void setLabeledText(String value, String label, TextView textView) {
        if (TextUtils.isEmpty(value)) {
            textView.setText(label);
        } else {
            textView.setText(label + value);
        }
    }

    class ViewHolder {
        TextView codeText;
        TextView timeText;
        TextView moneyText;
        TextView detailText;
        TextView bankAccountText;

        public ViewHolder(View view) {
            codeText = (TextView) view.findViewById(R.id.item_recordQuery_codeTv);
            timeText = (TextView) view.findViewById(R.id.item_recordQuery_timeTv);
            moneyText = (TextView) view.findViewById(R.id.item_recordQuery_presentMoneyTv);
            detailText = (TextView) view.findViewById(R.id.item_recordQuery_detailTv);
            bankAccountText = (TextView) view.findViewById(R.id.bankAcount);
        }
    }
}
