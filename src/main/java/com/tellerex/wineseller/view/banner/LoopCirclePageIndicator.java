/*
 * Draws realCount dots spaced four radii apart and centred in the view, and repaints whenever the
 * pager reports a selected page. setViewPager makes this view the pager's page change listener and
 * reads the current item. setRealCount must also be called: with the count at zero nothing is
 * drawn and the measured width is only the padding.
 */
package com.tellerex.wineseller.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per real page (page position modulo the real count), the current one highlighted. The
 * pager's listener is taken by this view, so a listener given to setOnPageChangeListener is called
 * from it.
 */
public class LoopCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Four density-independent pixels, so 8 px on a screen with density 2.
	 */
	private final float radius;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Number of distinct pages. Pager positions may run higher, and onDraw folds them back with
	 * modulo.
	 */
	private int realCount;
	private int currentPage;

	public LoopCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setRealCount(int realCount) {
		this.realCount = realCount;
		requestLayout();
		invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		// Replaces whatever listener the pager had before.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot gets a cell four radii wide. Five dots of radius 8 need 160 px plus padding,
		// and the height is one cell.
		int w = (int) (realCount * radius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (realCount == 0) {
			return;
		}
		float step = radius * 4;
		// Centre of the left-most dot. With a width of 200, five dots and a step of 32, x = (200 -
		// 128) / 2 = 36, and the last centre lands at 36 + 128 = 164.
		float x = (getWidth() - (realCount - 1) * step) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < realCount; i++) {
			// Position 7 with 5 real pages highlights dot 2.
			paint.setColor(i == currentPage % realCount ? 0xFFFF5D6F : 0xFFCCCCCC);
			canvas.drawCircle(x + i * step, y, radius, paint);
		}
	}
}
