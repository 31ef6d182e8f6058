/*
 * Points the caller's intent at ElsSyncService and starts it, keeping every extra the caller set.
 */
package com.galmetra.android.defaults.els.service;

import android.content.Context;
import android.content.Intent;

/**
 * 启动学习记录同步服务，intent带"courseId"（及"singleSync"、"isComplete"）
 */
public class ElsSyncServiceUtil {

    public static void startService(Context context, Intent intent) {
        // Replaces any component already set on the intent.
        intent.setClass(context, ElsSyncService.class);
        context.startService(intent);
    }
}
