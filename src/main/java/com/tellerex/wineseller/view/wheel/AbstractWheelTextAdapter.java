package com.tellerex.wineseller.view.wheel;

import android.content.Context;

/** The items a WheelView shows, as text. */
public abstract class AbstractWheelTextAdapter {
	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);
}
