/*
 * Shows data-analysis entries as rows of key and value text, reusing inflated rows through a
 * ViewHolder tag. A null list counts as zero rows.
 */
package com.tellerex.wineseller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellerex.wineseller.R;
import com.tellerex.wineseller.model.HomeInfo;

import java.util.List;

public class HomeBiAdapter extends BaseAdapter {
    private Context context;
    private List<HomeInfo.DataAnalysisBean> dataList;

    public HomeBiAdapter(Context mContext, List<HomeInfo.DataAnalysisBean> mList) {
        this.context = mContext;
        this.dataList = mList;
    }


    @Override
    public int getCount() {
        // getItem and getView read the list directly. Returning zero for a null list means no rows
        // are bound in that case.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_bi, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // Each text is set only when its value is non-empty. A null key or value throws inside
            // the try and is printed, and the row is still returned.
            if (dataList != null && !dataList.get(i).getKey().isEmpty()) {
                holder.contentView.setText(dataList.get(i).getKey());
            }
            if (dataList != null && !dataList.get(i).getValue().isEmpty()) {
                holder.numView.setText(dataList.get(i).getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    class ViewHolder {
        TextView contentView;
        TextView numView;

        public ViewHolder(View view) {
            contentView = (TextView) view.findViewById(R.id.content);
            numView = (TextView) view.findViewById(R.id.num);
        }
    }
}
