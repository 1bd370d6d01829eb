package com.tellerex.wineseller.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.tellerex.wineseller.model.CustomControlAttr;

/**
 * Styles the TextView from attr: text colour, and a rounded background with solid colour and
 * (dashed when dashWidth is set) border. The colours are resource ids, the sizes pixels.
 */
public class CustomControlStyle {
	public CustomControlStyle(Context ctx, TextView tv, CustomControlAttr attr) {
		Resources res = ctx.getResources();
		tv.setTextColor(res.getColor(attr.textColor));
		GradientDrawable background = new GradientDrawable();
		background.setColor(res.getColor(attr.backgroundColor));
		background.setCornerRadius(attr.radius);
		background.setStroke(attr.borderWidth, res.getColor(attr.borderColor), attr.dashWidth, attr.dashGap);
		tv.setBackgroundDrawable(background);
	}
}
