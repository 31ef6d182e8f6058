/*
 * Holds one user's progress in one course as a plain mutable record: course and user ids, rate,
 * score, study times, plan window, current step and position, and an access flag. It also holds an
 * optional list of ElsScoStudyRecord entries and two amounts. ElsCourseStudyRecordDao builds it
 * through the sixteen-argument constructor when reading rows and reads it through the getters when
 * saving, keyed by courseId. The list and the two amounts have no DAO column, so they live only in
 * memory. Getters return fields as stored, except getStudyRate, which turns null into 0.
 */
package com.galmetra.android.defaults.app.mapper;

import java.util.List;

/**
 * 个人课程学习进度实体
 */
public class ElsCourseStudyRecord {

    private String courseId;
    private String userId;
    private String courseName;
    /**
     * Nullable, but getStudyRate hides a null as 0, so a record saved through the DAO writes 0
     * rather than NULL for it.
     */
    private Float studyRate;
    private Double score;
    private Long lastStudyTime;
    private Float minStudyTime;
    private Long studyTime;
    private Long lastModifyTime;
    private String courseStudyType;
    private String obtainedWay;
    private Long planStartTime;
    private Long planEndTime;
    private String currentStep;
    private Boolean hasPurview;
    /**
     * Primitive, so it starts at 0 and can never be null, unlike the other numeric fields; the DAO
     * reads a NULL column into it as 0.
     */
    private float currentPosition;
    /**
     * Set by no constructor and has no DAO column, so it stays null until setScoStudyRecordList is
     * called.
     */
    private List<ElsScoStudyRecord> scoStudyRecordList;
    /**
     * Like coinAmount, this is outside the sixteen constructor arguments and the DAO columns, so
     * only the setters fill it.
     */
    private Double transAmount;
    private Double coinAmount;

    public Double getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(Double transAmount) {
        this.transAmount = transAmount;
    }

    public Double getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(Double coinAmount) {
        this.coinAmount = coinAmount;
    }

    /**
     * Leaves every reference field null and currentPosition at 0.
     */
    public ElsCourseStudyRecord() {}

    /**
     * Creates a record that carries only its key; all other fields start as null or 0.
     */
    public ElsCourseStudyRecord(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Parameter order matches the DAO column indexes 0 through 15, which readEntity relies on when
     * it passes cursor values by position. Reordering parameters of the same type here would
     * silently swap fields.
     */
    public ElsCourseStudyRecord(String courseId, String userId, String courseName, Float studyRate, Double score,
            Long lastStudyTime, Float minStudyTime, Long studyTime, Long lastModifyTime, String courseStudyType,
            String obtainedWay, Long planStartTime, Long planEndTime, String currentStep, Boolean hasPurview, float currentPosition) {
        this.courseId = courseId;
        this.userId = userId;
        this.courseName = courseName;
        this.studyRate = studyRate;
        this.score = score;
        this.lastStudyTime = lastStudyTime;
        this.minStudyTime = minStudyTime;
        this.studyTime = studyTime;
        this.lastModifyTime = lastModifyTime;
        this.courseStudyType = courseStudyType;
        this.obtainedWay = obtainedWay;
        this.planStartTime = planStartTime;
        this.planEndTime = planEndTime;
        this.currentStep = currentStep;
        this.hasPurview = hasPurview;
        this.currentPosition = currentPosition;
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

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Float getStudyRate() {
        // Unboxes only when non-null, so a missing rate comes back as 0.0f; for example, a record
        // from the one-argument constructor reports 0.
        return studyRate == null ? 0 : studyRate;
    }

    public void setStudyRate(Float studyRate) {
        this.studyRate = studyRate;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Long getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(Long lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public Float getMinStudyTime() {
        return minStudyTime;
    }

    public void setMinStudyTime(Float minStudyTime) {
        this.minStudyTime = minStudyTime;
    }

    public Long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(Long studyTime) {
        this.studyTime = studyTime;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getCourseStudyType() {
        return courseStudyType;
    }

    public void setCourseStudyType(String courseStudyType) {
        this.courseStudyType = courseStudyType;
    }

    public String getObtainedWay() {
        return obtainedWay;
    }

    public void setObtainedWay(String obtainedWay) {
        this.obtainedWay = obtainedWay;
    }

    public Long getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(Long planStartTime) {
        this.planStartTime = planStartTime;
    }

    public Long getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(Long planEndTime) {
        this.planEndTime = planEndTime;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public Boolean getHasPurview() {
        return hasPurview;
    }

    public void setHasPurview(Boolean hasPurview) {
        this.hasPurview = hasPurview;
    }

    public List<ElsScoStudyRecord> getScoStudyRecordList() {
        return scoStudyRecordList;
    }

    public void setScoStudyRecordList(List<ElsScoStudyRecord> scoStudyRecordList) {
        this.scoStudyRecordList = scoStudyRecordList;
    }

    public float getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(float currentPosition) {
        this.currentPosition = currentPosition;
    }
}
