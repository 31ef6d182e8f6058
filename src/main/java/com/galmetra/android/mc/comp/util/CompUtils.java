/*
 * Passes a motion event and a view straight to TbcTextView.isClick and returns its answer.
 */
package com.galmetra.android.mc.comp.util;

import android.view.MotionEvent;
import android.view.View;

import com.galmetra.android.mc.comp.textview.TbcTextView;

/**
 * 控件公用方法
 */
public class CompUtils {

	/**
	 * 抬起点是否在控件内部
	 */
	public static boolean isClick(MotionEvent event, View view) {
		return TbcTextView.isClick(event, view);
	}
}
