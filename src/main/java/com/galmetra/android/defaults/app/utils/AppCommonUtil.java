package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.Context;

import com.galmetra.android.defaults.MainApplication;

/**
 * 退出与注销
 */
public class AppCommonUtil {

    /**
     * 未登录时关闭当前界面
     */
    public static void exitApp(Activity activity) {
        activity.finish();
    }

    /**
     * 注销：清除会话
     */
    public static void logoutApp(Context context) {
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
    }
}
