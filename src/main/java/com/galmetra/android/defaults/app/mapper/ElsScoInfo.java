/*
 * Holds one SCO of a course: its id, owning course id, name, a chapter flag, display order, video
 * and lecture links, lecture text and a minimum study time. Every field is a nullable wrapper or
 * String, set either through the nine-argument constructor or through setters after the
 * no-argument one.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 课程章节（sco）信息
 */
public class ElsScoInfo {
    private String scoId;
    private String courseId;
    private String scoName;
    /**
     * Boolean rather than boolean, so besides true and false it can also be null.
     */
    private Boolean isChapter;
    /**
     * Kept as a String, so any ordering done on it compares text: "10" sorts before "9".
     */
    private String showOrder;
    private String videoUrl;
    private String lectureUrl;
    private String lecture;
    /**
     * A Long here, while ElsCourseInfo keeps its minStudyTime as a Double.
     */
    private Long minStudyTime;

    public ElsScoInfo() {
    }

    /**
     * Several parameters are adjacent Strings, so a swapped argument compiles without error and
     * silently stores values in the wrong fields.
     */
    public ElsScoInfo(String scoId, String courseId, String scoName, Boolean isChapter, String showOrder, String videoUrl, String lectureUrl, String lecture, Long minStudyTime) {
        this.scoId = scoId;
        this.courseId = courseId;
        this.scoName = scoName;
        this.isChapter = isChapter;
        this.showOrder = showOrder;
        this.videoUrl = videoUrl;
        this.lectureUrl = lectureUrl;
        this.lecture = lecture;
        this.minStudyTime = minStudyTime;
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

    public String getScoName() {
        return scoName;
    }

    public void setScoName(String scoName) {
        this.scoName = scoName;
    }

    public Boolean getIsChapter() {
        return isChapter;
    }

    public void setIsChapter(Boolean isChapter) {
        this.isChapter = isChapter;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLectureUrl() {
        return lectureUrl;
    }

    public void setLectureUrl(String lectureUrl) {
        this.lectureUrl = lectureUrl;
    }

    public String getLecture() {
        return lecture;
    }

    public void setLecture(String lecture) {
        this.lecture = lecture;
    }

    public Long getMinStudyTime() {
        return minStudyTime;
    }

    public void setMinStudyTime(Long minStudyTime) {
        this.minStudyTime = minStudyTime;
    }
}
