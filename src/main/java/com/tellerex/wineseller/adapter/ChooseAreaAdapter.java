/*
 * List adapter for region rows. Each row shows the chosen province, city and district, or a grey
 * hint with an add icon when the province is empty. Tapping the right icon of a filled row passes
 * its RegionBean to the OnImageClickListener given to the constructor. Only the first row shows
 * the tip text. setRegionList swaps the backing list but does not refresh the view itself, so the
 * caller must notify the adapter.
 */
package com.tellerex.wineseller.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.framework.util.LogUtil;
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.listener.OnImageClickListener;
import com.tellerex.wineseller.model.RegionBean;

import java.util.List;

public class ChooseAreaAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null, because getCount and getView read it directly.
     */
    private List<RegionBean> regionList;


    public void setRegionList(List<RegionBean> regionList) {
        this.regionList = regionList;
    }

    public ChooseAreaAdapter(Context context, List<RegionBean> regionList, OnImageClickListener imageClickListener) {
        this.context = context;
        this.regionList = regionList;
        this.imageClickListener = imageClickListener;
    }

    @Override
    public int getCount() {
        return regionList.size();
    }

    @Override
    public Object getItem(int position) {
        return regionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private OnImageClickListener imageClickListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            // Each row is inflated once. Its children are cached in a ViewHolder stored as the
            // view's tag, and recycled rows reuse them.
            convertView = View.inflate(context, R.layout.item_address, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RegionBean regionInfo = regionList.get(position);

        if (regionInfo != null) {

            if (TextUtils.isEmpty(regionInfo.provice)) { //如果省级为空，则显示加号
                //编辑为空，显示灰色
                holder.rightImageView.setImageResource(R.drawable.ic_goods_detail_add);
                holder.areaTextView.setText(context.getString(R.string.goods_detail_goods_choose_area_hint));
                holder.areaTextView.setTextColor(context.getResources().getColor(R.color.black_999999));
                // The tag is set in both branches, so a recycled icon that still has an old click
                // listener reads this row's empty region, and the province check in that listener
                // stops it from firing.
                holder.rightImageView.setTag(regionInfo);

            } else {
                holder.areaTextView.setTextColor(context.getResources().getColor(R.color.black_666666));
                holder.rightImageView.setImageResource(R.drawable.ic_goods_detail_add_subtract);

                holder.rightImageView.setTag(regionInfo);

                // The most specific level present decides the text, and the parts are joined
                // without separators. Example: province "A", city "B" and district "C" show "ABC";
                // with no district they show "AB"; with neither city nor district they show "A".
                if (!TextUtils.isEmpty(regionInfo.provice)) {
                    //赋值给面板
                    if (!TextUtils.isEmpty(regionInfo.district)) {
                        //如果有县级
                        holder.areaTextView.setText(regionInfo.provice +
                                regionInfo.city +
                                regionInfo.district);

                    } else if (!TextUtils.isEmpty(regionInfo.city)) {
                        //否则如果有城市级
                        holder.areaTextView.setText(regionInfo.provice +
                                regionInfo.city);
                    } else {
                        holder.areaTextView.setText(regionInfo.provice);
                    }
                }

                LogUtil.debug("regionInfo.provice：" + regionInfo.provice);

                // A new listener is attached on each bind. It reads the region from the view tag,
                // not from the captured row.
                holder.rightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            RegionBean regionInfo = (RegionBean) v.getTag();

                            LogUtil.debug(" holder.rightImage--->regionInfo.provice：" + regionInfo.provice);

                            if (imageClickListener != null && regionInfo != null && !TextUtils.isEmpty(regionInfo.provice)) {
                                imageClickListener.onItemClick(regionInfo);
                            }
                        }
                    }
                });
            }
        }

        // The other rows use INVISIBLE rather than GONE, so the hidden tip still takes up its
        // space.
        if (position == 0) {
            holder.tipTextView.setVisibility(View.VISIBLE);
            holder.tipTextView.setText(Html.fromHtml(context.getString(R.string.goods_detail_goods_choose_area)));
        } else {
            holder.tipTextView.setVisibility(View.INVISIBLE);
        }

        return convertView;

    }

    static class ViewHolder {

        public ImageView rightImageView;
        public TextView tipTextView;
        public TextView areaTextView;

        public ViewHolder(View view) {
            rightImageView = (ImageView) view.findViewById(R.id.rightImage);
            tipTextView = (TextView) view.findViewById(R.id.testChooseTip);
            areaTextView = (TextView) view.findViewById(R.id.editTextChooseArea);
        }

    }
}
