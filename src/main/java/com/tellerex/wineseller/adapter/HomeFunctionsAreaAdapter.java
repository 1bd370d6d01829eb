/*
 * Adapter for the home page's function entries. Each row shows a column's module name and icon.
 * Tapping the row opens the Activity that matches the column's code and logs an analytics event.
 * Rows are reused through a ViewHolder tag, and a null column list counts as zero rows.
 */
package com.tellerex.wineseller.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.util.ImageLoaderUtils;
import com.umeng.analytics.MobclickAgent;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.model.HomeInfo;
import com.tellerex.wineseller.ui.GoodsListActivity;
import com.tellerex.wineseller.ui.PresentApplicationActivity;
import com.tellerex.wineseller.ui.QualificationsActivity;
import com.tellerex.wineseller.ui.SettlementInquiryActivity;

import java.util.List;

public class HomeFunctionsAreaAdapter extends BaseAdapter {
    private Context context;
    private List<HomeInfo.ColumnListBean> columnList;

    public HomeFunctionsAreaAdapter(Context mContext, List<HomeInfo.ColumnListBean> mList) {
        this.context = mContext;
        this.columnList = mList;
    }


    @Override
    public int getCount() {
        // getItem and the click listener index the list directly, so they rely on getCount to keep
        // positions in range.
        return columnList == null ? 0 : columnList.size();
    }

    @Override
    public Object getItem(int i) {
        return columnList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_function_area, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // Name and icon are set only when non-empty. A null module or icon throws inside the
            // try and is printed, and the click listener below is then not attached for that bind.
            if (columnList != null && !columnList.get(i).getModule().isEmpty()) {
                holder.contentView.setText(columnList.get(i).getModule());
            }
            if (columnList != null && !columnList.get(i).getIcon().isEmpty()) {
                ImageLoaderUtils.displayImage(columnList.get(i).getIcon(), holder.imageView);
            }

            // The listener is replaced on every bind and captures the final position i, so a
            // recycled row opens the entry now at that position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // goods, account, withdraw_deposit and qualification open their Activity and
                    // send events home_04 to home_07 in that order. Any other code, or none, does
                    // nothing.
                    if(!TextUtils.isEmpty(columnList.get(i).getCode())){
                        if("goods".equals(columnList.get(i).getCode()))
                        {
                            // The Intent has no FLAG_ACTIVITY_NEW_TASK, so this relies on context
                            // being an Activity. Most Android versions reject such a start from an
                            // application context.
                            context.startActivity(new Intent(context, GoodsListActivity.class));
                            MobclickAgent.onEvent(context, "home_04");
                        }else if("account".equals(columnList.get(i).getCode())){
                            context.startActivity(new Intent(context, SettlementInquiryActivity.class));
                            MobclickAgent.onEvent(context, "home_05");
                        }else if("withdraw_deposit".equals(columnList.get(i).getCode()))
                        {
                            context.startActivity(new Intent(context, PresentApplicationActivity.class));
                            MobclickAgent.onEvent(context, "home_06");
                        }else if("qualification".equals(columnList.get(i).getCode())){
                            context.startActivity(new Intent(context, QualificationsActivity.class));
                            MobclickAgent.onEvent(context, "home_07");
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Caches the title text view and the icon view, found once per inflated row.
     */
    class ViewHolder {
        TextView contentView;
        ImageView imageView;

        public ViewHolder(View view) {
            contentView = (TextView) view.findViewById(R.id.content);
            imageView = (ImageView) view.findViewById(R.id.img);
        }
    }
}
