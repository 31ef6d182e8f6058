/*
 * Callbacks implemented by a course detail screen. They show course info, collection state,
 * enrolment results and the comment box, and they handle progress and error display. Playback
 * comes in three forms: a video chapter, a whole course without video, or a chapter without video,
 * each handed an ElsPlayerResult.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;

/**
 * 课程详情
 */
public interface ElsCourseDetailView {
    void showCourseInfo(ElsCourseInfo elsCourseInfo);

    void showDownLoadBtn();

    void hasCollection(ElsCourseChapter elsCourseChapter);

    /**
     * This receives only the success flag of a collect or uncollect request.
     */
    void collectionOrCancelCourse(Boolean isSuccess);

    /**
     * The string passed here says which action succeeded.
     */
    void collectionOrCancelCourseSuccess(String handType);

    /** 播放视频章节 */
    void playSco(ElsPlayerResult result);

    /** 课程没有视频：以网页学习整门课程 */
    void playNoVideoUrlCourse(ElsPlayerResult result);

    /** 章节没有视频：以网页学习该章节 */
    void playNoVideoUrlScoCourse(ElsPlayerResult result);

    /**
     * This receives the verification result that decides whether the user may load the course.
     */
    void checkUserCanLoadCourse(ElsCourseVerification courseVerification);

    void showApplyCourse();

    /** 选课或移除课程的结果 */
    void showOpenPhoneCourseStudyRecord(ElsCourseInfo openPhoneCourseStudyRecord);

    /** 显示或隐藏评论框（讨论页点评论时回复） */
    void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

    void clearEditContent();

    void showProgress();

    void hideProgress();

    void showErrorMessage(AppErrorInfo errorInfo);
}
