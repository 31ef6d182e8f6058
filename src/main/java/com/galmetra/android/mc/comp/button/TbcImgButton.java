/*
 * An ImageView used as a button that swaps its image drawable, not its background, between normal,
 * touched and disabled images and performs clicks itself. initAttrs loads the three images, and
 * then initButton shows the normal or the disabled one. It keeps no current state, so each
 * setButtonBg call sets the image again.
 */
package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galmetra.android.mc.R;
import com.galmetra.android.mc.comp.util.CompUtils;

public class TbcImgButton extends ImageView {

	private Drawable normalBackground;
	private Drawable touchBackground;
	private Drawable disabledBackground;
	
	private static enum State{
		ENABLE(),PRESSED(),DISNABLEED(); 
	}
	
	

	public TbcImgButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context,attrs);
		initButton();
	}
	
	public TbcImgButton(Context context) {
		super(context);
	}
	
	public TbcImgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context,attrs);
		initButton();
	}
	
	private void initAttrs(Context context,AttributeSet attrs){
		TypedArray tdarr = context.obtainStyledAttributes(attrs, R.styleable.TbcImgButton);
		normalBackground = tdarr.getDrawable(R.styleable.TbcImgButton_imgBtn_background);
		if(normalBackground == null){
			// Without the attribute, the src image already loaded by ImageView's constructor
			// serves as the normal image.
			normalBackground = this.getDrawable();
		}
		touchBackground = tdarr.getDrawable(R.styleable.TbcImgButton_imgBtn_touchBg);
		disabledBackground = tdarr.getDrawable(R.styleable.TbcImgButton_imgBtn_disnabledBg);
		tdarr.recycle();
	}

	private void initButton(){
		if(this.isEnabled()){
			setButtonBg(State.ENABLE);
		}else{
			setButtonBg(State.DISNABLEED);
		}
	}
	
	private void setButtonBg(State state){
		// A state whose image is null leaves the current image shown.
		if (state == State.PRESSED && touchBackground != null) {
			setImageDrawable(touchBackground);
		}else if(state == State.DISNABLEED && disabledBackground != null){
			setImageDrawable(disabledBackground);
		}else if(state == State.ENABLE && normalBackground != null){
			setImageDrawable(normalBackground);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if(enabled){
			setButtonBg(State.ENABLE);
		}else{
			setButtonBg(State.DISNABLEED);
		}
	}
	
	public void setNormalBackgroundResource(int resId){
		normalBackground = this.getResources().getDrawable(resId);
		// Applies the enabled or disabled image again, so a new normal image shows at once.
		initButton();
	}
	
	public void setTouchBackgroundResource(int resId){
		touchBackground = this.getResources().getDrawable(resId);
		// Shows the normal or disabled image, not the new touch image, which is used on the next
		// ACTION_DOWN.
		initButton();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed even when the view is disabled, so touches do not pass to views
		// behind it.
		if(!this.isEnabled()){
			setButtonBg(State.DISNABLEED);
		}else{
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setButtonBg(State.PRESSED);
				break;
			case MotionEvent.ACTION_CANCEL:
				// A parent took the gesture: release without a click.
				setButtonBg(State.ENABLE);
				break;
			case MotionEvent.ACTION_UP:
				setButtonBg(State.ENABLE);
				// performClick runs only when CompUtils.isClick accepts this release.
				if(CompUtils.isClick(event, this)){
					performClick();
				}
			default:
				break;
			}
		 }
		return true;
	 }
	
}
