/*
 * Reads device identity, OS release and form factor from system settings, build constants and the
 * screen configuration.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceInfoUtil {

    /** 设备标识（ANDROID_ID） */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 系统版本号 */
    public static String getPhoneOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 厂商与型号 */
    public static String getDeviceInfo() {
        // Manufacturer and model joined by a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** 大屏设备为pad，其余为phone */
    public static String getClientType(Context context) {
        // Masking screenLayout isolates the size class. LARGE and XLARGE give "pad", while SMALL,
        // NORMAL and UNDEFINED give "phone".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }
}
