package com.galmetra.android.defaults.dm.view;

import com.galmetra.android.defaults.els.domain.ElsCourseAndScoInfo;

/**
 * 课程下载详情界面
 */
public interface CourseDownloadDetailView {

    /** 显示课程及其章节 */
    void showCourseAndScoList(ElsCourseAndScoInfo elsCourseAndScoInfo);
}
