/*
 * Gives a Button separate backgrounds for its normal, pressed and disabled looks, and handles its
 * own clicks. The normal background is the one present after inflation, and the other two come
 * from the TbcButton styled attributes. Touches, setEnabled and initButton all go through
 * updateButtonBg, which remembers the applied state in currentState and skips repeats.
 */
package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.galmetra.android.mc.R;
import com.galmetra.android.mc.comp.util.CompUtils;

public class TbcButton extends Button {
	
	private Drawable pressedBackground;
	private Drawable enableBackground;
	private Drawable disnableBackground;
	private State currentState = State.ENABLE;
	private AttributeSet attrs;
	
	private static enum State{
		ENABLE(),PRESSED(),DISNABLEED(); 
	}
	
	public TbcButton(Context context) {
		super(context);
	}

	public TbcButton(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		initButton(context);
	}
	
	public TbcButton(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle);
		this.attrs = attrs;
		initButton(context);
	}
	
	public void initButton(Context context){
		// Read before any swap, so ENABLE restores the XML or theme background.
		enableBackground = this.getBackground();
		TypedArray tdarr = context.obtainStyledAttributes(attrs, R.styleable.TbcButton);
		pressedBackground = tdarr.getDrawable(R.styleable.TbcButton_button_pressedBackground);
		disnableBackground = tdarr.getDrawable(R.styleable.TbcButton_button_disnabledBackground);
		tdarr.recycle();
		// currentState starts as ENABLE, so only a disabled button needs an update here.
		if(!this.isEnabled()){
			updateButtonBg(State.DISNABLEED);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true below consumes even these events, so touches on a disabled button do not
		// reach views behind it.
		if (!this.isEnabled()) {
			updateButtonBg(State.DISNABLEED);
		}else{
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				updateButtonBg(State.PRESSED);
				break;
			case MotionEvent.ACTION_CANCEL:
				// A parent took the gesture: release without a click.
				updateButtonBg(State.ENABLE);
				break;
			case MotionEvent.ACTION_UP:
				updateButtonBg(State.ENABLE);
				// The pressed look is cleared first, and a click fires only if CompUtils.isClick
				// accepts this release.
				if(CompUtils.isClick(event, this)){
					performClick();
				}
			default:
				break;
			}
		}
		return true;
	}

	private void updateButtonBg(State state) {
		// The state is recorded even when its drawable is null, which leaves the current
		// background in place.
		if(currentState != state){
			if (state == State.PRESSED) {
				if (pressedBackground != null) {
					setBackgroundDrawable(pressedBackground);
				}
			} else if (state == State.DISNABLEED){
				if (disnableBackground != null) {
					setBackgroundDrawable(disnableBackground);
				}
			}else if(state == State.ENABLE){
				if(enableBackground != null){
					setBackgroundDrawable(enableBackground);
				}
			}			
			currentState = state;
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if(this.isEnabled()){
			updateButtonBg(State.ENABLE);
		}else{
			updateButtonBg(State.DISNABLEED);
		}
	}
	
	
	public void setPressedBackground(Drawable pressedBackground) {
		this.pressedBackground = pressedBackground;
	}

	public void setDisnableBackground(Drawable disnableBackground) {
		this.disnableBackground = disnableBackground;
	}
}
