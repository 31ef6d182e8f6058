/*
 * One entry of the user's course study list: course info, name, study type, cover image and sizes,
 * current step, finish condition and score time.
 */
package com.galmetra.android.defaults.me.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;

/**
 * 我的课程学习记录
 */
public class MyCourseStudy {
    private ElsCourseInfo courseInfo;
    private String courseName;
    private String courseStudyType;
    private String couserImage;
    /**
     * Only the four cover-size fields can be changed after construction. The real width and height
     * are write-only here.
     */
    private Integer coverWidth;
    private Integer coverHeight;
    private Float coverRealWidth;
    private Float coverRealHeight;
    private String currentStep;
    private String finishCondition;
    /**
     * This is a boxed Long, so it may be null when no score time is present.
     */
    private Long getScoreTime;

    public ElsCourseInfo getCourseInfo() {
        return courseInfo;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseStudyType() {
        return courseStudyType;
    }

    public String getCouserImage() {
        return couserImage;
    }

    public Integer getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(Integer coverWidth) {
        this.coverWidth = coverWidth;
    }

    public Integer getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(Integer coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverRealWidth(Float coverRealWidth) {
        this.coverRealWidth = coverRealWidth;
    }

    public void setCoverRealHeight(Float coverRealHeight) {
        this.coverRealHeight = coverRealHeight;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public String getFinishCondition() {
        return finishCondition;
    }

    public Long getGetScoreTime() {
        return getScoreTime;
    }

}
