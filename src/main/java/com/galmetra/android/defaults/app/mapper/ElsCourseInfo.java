/*
 * Course record with title, standard, status, cover, video, timing, score and two flags, stored in
 * ELS_COURSE_INFO by ElsCourseInfoDao with id as the primary key. Every field is a nullable
 * wrapper or String, so a NULL column reads back as null rather than 0 or false. It implements
 * Serializable, and all of its field types are serializable as well.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * 课程信息
 */
public class ElsCourseInfo implements Serializable {
    private String id;
    private String courseTitle;
    private String courseStandard;
    private String courseStatus;
    private String coverPath;
    private String coverImgUrl;
    private String videoUrl;
    /**
     * Stored as REAL by ElsCourseInfoDao, unlike ElsScoInfo's minStudyTime, which is a Long.
     */
    private Double minStudyTime;
    private Double score;
    private String stepToGetScore;
    /**
     * Tri-state: ElsCourseInfoDao stores true as 1, false as 0 and null as NULL, and reads any
     * nonzero stored value back as true.
     */
    private Boolean canDownload;
    private Boolean openDsc;

    /**
     * Leaves every field null; ElsCourseInfoDao builds instances through the twelve-argument
     * constructor.
     */
    public ElsCourseInfo() {
    }

    /**
     * Argument order follows the column order of ELS_COURSE_INFO (id first, openDsc last), which
     * ElsCourseInfoDao.readEntity relies on; reordering parameters of the same type here would
     * silently swap fields.
     */
    public ElsCourseInfo(String id, String courseTitle, String courseStandard, String courseStatus, String coverPath, String coverImgUrl, String videoUrl, Double minStudyTime, Double score, String stepToGetScore, Boolean canDownload, Boolean openDsc) {
        this.id = id;
        this.courseTitle = courseTitle;
        this.courseStandard = courseStandard;
        this.courseStatus = courseStatus;
        this.coverPath = coverPath;
        this.coverImgUrl = coverImgUrl;
        this.videoUrl = videoUrl;
        this.minStudyTime = minStudyTime;
        this.score = score;
        this.stepToGetScore = stepToGetScore;
        this.canDownload = canDownload;
        this.openDsc = openDsc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseStandard() {
        return courseStandard;
    }

    public void setCourseStandard(String courseStandard) {
        this.courseStandard = courseStandard;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Double getMinStudyTime() {
        return minStudyTime;
    }

    public void setMinStudyTime(Double minStudyTime) {
        this.minStudyTime = minStudyTime;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getStepToGetScore() {
        return stepToGetScore;
    }

    public void setStepToGetScore(String stepToGetScore) {
        this.stepToGetScore = stepToGetScore;
    }

    public Boolean getCanDownload() {
        return canDownload;
    }

    public void setCanDownload(Boolean canDownload) {
        this.canDownload = canDownload;
    }

    public Boolean getOpenDsc() {
        return openDsc;
    }

    public void setOpenDsc(Boolean openDsc) {
        this.openDsc = openDsc;
    }
}
