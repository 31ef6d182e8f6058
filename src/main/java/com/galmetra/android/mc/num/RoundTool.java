/*
 * Rounds floats to a set number of decimal places.
 */
package com.galmetra.android.mc.num;

import java.math.BigDecimal;

/**
 * <p><b>数值舍入工具类</b></p>
 */
public class RoundTool {

	/**
	 * 按指定的小数位数与舍入方式（BigDecimal.ROUND_*）舍入
	 */
	public static float roundFloat(float value, int scale, int roundingMode) {
		// Going through Float.toString rounds 2.675f half-up at scale 2 to 2.68.
		return new BigDecimal(Float.toString(value)).setScale(scale, roundingMode).floatValue();
	}
}
