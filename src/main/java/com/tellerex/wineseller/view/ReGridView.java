package com.tellerex.wineseller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** GridView as tall as all its rows, for use inside a scrolling container. */
public class ReGridView extends GridView {
	public ReGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
