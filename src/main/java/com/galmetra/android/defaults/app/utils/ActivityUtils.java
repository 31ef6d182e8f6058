/*
 * Static helpers for toasts and for handing a URL to whatever app views it. The int overloads
 * resolve a string resource and delegate to the String versions.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示与界面相关的工具
 */
public class ActivityUtils {

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name a string resource; getString throws Resources.NotFoundException otherwise.
     */
    public static void showShortToast(Context context, int resId) {
        showShortToast(context, context.getString(resId));
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, int resId) {
        showLongToast(context, context.getString(resId));
    }

    /** 屏幕居中显示的短提示 */
    public static void showCenterShortToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets places the toast mid-screen instead of at its default
        // bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** 交给系统下载（浏览器）打开下载地址 */
    public static void downloadFile(Activity activity, String url) {
        // ACTION_VIEW lets the system choose a handler for the URL, such as a browser. If no
        // installed app can handle it, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
