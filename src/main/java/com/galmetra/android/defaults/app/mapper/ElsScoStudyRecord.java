/*
 * Holds one user's progress in one sco of a course, linked by scoId, courseId and userId. It
 * records position, a completion flag, last study time, total time and accumulated study time. It
 * is a plain mutable record, and ElsCourseStudyRecord can carry a list of them. Getters return
 * fields as stored, except getStudyTime, which turns null into 0.
 */
package com.galmetra.android.defaults.app.mapper;

public class ElsScoStudyRecord {

    private String scoId;
    private String courseId;
    private String userId;
    private Integer currentPosition;//学习位置
    private Boolean studyComplete;//是否学习完成
    private Long lastStudyTime;//最后一次学习时间
    private Integer totalTime;//视频时长
    private Long studyTime;//累计学习时间

    public ElsScoStudyRecord() {}

    /**
     * Sets only the key; every other field stays null.
     */
    public ElsScoStudyRecord(String scoId) {
        this.scoId = scoId;
    }

    public ElsScoStudyRecord(String scoId, String courseId, String userId, Integer currentPosition, Boolean studyComplete, Long lastStudyTime, Integer totalTime, Long studyTime) {
        this.scoId = scoId;
        this.courseId = courseId;
        this.userId = userId;
        this.currentPosition = currentPosition;
        this.studyComplete = studyComplete;
        this.lastStudyTime = lastStudyTime;
        this.totalTime = totalTime;
        this.studyTime = studyTime;
    }

    public String getScoId() {
        return scoId;
    }

    public void setScoId(String scoId) {
        this.scoId = scoId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(Integer currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Boolean getStudyComplete() {
        return studyComplete;
    }

    public void setStudyComplete(Boolean studyComplete) {
        this.studyComplete = studyComplete;
    }

    public Long getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(Long lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public Long getStudyTime() {
        // The int 0 is widened to long and boxed, so an unset accumulated time reads as 0L and
        // callers can add to it without a null check.
        return studyTime == null ? 0 : studyTime;
    }

    public void setStudyTime(Long studyTime) {
        this.studyTime = studyTime;
    }
}
