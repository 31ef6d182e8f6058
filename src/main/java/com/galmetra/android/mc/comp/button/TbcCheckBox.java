/*
 * A CheckBox that shows one of four left-side images, one for each pairing of unchecked or checked
 * with enabled or disabled, and toggles itself on touch. The unchecked-enabled image is the left
 * compound drawable present after inflation, and the other three come from the TbcCheckBox styled
 * attributes. setChecked and setEnabled both call updateState, which picks the pairing and hands
 * it to updateCheckBoxImg, where currentState suppresses repeats. The image setters only store a
 * drawable, and a new image shows the next time the view enters that pairing.
 */
package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

import com.galmetra.android.mc.R;

public class TbcCheckBox extends CheckBox {
	
	private static final String UNCHECKED_DISNABLED_IMG = "checkbox_uncheckedDisnableImg";
	private static final String CHECKED_ENABLED_IMG = "checkBox_checkedEnabledImg";
	private static final String CHECKED_DISNABLED_IMG = "checkbox_checkedDisabledImg";
	private Drawable unCheckedEnabledImg;
	private Drawable unCheckedDisnabledImg;
	private Drawable checkedEnabledImg;
	private Drawable checkedDisnabledImg;
	/**
	 * Assigned only after super's constructor returns, so any updateState call made inside that
	 * constructor finds every image null and changes nothing.
	 */
	private State currentState = State.unchecked_enable;
	private AttributeSet attrs;
	
	private static enum State{
		unchecked_enable(),unchecked_disable(),checked_enable(),checked_disable(); 
	}
	
	public TbcCheckBox(Context context) {
		super(context);
	}

	public TbcCheckBox(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		initCheckBox(context);
	}
	
	public TbcCheckBox(Context context, AttributeSet attrs, int defsyle) { 
		super(context, attrs, defsyle);
		this.attrs = attrs;
		initCheckBox(context);
	}
	
	public void initCheckBox(Context context){
		// getCompoundDrawables returns left, top, right, bottom, so index 0 is the left image.
		unCheckedEnabledImg = this.getCompoundDrawables()[0];
		TypedArray tdarr = context.obtainStyledAttributes(attrs, R.styleable.TbcCheckBox);
		checkedEnabledImg = tdarr.getDrawable(R.styleable.TbcCheckBox_checkBox_checkedEnabledImg);
		checkedDisnabledImg = tdarr.getDrawable(R.styleable.TbcCheckBox_checkbox_checkedDisabledImg);
		unCheckedDisnabledImg = tdarr.getDrawable(R.styleable.TbcCheckBox_checkbox_uncheckedDisnableImg);
		tdarr.recycle();
		// currentState starts at unchecked_enable, so a box that is unchecked and enabled keeps
		// its inflated image.
		updateState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on ACTION_DOWN keeps the rest of the gesture from reaching this view, so
		// the toggle below runs once per touch, and super never sees the release: the press it set
		// (or will set) is undone here.
		super.onTouchEvent(event);
		cancelLongPress();
		setPressed(false);
		// The toggle goes through this class's setChecked, so the image follows it; because super
		// never sees the release, no click is performed for the touch.
		if (this.isEnabled()) {
			if(this.isChecked()){
				this.setChecked(false);
			}else{
				this.setChecked(true);
			}
		}
		return false;
	}
	
	private void updateState(){
		if(!this.isChecked() && this.isEnabled()){
			updateCheckBoxImg(State.unchecked_enable,
					unCheckedEnabledImg);
		}else if(this.isChecked() && this.isEnabled()){
			updateCheckBoxImg(State.checked_enable,
					checkedEnabledImg);
		}else if(!this.isChecked() && !this.isEnabled()){
			updateCheckBoxImg(State.unchecked_disable,
					unCheckedDisnabledImg);
		}else if(this.isChecked() && !this.isEnabled()){
			updateCheckBoxImg(State.checked_disable,
					checkedDisnabledImg);
		}
	}
	
	private void updateCheckBoxImg(State state,Drawable img) {
		// A null image leaves both the view and currentState unchanged, so the previous pairing's
		// image stays.
		if(currentState != state && img != null){
			setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
			currentState = state;
		}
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
	 * Only stores the image; if the view already shows this pairing, the new image appears after
	 * the state leaves it and returns.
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
	 
}
