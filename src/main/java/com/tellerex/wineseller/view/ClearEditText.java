/*
 * Adds a clear button to an EditText. The right-hand compound drawable is shown only while the
 * field holds text, and a TextWatcher keeps it in step after every edit. Lifting a finger over
 * that drawable's strip empties the field, and the watcher then hides the icon again.
 */
package com.tellerex.wineseller.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** EditText with a clear icon on the right while it holds text; tapping the icon empties it. */
public class ClearEditText extends EditText {
	private Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable. One set in the layout is reused as the clear icon;
		// otherwise the platform delete icon is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
		}
		// setCompoundDrawables, unlike its intrinsic-bounds variant, draws with the bounds already
		// set, so without this the icon would have zero size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		updateClearIcon();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
	}

	private void updateClearIcon() {
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right slot.
		setCompoundDrawables(d[0], d[1], length() > 0 ? clearDrawable : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is the whole right padding strip that holds the icon. For example, with a
		// width of 400 and a total right padding of 60, any x from 340 up clears the field.
		// Returning true keeps the super handler from seeing that touch.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
