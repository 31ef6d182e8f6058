/*
 * Callbacks for a course info screen reached from search results: course data, the load permission
 * check, enrolment results and errors.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;

/**
 * 课程信息（搜索结果进入详情）
 */
public interface ElsCourseInfoView {
    void showCourseInfo(ElsCourseInfo elsCourseInfo);

    void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification);

    void showOpenPhoneCourseStudyRecord(ElsCourseInfo openPhoneCourseStudyRecord);

    void showErrorMessage(AppErrorInfo appErrorInfo);
}
