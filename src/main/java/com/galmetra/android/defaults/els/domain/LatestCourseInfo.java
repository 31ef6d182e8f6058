/*
 * Tile data for the latest courses: id, title, category and cover URL, plus cover dimensions.
 * Width and height can be both read and changed. The real width and height can only be set from
 * this class.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * 首页最新课程
 */
public class LatestCourseInfo {
    private String id;
    private String courseTitle;
    private String categoryName;
    private String coverImgUrl;
    /**
     * Boxed Integer, null until set.
     */
    private Integer coverWidth;
    private Integer coverHeight;
    /**
     * Float, written through setters only.
     */
    private Float coverRealWidth;
    private Float coverRealHeight;

    public String getId() {
        return id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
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
}
