/*
 * Presents a string array as wheel items. setData replaces the array, and the Context passed in is
 * not kept.
 */
package com.tellerex.wineseller.view.wheel;

import android.content.Context;

/** Shows the given strings; a null array shows nothing. */
public class GoodsTypeWheelAdapter extends AbstractWheelTextAdapter {
	private String[] data;

	public GoodsTypeWheelAdapter(Context context) {
	}

	public void setData(String[] data) {
		this.data = data;
	}

	@Override
	public int getItemsCount() {
		return data == null ? 0 : data.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Needs setData to have been called with an array, and an index within that array's
		// length.
		return data[index];
	}
}
