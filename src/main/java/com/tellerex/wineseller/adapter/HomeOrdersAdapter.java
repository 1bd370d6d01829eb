/*
 * Binds home-screen order summaries to list rows, each showing a count and a label, and turns a
 * row tap into a jump to the order tab of MainActivity. getView inflates item_home_orders only for
 * a fresh row and caches its two TextViews in a ViewHolder stored as the view's tag. The order
 * code is read when the row is bound and captured by the click listener, so a tap acts on the
 * order last bound to that row.
 */
package com.tellerex.wineseller.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.model.HomeInfo;
import com.tellerex.wineseller.ui.MainActivity;

import java.util.List;

public class HomeOrdersAdapter extends BaseAdapter {

    private Context context;
    private List<HomeInfo.OrderBean> orders;

    public HomeOrdersAdapter(Context context, List<HomeInfo.OrderBean> list) {
        this.context = context;
        this.orders = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Only a fresh row is inflated and given a holder; a recycled row reuses the holder kept
        // in its tag, so findViewById runs once per view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_orders, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty num or tab shows as blank. Any exception is printed and the row is
        // returned as it stands.
        try {

            if (orders != null && !TextUtils.isEmpty(orders.get(position).getNum())) {
                holder.numText.setText(orders.get(position).getNum());
            } else {
                holder.numText.setText("");
            }

            if (orders != null && !TextUtils.isEmpty(orders.get(position).getTab())) {
                holder.contentText.setText(orders.get(position).getTab());
            } else {
                holder.contentText.setText("");
            }


            // Copied to a final local so the anonymous listener can read it; each bind attaches a
            // new listener, so a tap uses the code of the order last bound to this row.
            final String code = orders.get(position).getCode();

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, MainActivity.class);
                    // The tab extra picks the order section of MainActivity; the childTab extra
                    // below narrows it to a sub-tab.
                    intent.putExtra(MainActivity.SELECTED_TAB, MainActivity.MYORDER);

                    // Codes map to childTab 1 to 3, and each one logs its own analytics event. Any
                    // other code, including empty or null, opens the order tab with no childTab
                    // extra.
                    if (!TextUtils.isEmpty(code)) {
                        if ("pending_payment".equals(code)) {
                            intent.putExtra("childTab", 1);
                            MobclickAgent.onEvent(context, "home_01");
                        } else if ("pending_shipment".equals(code)) {
                            intent.putExtra("childTab", 2);
                            MobclickAgent.onEvent(context, "home_02");
                        } else if ("pending_receiving".equals(code)) {
                            intent.putExtra("childTab", 3);
                            MobclickAgent.onEvent(context, "home_03");
                        }
                    }

                    context.startActivity(intent);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the row's two text fields so rebinding avoids repeated view lookups.
     */
    class ViewHolder {
        TextView contentText;
        TextView numText;

        public ViewHolder(View view) {
            contentText = (TextView) view.findViewById(R.id.content);
            numText = (TextView) view.findViewById(R.id.num);
        }
    }
}
