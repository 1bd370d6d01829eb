package com.tellerex.wineseller.view.wheel;

/** The items a WheelView shows, as text. */
public abstract class AbstractWheelTextAdapter {
	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);
}
