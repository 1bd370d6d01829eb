/*
 * Binds qualification licence entries to rows with a name and a thumbnail. Tapping a row opens
 * QualificationsEdtActivity for that entry, passing its licence id as the "id" extra.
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
import com.tellerex.wineseller.R;
import com.tellerex.wineseller.model.QualificatiosInfo;
import com.tellerex.wineseller.ui.QualificationsEdtActivity;

import java.util.List;

public class QualificationsAdapter extends BaseAdapter {

    private Context context;
    private List<QualificatiosInfo.ItemsBean> items;

    public QualificationsAdapter(Context mContext, List<QualificatiosInfo.ItemsBean> mList) {
        this.context = mContext;
        this.items = mList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked to bind any.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so a null list throws here.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_qualifications, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty name or thumbnail clears that view.
        if (items != null && !TextUtils.isEmpty(items.get(position).getLicense_name())) {
            holder.nameText.setText(items.get(position).getLicense_name());
        } else {
            holder.nameText.setText("");
        }

        if (items != null && !TextUtils.isEmpty(items.get(position).getMedia_gallery_thumb())) {
            ImageLoaderUtils.displayImage(items.get(position).getMedia_gallery_thumb(), holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }

        // A new listener is set on each bind and captures the position, so a recycled view opens
        // the entry it currently shows, not the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QualificationsEdtActivity.class);
                // The licence id is read at click time, so it reflects the list contents at that
                // moment.
                intent.putExtra("id", items.get(position).getLicense_id());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView nameText;

        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.imgQualiction);
            nameText = (TextView) view.findViewById(R.id.tvQualification);
        }
    }
}
