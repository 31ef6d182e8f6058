/*
 * Looks up the drawables named gmcc_guide_1, gmcc_guide_2 and so on in the app's own package and
 * returns their resource ids in order.
 */
package com.galmetra.android.defaults.uc.util;

import com.galmetra.android.defaults.MainApplication;

public class HelpUtil {

	private static String getWelcomeImagePath() {
		// The full "package:drawable/name" form lets getIdentifier be called with a null type and
		// a null package.
		String prefix = MainApplication.getInstance().getPackageName() + ":drawable/gmcc_guide_";
		return prefix;
	}
	
	/**
	 * 获取引导页图片资源
	 */
	public static Integer[] getWelcomeImageRes() {
		// At most 10 ids are collected, and the search stops at the first missing number. If
		// images 1, 2 and 4 exist, only the ids for 1 and 2 are returned; if none exist, the
		// result is an empty array.
		Integer[] helpImgRes = new Integer[10];
		Integer[] helpImgResId = {};
		int i = 0;
		for (i = 0; i < helpImgRes.length; i++) {
			Integer idFlag = MainApplication.getInstance()
					.getResources().getIdentifier(getWelcomeImagePath() + (i + 1), null, null);
			if (idFlag > 0) {
				helpImgRes[i] = idFlag;
			} else {
				helpImgResId = new Integer[i];
				for (int j = 0; j < i; j++) {
					helpImgResId[j] = helpImgRes[j];
				}
				return helpImgResId;
			}
		}
		return helpImgRes;
	}

}
