/*
 * Maps a wheel index to a number counted up from minValue and turns it into text. An optional
 * format is set at construction, and an optional suffix can be added later through setLabel.
 */
package com.tellerex.wineseller.view.wheel;

import android.content.Context;

/** The numbers min..max, formatted with format when given, followed by the label. */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private int minValue;
	private int maxValue;
	private String format;
	private String label;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 1..12 gives 12 items. A max below min gives zero or a
		// negative count.
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		int value = minValue + index;
		// With min 1, format "%02d" and label "h", index 8 gives value 9 and the text "09h".
		String text = format != null ? String.format(format, value) : Integer.toString(value);
		return label != null ? text + label : text;
	}
}
