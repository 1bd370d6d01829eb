/*
 * Keeps a current item index plus a pixel offset smaller than one item. Touch moves go to
 * doScroll, which folds each whole item height of offset into the index. A fling runs the Scroller
 * through animator, and animator also calls doScroll once per frame. When the finger lifts without
 * a fling, or the fling ends, justify first animates the leftover offset to the nearest item. It
 * then fixes the index and tells the listeners. Item height is the view height divided by
 * visibleItems; in non-cyclic mode the index is clamped and the offset is held at zero at both
 * ends.
 */
package com.tellerex.wineseller.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing an adapter's items, the current one in the middle. Dragging or flinging
 * scrolls it; it then settles on the nearest item and tells the scroll listeners. setCurrentItem
 * only moves it and tells no one.
 */
public class WheelView extends View {
	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	/**
	 * True from the first move until justify completes, so each started callback is paired with
	 * one finished callback.
	 */
	private boolean scrolling;
	/**
	 * Set while the settling animation runs, so the justify call at its end completes instead of
	 * starting another animation.
	 */
	private boolean justifying;
	/** Pixel shift of the items from their rest place, always less than one item. */
	private float offset;
	/**
	 * Y of the previous touch event, used for per-move deltas.
	 */
	private float lastY;
	/**
	 * Scroller Y already applied, so each frame passes only the change since the previous frame.
	 */
	private int lastScrollerY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector detector;
	/**
	 * Copied before each notification, so a listener may add listeners while it is being called.
	 */
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset advances the scroller to the current time and returns false once
			// it has finished.
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll(y - lastScrollerY);
			lastScrollerY = y;
			if (more) {
				// About 60 frames a second.
				postDelayed(this, 16);
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				context.getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollerY = 0;
				// Starts from 0 with effectively unbounded limits and uses vertical velocity only.
				// A downward fling therefore moves items down, like a downward drag.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x3fffffff, 0x3fffffff);
				// Returning true tells onTouchEvent that the up event was a fling, so it does not
				// justify right away.
				post(animator);
				return true;
			}
		});
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// Keeps the index inside a shorter list: index 7 with 5 items becomes 4.
		if (count > 0 && currentItem >= count) {
			currentItem = count - 1;
		}
		offset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// Out-of-range indices are ignored unless the wheel is cyclic. In cyclic mode, -1 with 5
		// items becomes 4.
		if (count == 0 || !cyclic && (index < 0 || index >= count)) {
			return;
		}
		currentItem = wrap(index, count);
		offset = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		// Java's % keeps the sign of the dividend, so adding count first makes negatives positive:
		// (-1 % 5 + 5) % 5 = 4.
		return (index % count + count) % count;
	}

	private float getItemHeight() {
		// Before layout the height is 0, so the height is derived from the text size instead. With
		// 32 px text that gives 70.4 px items.
		return getHeight() > 0 ? (float) getHeight() / visibleItems : paint.getTextSize() * 2.2f;
	}

	/** Moves the items by dy pixels, stepping the current item as they pass. */
	private void doScroll(float dy) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float h = getItemHeight();
		offset += dy;
		// Truncates toward zero, so only whole items passed count. An offset of 150 with height 60
		// gives 2 steps.
		int steps = (int) (offset / h);
		// A positive dy moves the content down, bringing earlier items to the middle, so the index
		// goes down.
		int pos = currentItem - steps;
		if (cyclic) {
			pos = wrap(pos, count);
		} else if (pos < 0) {
			// At the top only currentItem steps are possible, and the rest of the offset is
			// cleared just below.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			// Chosen so that currentItem - steps equals count - 1. From item 3 of 5 overshooting
			// downward, steps becomes -1.
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		// Keeps only the part below one item. With the numbers above, 150 - 2 * 60 = 30.
		offset -= steps * h;
		// A downward shift at the first item, or an upward one at the last, would show empty
		// space, so it is cancelled.
		if (!cyclic && (pos == 0 && offset > 0 || pos == count - 1 && offset < 0)) {
			offset = 0;
		}
		currentItem = pos;
		invalidate();
	}

	/** Scrolls to the nearest item; once there, scrolling is over. */
	private void justify() {
		float h = getItemHeight();
		// Nearest whole item. An offset of 35 with height 60 rounds to 1 step, leaving dy = 25 to
		// animate.
		int steps = Math.round(offset / h);
		int dy = Math.round(steps * h - offset);
		// The one-pixel tolerance and the justifying flag make the call at the animation's end
		// complete instead of starting again.
		if (!justifying && Math.abs(dy) > 1) {
			justifying = true;
			lastScrollerY = 0;
			scroller.startScroll(0, 0, 0, dy, 300);
			post(animator);
			return;
		}
		justifying = false;
		int count = getItemsCount();
		if (count > 0) {
			// Applies any whole-item rounding that is left, wrapped or clamped as the mode
			// requires.
			currentItem = cyclic ? wrap(currentItem - steps, count)
					: Math.max(0, Math.min(count - 1, currentItem - steps));
		}
		offset = 0;
		invalidate();
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingFinished(this);
			}
		}
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingStarted(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Still consumes the touch when disabled or empty, so the parent does not get it either.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running fling or settle, so it no longer moves the items under
			// the finger.
			removeCallbacks(animator);
			scroller.forceFinished(true);
			justifying = false;
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Listeners hear the start on the first move only. A tap with no move never sets
			// scrolling, and so its up event does not justify.
			startScrolling();
			doScroll(event.getY() - lastY);
			lastY = event.getY();
			break;
		}
		// Every event, the down included, goes to the detector, which needs the whole gesture to
		// recognise a fling.
		boolean flung = detector.onTouchEvent(event);
		if (!flung && scrolling && (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			width = Math.max(width, paint.measureText(adapter.getItemText(i).toString()));
		}
		// Widest item text, plus padding, plus one text size of margin.
		int w = (int) width + getPaddingLeft() + getPaddingRight() + (int) paint.getTextSize();
		// Matches the pre-layout item height times visibleItems: 5 × 70.4 = 352 px with the
		// numbers above.
		int h = (int) (paint.getTextSize() * 2.2f * visibleItems);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getItemHeight();
		float cy = getHeight() / 2f;
		paint.setColor(0xFFDDDDDD);
		canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
		canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Shifts the baseline so the text is centred vertically on y; ascent is negative.
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		// One extra item is drawn on each side, so partly scrolled edge items still show. With 5
		// visible items, i runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = cy + i * h + offset;
			// Only the item within half an item of the centre is drawn dark.
			paint.setColor(Math.abs(y - cy) < h / 2 ? 0xFF333333 : 0xFF999999);
			canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y + baseline, paint);
		}
	}
}
