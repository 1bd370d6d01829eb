/*
 * Draws a row of title tabs with a coloured line under the current one, for pairing with a
 * ViewPager. setTitles builds the children, each from the listener's getTitleView or from a
 * default layout; colours, text size, firstPosition and the line mode are read as each default tab
 * is created, so they must be set before setTitles. Global layout listeners record where the line
 * starts and ends, setIndicatorPosition shifts it by whole tab widths, and dispatchDraw paints it
 * over the children.
 */
package com.tellerex.wineseller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerex.wineseller.R;

/**
 * ViewPager切换指示标签
 */
public class SimpleViewPagerIndicator extends LinearLayout
{

	private String[] titles;// 指示View的标题数据
	private int titleCount;// 标题数量
	private int textColor = 0xFF000000;
	private int textSize = 14;// 标题文字大小
	private TitleListener titleListener;// 标题View点击事件
	private float indicatorOffset;// 指示线的偏移
	private Paint linePaint = new Paint();// 指示线画笔
	private float lineEnd = 0f;// 线结束位置
	private int selectedTextColor = 0xFF00FF00;
	private int firstPosition = -1;
	private float lineStart = 0f;// 指示线开始的位置
	private boolean lineForTextView = false;// 指示线是否是文字的宽度

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initColors(context);
	}

	public SimpleViewPagerIndicator(Context context)
	{
		this(context, null);
		initColors(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH)
	{
		super.onSizeChanged(w, h, oldW, oldH);
	}

	/**
	 * 初始化画笔数据
	 */
	private void initColors(Context context)
	{
		// Resource colours replace the field defaults, so the colour setters only take effect when
		// called after construction.
		textColor = context.getResources().getColor(R.color.grey_french);
		selectedTextColor = context.getResources().getColor(R.color.green);
		linePaint.setColor(context.getResources().getColor(R.color.green));
		linePaint.setStrokeWidth(9f);
	}

	/**
	 * @param firstPosition the firstPosition to set
	 */
	public void setFirstPosition(int firstPosition)
	{
		this.firstPosition = firstPosition;
	}

	/**
	 * 设置标题文字大小
	 * @param size
	 */
	public void setTextSize(int size)
	{
		this.textSize = size;
	}

	/**
	 * 设置标题颜色
	 * @param color
	 */
	public void setTextColor(int color)
	{
		this.textColor = color;
	}

	/**
	 * @param color the selectedTextColor to set
	 */
	public void setTextColorWhenSelect(int color)
	{
		this.selectedTextColor = color;
	}

	/**
	 * 设置标题数据
	 * @param titles
	 * @param titleListener
	 */
	public void setTitles(String[] titles, TitleListener titleListener)
	{
		this.titles = titles;
		// titles must not be null; its length also sets the weight sum and the divisor used in
		// setIndicatorPosition.
		this.titleCount = titles.length;
		this.titleListener = titleListener;
		addTitleViews();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// The line is drawn after the children so it sits on top of them.
		super.dispatchDraw(canvas);
		canvas.save();
		// Moves the origin to the tab offset and two pixels above the bottom edge; the 9-pixel
		// stroke is centred on that y.
		canvas.translate(indicatorOffset, getHeight() - 2);
		canvas.drawLine(lineStart, 0, lineEnd, 0, linePaint);
		canvas.restore();
	}

	/**
	 * 设置滑动条的偏移位置
	 * @param position
	 */
	public void setIndicatorPosition(int position)
	{
		// Integer division: with a width of 1000 and 3 titles each step is 333, so position 2
		// gives 666. titleCount must be non-zero, so setTitles has to run first.
		indicatorOffset = getWidth() / titleCount * position;
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 添加标题View
	 */
	private void addTitleViews()
	{
		// Clearing old children lets setTitles be called again to replace the tabs rather than
		// append to them.
		if (getChildCount() > 0)
		{// 移除以前的
			removeAllViews();
		}
		// Each default tab has weight 1, so with weightSum equal to the count they share the width
		// equally; a custom view keeps its own layout params.
		setWeightSum(titleCount);
		for (int i = 0; i < titleCount; i++)
		{
			if (titleListener == null)
			{
				addView(createTitleView(i));
			}
			else
			{
				// A null from getTitleView falls back to the default tab for that position.
				View view = titleListener.getTitleView(i);
				if (view == null)
				{
					addView(createTitleView(i));
				}
				else
				{
					addView(view);
				}
			}
		}
	}

	/**
	 * 线的宽度是否和文字一样宽
	 * @param lineForTextView the lineForTextView to set
	 */
	public void setLineForTextView(boolean lineForTextView)
	{
		this.lineForTextView = lineForTextView;
	}

	/**
	 * 创建出标题View
	 * @param position
	 * @return View
	 */
	private View createTitleView(int position)
	{

		View view = View.inflate(getContext(), R.layout.view_vpitem, null);
		LayoutParams layoutParams = new LayoutParams(0,LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1f;
		view.setLayoutParams(layoutParams);
		final TextView tView = (TextView) view.findViewById(R.id.view_vpItem_tv);
		TextView lineView = (TextView) view.findViewById(R.id.line);
		// The default of -1 matches no position, so no tab starts highlighted.
		if (position == this.firstPosition)
		{
			tView.setTextColor(selectedTextColor);
		}
		else {
			tView.setTextColor(textColor);
		}
		tView.setText(titles[position]);
		tView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// The tag carries the index for the click handler, which parses it back from its string
		// form.
		view.setTag(position);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)

			{
				// Without a listener a tap does nothing, not even recolouring.
				if (titleListener != null)
				{
					titleListener.onTitleSelected(Integer.parseInt("" + v.getTag()));
					// Recolours every child by looking up view_vpItem_tv, so any custom view from
					// getTitleView must contain a TextView with that id.
					for (int i = 0; i < titleCount; i++)
					{
						TextView tView = (TextView) getChildAt(i).findViewById(R.id.view_vpItem_tv);
						if (i == Integer.parseInt(v.getTag().toString()))
						{
							tView.setTextColor(selectedTextColor);
						}
						else
						{
							tView.setTextColor(textColor);
						}
					}
				}
			}
		});
		if (this.lineForTextView)
		{
			tView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout()
				{
					// lineEnd is shared by all tabs and keeps the largest right edge reported,
					// while lineStart takes the x of whichever text laid out last; both are
					// relative to the tab, and dispatchDraw adds indicatorOffset.
					lineEnd = (lineEnd > tView.getX() + tView.getWidth() ? lineEnd : tView.getX() + tView.getWidth());
					lineStart = tView.getX();
				}
			});
		}
		else {
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout()
				{
					// The line spans one whole tab, from 0 to its width; whichever tab lays out
					// last sets the value.
					lineEnd =  view.getWidth();
					lineStart = 0;
				}
			});
		}
		

		return view;
	}

	/**
	 * getTitleView may return null to get the default tab; onTitleSelected receives the tapped
	 * tab's index.
	 */
	public static interface TitleListener
	{
		void onTitleSelected(int position);

		View getTitleView(int position);
	}
}
