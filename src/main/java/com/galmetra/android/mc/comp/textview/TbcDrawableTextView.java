/*
 * A text view that swaps both its text color and one compound drawable while it is pressed. The
 * constructors that take attributes read a touch color and up to four normal/pressed drawable
 * pairs from the view's styleable, and keep the chosen pair and its side in fields. onTouchEvent
 * switches to the pressed color and drawable on down, and back to the captured normal ones on up
 * or cancel. updateDrawable places whichever drawable it is given on the remembered side.
 */
package com.galmetra.android.mc.comp.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.mc.R;

public class TbcDrawableTextView extends TextView {
	/**
	 * Text color captured once at construction. Every release restores this value, so a color set
	 * later through setTextColor lasts only until the next up or cancel.
	 */
	private int textColor;
	private int textTouchColor;

	private Drawable normalDrawable;
	private Drawable pressedDrawable;

	/**
	 * Side used for the drawable; it stays LEFT when no complete pair is declared.
	 */
	private DrawableLocation drawableLocation = DrawableLocation.LEFT;

	public TbcDrawableTextView(Context context) {
		super(context);
	}

	public TbcDrawableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTextColor(context, attrs);
		initDrawable(context, attrs);
	}

	public TbcDrawableTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initTextColor(context, attrs);
		initDrawable(context, attrs);
	}

	private void initTextColor(Context context, AttributeSet attrs) {
		TypedArray tdarr = context.obtainStyledAttributes(attrs,
				R.styleable.TbcDrawableTextView);
		textTouchColor = tdarr.getColor(
				R.styleable.TbcDrawableTextView_drawableTextView_touchColor,
				Color.WHITE);
		// Read after super has applied the layout's text attributes, so this is the color the view
		// starts with.
		textColor = getCurrentTextColor();
		tdarr.recycle();
	}

	private void initDrawable(Context context, AttributeSet attrs) {
		TypedArray tdarr = context.obtainStyledAttributes(attrs,
				R.styleable.TbcDrawableTextView);

		Drawable normalDrawableTopImg = tdarr
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_drawableTop);
		Drawable normalDrawableBottomImg = tdarr
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_drawableBottom);
		Drawable normalDrawableLeftImg = tdarr
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_drawableLeft);
		Drawable normalDrawableRightImg = tdarr
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_drawableRight);

		Drawable pressedDrawableTopImg = tdarr
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_pressedDrawableTop);
		Drawable pressedDrawableBottomImg = tdarr
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_pressedDrawableBottom);
		Drawable pressedDrawableLeftImg = tdarr
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_pressedDrawableLeft);
		Drawable pressedDrawableRightImg = tdarr
				.getDrawable(R.styleable.TbcDrawableTextView_drawableTextView_pressedDrawableRight);

		// A pair counts only when both its states are set, and each later check overwrites earlier
		// ones, so precedence is right, left, top, bottom; declaring both a top and a right pair
		// yields the right pair.
		if (normalDrawableBottomImg != null && pressedDrawableBottomImg != null) {
			drawableLocation = DrawableLocation.BOTTOM;
			normalDrawable = normalDrawableBottomImg;
			pressedDrawable = pressedDrawableBottomImg;
		}

		if (normalDrawableTopImg != null && pressedDrawableTopImg != null) {
			drawableLocation = DrawableLocation.TOP;
			normalDrawable = normalDrawableTopImg;
			pressedDrawable = pressedDrawableTopImg;
		}

		if (normalDrawableLeftImg != null && pressedDrawableLeftImg != null) {
			drawableLocation = DrawableLocation.LEFT;
			normalDrawable = normalDrawableLeftImg;
			pressedDrawable = pressedDrawableLeftImg;
		}

		if (normalDrawableRightImg != null && pressedDrawableRightImg != null) {
			drawableLocation = DrawableLocation.RIGHT;
			normalDrawable = normalDrawableRightImg;
			pressedDrawable = pressedDrawableRightImg;
		}

		tdarr.recycle();

		// With no complete pair normalDrawable is null, and this call leaves any existing compound
		// drawables untouched.
		updateDrawable(normalDrawable);
	}

	/**
	 * Strict bounds in view-local coordinates: for a view 100 wide, x = 50 counts, but x = 0 or x
	 * = 100 does not.
	 */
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
		// Returning true for every action keeps the whole gesture here, so up and cancel arrive;
		// move events fall through and keep the pressed look.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			setTextColor(textTouchColor);
			updateDrawable(pressedDrawable);
			break;
		}
		case MotionEvent.ACTION_UP: {
			setTextColor(textColor);
			updateDrawable(normalDrawable);
			// A click fires only if the finger lifts inside the view, so sliding off before
			// release restores the look without a click.
			if (isClick(event, this)) {
				performClick();
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			// A parent took the gesture: release without a click.
			setTextColor(textColor);
			updateDrawable(normalDrawable);
			break;
		}
		}
		return true;
	}

	/**
	 * Replaces all four compound drawables, clearing the other sides; a null drawable is ignored.
	 */
	public void updateDrawable(Drawable drawable) {
		if (drawable != null) {

			if (drawableLocation == DrawableLocation.LEFT) {
				setCompoundDrawablesWithIntrinsicBounds(drawable, null, null,
						null);
			} else if (drawableLocation == DrawableLocation.TOP) {
				setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
						null);
			} else if (drawableLocation == DrawableLocation.RIGHT) {
				setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
						null);
			} else if (drawableLocation == DrawableLocation.BOTTOM) {
				setCompoundDrawablesWithIntrinsicBounds(null, null, null,
						drawable);
			}

		}
	}

	private enum DrawableLocation {
		LEFT, TOP, RIGHT, BOTTOM,
	}

}
