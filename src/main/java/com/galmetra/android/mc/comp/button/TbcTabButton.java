/*
 * A RadioButton styled as a tab, with its own background and text colour for the checked and
 * unchecked states and one text colour shared by the disabled states. The two-argument constructor
 * reads all attributes from one TypedArray and applies them with updateState, which setChecked and
 * setEnabled call after every change. A touch only checks the tab.
 */
package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

import com.galmetra.android.mc.R;

public class TbcTabButton extends RadioButton {

	private static final String TEXT_COLOR = "tabButton_text_color";
	private static final String UNCHECKED_BG = "tabButton_unchecked_bg";
	private static final String CHECKED_BG = "tabButton_checked_bg";
	private static final String CHECKED_TEXT_COLOR = "tabButton_check_text_color";
	private static final String DISABLE_TEXT_COLOR = "tabButton_disable_text_color";
	private Drawable uncheckedBg;
	private Drawable checkedBg;
	private int normalColor;
	private int checkedColor;
	private int disableColor;
	private AttributeSet attrs;

	public TbcTabButton(Context context) {
		super(context);
	}

	public TbcTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.normalColor = 0;
		this.attrs = attrs;
		TypedArray tdarr = context.obtainStyledAttributes(attrs,
				R.styleable.TbcTabButton);
		// Both readers must run before recycle, which frees the shared TypedArray.
		initColorStates(tdarr);
		initRadioButton(tdarr);
		tdarr.recycle();
		// updateState calls made during super's constructor see 0 colours and null backgrounds,
		// and this call applies the loaded values.
		updateState();
	}

	public TbcTabButton(Context context, AttributeSet attrs, int defstyle) {
		super(context, attrs, defstyle);
	}

	public void initRadioButton(TypedArray tdarr) {
		checkedBg = tdarr.getDrawable(R.styleable.TbcTabButton_tabButton_checked_bg);
		uncheckedBg = tdarr.getDrawable(R.styleable.TbcTabButton_tabButton_unchecked_bg);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (this.isEnabled() && !this.isChecked()) {
			this.setChecked(true);
		}
		// Returning false on ACTION_DOWN stops the rest of the gesture from reaching this view.
		return false;
	}

	private void updateState() {
		if (!this.isChecked() && this.isEnabled()) {
			this.setTextColor(normalColor);
			this.setBackgroundDrawable(uncheckedBg);
		} else if (this.isChecked() && this.isEnabled()) {
			this.setTextColor(checkedColor);
			this.setBackgroundDrawable(checkedBg);
		} else if (!this.isChecked() && !this.isEnabled()) {
			this.setTextColor(disableColor);
		} else if (this.isChecked() && !this.isEnabled()) {
			this.setTextColor(disableColor);
		}
	}

	private void initColorStates(TypedArray tdarr) {
		// An unset attribute gives 0, which as an ARGB colour is fully transparent.
		normalColor = tdarr.getColor(
				R.styleable.TbcTabButton_tabButton_text_color, 0);
		disableColor = tdarr.getColor(
				R.styleable.TbcTabButton_tabButton_disable_text_color, 0);
		checkedColor = tdarr.getColor(
				R.styleable.TbcTabButton_tabButton_check_text_color, 0);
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
}
