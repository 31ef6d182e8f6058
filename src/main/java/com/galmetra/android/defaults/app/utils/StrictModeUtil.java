/*
 * Enables StrictMode checks that only log violations, and only in debug builds.
 */
package com.galmetra.android.defaults.app.utils;

import android.os.StrictMode;

import com.galmetra.android.defaults.BuildConfig;

/**
 * 调试版本开启StrictMode，发布版本不开启
 */
public class StrictModeUtil {

    public static void startStrictModeThreadPolicy() {
        if (BuildConfig.DEBUG) {
            // The thread policy applies to the calling thread. detectAll with penaltyLog reports
            // every violation to the log without crashing.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        }
    }

    public static void startStrictModeVmPolicy() {
        if (BuildConfig.DEBUG) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }
    }
}
