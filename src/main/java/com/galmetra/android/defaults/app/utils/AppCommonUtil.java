/*
 * Sends the user back to the login screen. exitApp also finishes the given activity. logoutApp
 * first blanks the session id and secret key kept by MainApplication.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.uc.ui.LoginActivity;

/**
 * 退出与注销
 */
public class AppCommonUtil {

    /**
     * 未登录时关闭当前界面，回到登录页
     */
    public static void exitApp(Activity activity) {
        toLogin(activity);
        activity.finish();
    }

    /**
     * 注销：清除会话，回到登录页
     */
    public static void logoutApp(Context context) {
        // Session values are blanked before navigating, so the login screen starts with no
        // session.
        MainApplication.setSessionId("");
        MainApplication.setSecretKey("");
        toLogin(context);
    }

    private static void toLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK discards the whole back stack, so Back from login cannot return
        // to the old session's screens. NEW_TASK also allows a non-activity context here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
