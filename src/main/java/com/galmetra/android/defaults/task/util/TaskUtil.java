/*
 * Opens the detail page of a survey or exam in AppWebViewActivity, passing the formatted link and
 * the title as intent extras.
 */
package com.galmetra.android.defaults.task.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.home.constants.ExtendBarResourceType;

/**
 * 调查、考试任务
 */
public class TaskUtil {

    /**
     * 打开调查或考试的详情网页
     */
    public static void navigateToTaskDetail(String type, String resourceId, String channel, String title, Activity activity) {
        // Every type other than the survey constant, null included, selects exam. For example,
        // resourceId "7" gives h5/exam/detail.html?id=7 before LinkUtil formats it with the
        // channel.
        String module = ExtendBarResourceType.LINK_TYPE_SURVEY.equals(type) ? "survey" : "exam";
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        intent.putExtra("url", LinkUtil.getFormatLink("h5/" + module + "/detail.html?id=" + resourceId, channel));
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
