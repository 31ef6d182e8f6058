/*
 * A RadioButton whose image and text colour follow its checked and enabled states. The constructor
 * loads the colours, then the image position and the four images, and finally applies the current
 * pairing through updateState; setChecked and setEnabled call updateState again after each change.
 * updateRadioButtonImg places the image on one side or as the background and records currentState,
 * so a repeated pairing does not place it again. A touch only ever checks the button, so
 * unchecking happens only through setChecked.
 */
package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.galmetra.android.mc.R;

public class TbcRadioButton extends RadioButton {

	private Drawable unCheckedEnabledImg;
	private Drawable unCheckedDisnabledImg;
	private Drawable checkedEnabledImg;
	private Drawable checkedDisnabledImg;
	private int normalColor;
	private int checkedColor;
	private int disableColor;
	private LocationImg locationImg;
	private State currentState;
	private AttributeSet attrs;
	private Context context;

	private static enum State {
		UNCHECKED_ENABLE(), UNCHECKED_DISABLE(), CHECKED_ENABLE(), CHECKED_DISABLE();
	}

	private static enum LocationImg {
		LEFT(), TOP(), RIGHT(), BOTTOM(), Gravity(), BACKGROUND();
	}

	public TbcRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.normalColor = 0;
		this.locationImg = LocationImg.LEFT;
		// No state yet, so the first updateState places the image of whatever state the button is in.
		this.currentState = null;
		this.attrs = attrs;
		// context must be set before initColorStates and initRadioButton, which read attributes
		// through it; colours load first because updateState sets the text colour.
		this.context = context;
		initColorStates();
		initRadioButton();
	}

	public void initRadioButton() {
		initLocationImg();
		// unCheckedEnabledImg must load first, because getDrawable falls back to it for the other
		// three images.
		unCheckedEnabledImg = getDrawable(unCheckedEnabledImg,
				R.styleable.TbcRadioButton_radioButton_uncheckedEnabledImg);
		checkedEnabledImg = getDrawable(checkedEnabledImg,
				R.styleable.TbcRadioButton_radioButton_checkedEnabledImg);
		checkedDisnabledImg = getDrawable(checkedDisnabledImg,
				R.styleable.TbcRadioButton_radioButton_checkedDisabledImg);
		unCheckedDisnabledImg = getDrawable(unCheckedDisnabledImg,
				R.styleable.TbcRadioButton_radioButton_uncheckedDisnableImg);
		updateState();
	}

	private void initLocationImg() {
		TypedArray tdarr = context.obtainStyledAttributes(attrs,
				R.styleable.TbcRadioButton);
		int location = tdarr.getInteger(
				R.styleable.TbcRadioButton_radioButton_locationImg, 0);
		// Values 0 to 4 map to LEFT, TOP, RIGHT, BOTTOM and BACKGROUND; any other value leaves
		// locationImg as it was, which is LEFT after the constructor.
		if (location == 0) {
			locationImg = LocationImg.LEFT;
		} else if (location == 1) {
			locationImg = LocationImg.TOP;
		} else if (location == 2) {
			locationImg = LocationImg.RIGHT;
		} else if (location == 3) {
			locationImg = LocationImg.BOTTOM;
		} else if (location == 4) {
			locationImg = LocationImg.BACKGROUND;
		}
		tdarr.recycle();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// A touch only checks, never unchecks. Returning false on ACTION_DOWN keeps the rest of
		// the gesture from reaching this view, so the press super set (or will set) is undone here.
		cancelLongPress();
		setPressed(false);
		if (this.isEnabled() && !this.isChecked()) {
			this.setChecked(true);
		}
		return false;
	}

	private void updateState() {
		// super's constructor calls setChecked before the colours load; its text colour must stay.
		if (context == null) {
			return;
		}
		if (!this.isChecked() && this.isEnabled()) {
			updateRadioButtonImg(State.UNCHECKED_ENABLE, unCheckedEnabledImg);
			// The text colour is set on every call, even when currentState already matches and the
			// image is left alone.
			this.setTextColor(normalColor);
		} else if (this.isChecked() && this.isEnabled()) {
			updateRadioButtonImg(State.CHECKED_ENABLE, checkedEnabledImg);
			this.setTextColor(checkedColor);
		} else if (!this.isChecked() && !this.isEnabled()) {
			updateRadioButtonImg(State.UNCHECKED_DISABLE, unCheckedDisnabledImg);
			this.setTextColor(disableColor);
		} else if (this.isChecked() && !this.isEnabled()) {
			updateRadioButtonImg(State.CHECKED_DISABLE, checkedDisnabledImg);
			this.setTextColor(disableColor);
		}
	}

	private void updateRadioButtonImg(State state, Drawable img) {
		// A null image leaves both the view and currentState unchanged, so the previous image
		// stays shown.
		if (currentState != state && img != null) {
			if (locationImg == LocationImg.LEFT) {
				// Each side placement replaces all four compound drawables, so an image placed
				// earlier on another side is removed.
				setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
			} else if (locationImg == LocationImg.TOP) {
				setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
			} else if (locationImg == LocationImg.RIGHT) {
				setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
			} else if (locationImg == LocationImg.BOTTOM) {
				setCompoundDrawablesWithIntrinsicBounds(null, null, null, img);
			} else if (locationImg == LocationImg.BACKGROUND) {
				// BACKGROUND leaves the compound drawables untouched.
				setBackgroundDrawable(img);
			}
			currentState = state;
		}
	}

	/**
	 * Keeps a non-null drawable; otherwise it reads the attribute at index and falls back to
	 * unCheckedEnabledImg. If the XML sets only the unchecked-enabled image, the other three get
	 * that same drawable, so only the text colour changes with state.
	 */
	private Drawable getDrawable(Drawable drawable, int index) {
		if (drawable == null) {
			TypedArray tdarr = context.obtainStyledAttributes(attrs,
					R.styleable.TbcRadioButton);
			Drawable drawableRes = tdarr.getDrawable(index);
			if (drawableRes != null) {
				drawable = drawableRes;
			} else {
				drawable = unCheckedEnabledImg;
			}
			tdarr.recycle();
		}
		return drawable;
	}

	private void initColorStates() {
		TypedArray tdarr = context.obtainStyledAttributes(attrs,
				R.styleable.TbcRadioButton);
		// An unset normal colour keeps the view's own text colour from XML or the theme.
		normalColor = tdarr.getColor(
				R.styleable.TbcRadioButton_radioButton_text_color, getCurrentTextColor());
		int checkedColorRes = tdarr
				.getColor(R.styleable.TbcRadioButton_radioButton_check_text_color,
						0);
		// 0 means the attribute is unset; opaque ARGB colors are negative ints
		if (checkedColorRes != 0) {
			checkedColor = checkedColorRes;
		} else {
			// For example, with only the normal colour set, checked text uses the normal colour
			// too; an explicitly transparent 0 also falls back here.
			checkedColor = normalColor;
		}
		int disableColorRes = tdarr
				.getColor(R.styleable.TbcRadioButton_radioButton_disable_text_color,
						0);
		if (disableColorRes != 0) {
			disableColor = disableColorRes;
		} else {
			disableColor = normalColor;
		}
		tdarr.recycle();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateState();
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		updateState();
	}

	public Drawable getUnCheckedEnabledImg() {
		return unCheckedEnabledImg;
	}

	/**
	 * Only stores the image, which appears the next time the view enters that pairing.
	 */
	public void setUnCheckedEnabledImg(Drawable unCheckedEnabledImg) {
		this.unCheckedEnabledImg = unCheckedEnabledImg;
	}

	public Drawable getUnCheckedDisnabledImg() {
		return unCheckedDisnabledImg;
	}

	public void setUnCheckedDisnabledImg(Drawable unCheckedDisnabledImg) {
		this.unCheckedDisnabledImg = unCheckedDisnabledImg;
	}

	public Drawable getCheckedEnabledImg() {
		return checkedEnabledImg;
	}

	public void setCheckedEnabledImg(Drawable checkedEnabledImg) {
		this.checkedEnabledImg = checkedEnabledImg;
	}

	public Drawable getCheckedDisnabledImg() {
		return checkedDisnabledImg;
	}

	public void setCheckedDisnabledImg(Drawable checkedDisnabledImg) {
		this.checkedDisnabledImg = checkedDisnabledImg;
	}

	public LocationImg getLocationImg() {
		return locationImg;
	}

	/**
	 * Only stores the position, which is used the next time the state changes and an image is
	 * placed.
	 */
	public void setLocationImg(LocationImg locationImg) {
		this.locationImg = locationImg;
	}
}
