/*
 * Shows categories as a checkbox list and keeps the entity ids of checked rows in selectedIds.
 * setSelectedIds preloads that list, and getView both reads it to draw each checkbox and updates
 * it from the user's checks.
 */
package com.tellerex.wineseller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tellerex.wineseller.R;
import com.tellerex.wineseller.model.CatergoryInfo;

import java.util.List;

public class PerfectInformationAdapter extends BaseAdapter {

    private List<CatergoryInfo> categories;
    /**
     * Entity ids of checked categories. A row is drawn checked when its id is contained here.
     */
    private List<String> selectedIds = new java.util.ArrayList<>();
    private Context context;

    public PerfectInformationAdapter(Context context, List<CatergoryInfo> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    /**
     * Replaces the selection with the given ids, and null keeps the current selection. Nothing is
     * redrawn here, so rows already shown change only when they are next bound.
     */
    public void setSelectedIds(List<String> selectStrings) {
        if (selectStrings != null) {
            selectedIds.clear();
            selectedIds.addAll(selectStrings);
        }
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    public CatergoryInfo getCategory(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_perfectinformation, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.checkBox.setText(getCategory(position).getCategory_label());
        // Shown from selectedIds with no listener set, so a recycled checkbox changes no selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedIds.contains(getCategory(position).getEntity_id()));

        // The listener captures this position, and binding a recycled view replaces it, so a check
        // applies to the category the row now shows. Unchecking removes one occurrence of the id.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String idString = categories.get(position).getEntity_id();
                if (isChecked) {
                    selectedIds.add(idString);
                } else if (selectedIds.contains(idString)) {
                    selectedIds.remove(idString);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        CheckBox checkBox;

        public ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.item_perfectinformation_checkBox);
        }
    }
}
