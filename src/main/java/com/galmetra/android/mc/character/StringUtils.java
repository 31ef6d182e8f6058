/*
 * Null-safe string tests for emptiness, blankness after trimming, and consisting only of ASCII
 * letters.
 */
package com.galmetra.android.mc.character;

/**
 * <p><b>字符串工具类</b></p>
 */
public class StringUtils {

	/** null或长度为0 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** null、空串或只含空白字符 */
	public static boolean isBlank(String str) {
		// trim drops only characters up to U+0020, so a string of full-width spaces is not blank.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** 是否全部由英文字母组成 */
	public static boolean isStr(String str) {
		return str != null && str.matches("[a-zA-Z]+");
	}
}
