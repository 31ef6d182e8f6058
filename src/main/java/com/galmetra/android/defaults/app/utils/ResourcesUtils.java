/*
 * Reads strings and colors through the application instance, so callers need no Context.
 */
package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.defaults.MainApplication;

/**
 * 读取应用资源
 */
public class ResourcesUtils {

    public static String getString(int resId, Object... formatArgs) {
        // formatArgs fill the resource's format specifiers, for example "%1$s" in the string.
        return MainApplication.getInstance().getResources().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return MainApplication.getInstance().getResources().getColor(resId);
    }
}
