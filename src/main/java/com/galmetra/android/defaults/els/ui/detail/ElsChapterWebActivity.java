/*
 * Opens a course's study page in the app web view. The course comes from the "ELS" extra, and its
 * title and link are written back into the intent as "title" and "url" before super.onCreate runs.
 * getLink can be overridden so subclasses can target a chapter.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.os.Bundle;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

/**
 * 没有视频的课程以网页学习：打开extra "ELS"课程的学习页，学完时页面以结果511返回
 */
public class ElsChapterWebActivity extends AppWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ElsCourseInfo course = (ElsCourseInfo) getIntent().getSerializableExtra("ELS");
        // These puts must come before super.onCreate. If the "ELS" extra is missing, course is
        // null and this line throws.
        getIntent().putExtra("title", course.getCourseTitle());
        getIntent().putExtra("url", getLink(course));
        super.onCreate(savedInstanceState);
    }

    protected String getLink(ElsCourseInfo course) {
        // Builds the detail link for course.getId() under the "up_my_course" key, then formats it
        // with "android_course".
        return LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink("up_my_course", course.getId()), "android_course");
    }
}
