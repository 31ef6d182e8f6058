/*
 * Reads the app's own version name from the package manager.
 */
package com.galmetra.android.mc.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * <p><b>应用信息工具类</b></p>
 */
public class AppInfoUtil {

	/**
	 * 获取应用的版本名，取不到时返回空串
	 */
	public static String getVersionName(Context context) {
		try {
			// Flags 0 requests only the basic package info, which already includes versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
