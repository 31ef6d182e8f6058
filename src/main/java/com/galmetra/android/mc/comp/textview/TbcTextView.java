/*
 * A text view whose text color follows a three-value state: normal, pressed while touched, and
 * disabled when the view is disabled. setEnabled and onTouchEvent request states, and
 * updateTextColor applies a color only when the requested state differs from currentState.
 */
package com.galmetra.android.mc.comp.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.mc.R;

public class TbcTextView extends TextView {
	/**
	 * Starts as NORMAL, so the constructor's NORMAL request is a no-op and the text keeps the
	 * color just captured.
	 */
	private State currentState = State.NORMAL;

	private int textColor;
	private int textTouchColor;
	private int textDisableColor;

	public TbcTextView(Context context) {
		super(context);
	}

	public TbcTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray tdarr = context.obtainStyledAttributes(attrs,
				R.styleable.TbcTextView);
		textTouchColor = tdarr.getColor(
				R.styleable.TbcTextView_textView_touchColor, Color.WHITE);
		textDisableColor = tdarr.getColor(
				R.styleable.TbcTextView_textView_disableColor, Color.WHITE);
		textColor = getCurrentTextColor();
		tdarr.recycle();
		if (!isEnabled()) {
			updateTextColor(State.DISNABLEED);
		} else {
			updateTextColor(State.NORMAL);
		}
	}

	public TbcTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			updateTextColor(State.NORMAL);
		} else {
			updateTextColor(State.DISNABLEED);
		}
	}

	private void updateTextColor(State state) {
		// Skipping a repeated state avoids a setTextColor call on every touch event of one
		// gesture.
		if (currentState != state) {
			if (state == State.PRESSED) {
				setTextColor(textTouchColor);
			} else if (state == State.DISNABLEED) {
				setTextColor(textDisableColor);
			} else if (state == State.NORMAL) {
				setTextColor(textColor);
			}
			currentState = state;
		}
	}

	public static boolean isClick(MotionEvent event, View view) {
		if ((event.getX() > 0) && (event.getY() > 0)
				&& (event.getX() < view.getWidth())
				&& (event.getY() < view.getHeight())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While disabled, every event only reasserts the disabled color, yet true is still
		// returned, so the touch is consumed with no click.
		if (!isEnabled()) {
			updateTextColor(State.DISNABLEED);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				updateTextColor(State.PRESSED);
				break;
			}
			case MotionEvent.ACTION_UP: {
				updateTextColor(State.NORMAL);
				// Uses the same strict in-bounds test as isClick: lifting outside the view resets
				// the color without clicking.
				if (isClick(event, this)) {
					performClick();
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				// A parent took the gesture: release without a click.
				updateTextColor(State.NORMAL);
				break;
			}
			}
		}
		return true;
	}

	private enum State {
		NORMAL, PRESSED, DISNABLEED,
	}
}
