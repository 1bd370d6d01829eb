/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout held by the scroll
 * view. After the children are drawn it paints a 2 dp bar under the selected tab.
 * setDistributeEvenly must be called before setViewPager, because it is read only while the tabs
 * are built. Selection goes one way: a tab tap sets the pager's item, the pager's onPageSelected
 * reaches selectTab through the inner listener, and selectTab recolours the titles, scrolls, and
 * stores the position that dispatchDraw reads.
 */
package com.tellerex.wineseller.view.smartlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs titled from the pager adapter's getPageTitle. Tapping a tab selects its page and
 * the selected tab follows the pager. The pager's own listener is taken by this layout, so a
 * listener given to setOnPageChangeListener is called from it.
 */
public class SmartTabLayout extends HorizontalScrollView {
	private static final int SELECTED_COLOR = 0xFFFF5D6F;
	private static final int NORMAL_COLOR = 0xFF666666;

	private final LinearLayout tabStrip;
	private final Paint indicatorPaint = new Paint();
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private boolean distributeEvenly;
	private int selectedPosition;

	public SmartTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Lets the strip stretch to the full width when the tabs are narrower than the view, which
		// the weighted layout needs.
		setFillViewport(true);
		indicatorPaint.setColor(SELECTED_COLOR);
		tabStrip = new LinearLayout(context);
		// The strip is the scroll view's one child; a HorizontalScrollView accepts only one.
		addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Drops tabs from an earlier call, so calling this again does not duplicate them.
		tabStrip.removeAllViews();
		viewPager.setOnPageChangeListener(new InternalViewPagerListener());
		PagerAdapter adapter = viewPager.getAdapter();
		float density = getResources().getDisplayMetrics().density;
		// The pager must already have its adapter here.
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			// evenly shared tabs keep narrow sides, so that six titles fit one line across the screen
			int side = (int) ((distributeEvenly ? 4 : 16) * density);
			tab.setSingleLine();
			// At density 2 the sides are 8 px each for even tabs or 32 px otherwise, with 24 px
			// above and below.
			tab.setPadding(side, (int) (12 * density), side, (int) (12 * density));
			// A final copy of the loop index, for the click listener.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SmartTabLayout.this.viewPager.setCurrentItem(position);
				}
			});
			// Even tabs get zero width and weight 1, so they share the width equally; otherwise
			// each tab is as wide as its title.
			tabStrip.addView(tab, distributeEvenly
					? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Marks the page already shown, because the pager reports only later changes through
		// onPageSelected.
		selectTab(viewPager.getCurrentItem());
	}

	private void selectTab(int position) {
		selectedPosition = position;
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			((TextView) tabStrip.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
		}
		View tab = tabStrip.getChildAt(position);
		if (tab != null) {
			// Centres the tab in view. A tab at left 500 with width 100, in a view 400 wide,
			// scrolls to 500 - 150 = 350; the scroll view clamps targets outside its range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		// Redraws so that dispatchDraw moves the bar.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the bar is painted over the tabs.
		super.dispatchDraw(canvas);
		View tab = tabStrip.getChildAt(selectedPosition);
		// A position with no tab, such as before setViewPager, draws no bar.
		if (tab != null) {
			float thickness = 2 * getResources().getDisplayMetrics().density;
			canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), indicatorPaint);
		}
	}

	/**
	 * Forwards all three callbacks to the listener given through setOnPageChangeListener. It
	 * updates the tabs first in onPageSelected.
	 */
	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}
}
