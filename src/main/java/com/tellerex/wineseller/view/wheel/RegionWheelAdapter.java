/*
 * Lists RegionInfo entries on a wheel by their region label. It reads through the very list given
 * to setData, keeping the reference rather than a copy.
 */
package com.tellerex.wineseller.view.wheel;

import android.content.Context;

import com.tellerex.wineseller.model.RegionInfo;

import java.util.List;

/** Shows each region's label; a null list shows nothing. */
public class RegionWheelAdapter extends AbstractWheelTextAdapter {
	private List<RegionInfo> data;

	public RegionWheelAdapter(Context context) {
	}

	public void setData(List<RegionInfo> data) {
		this.data = data;
	}

	@Override
	public int getItemsCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		// The label is read at call time, so changes to the stored list or its entries show on the
		// next draw.
		return data.get(index).getRegion_label();
	}
}
