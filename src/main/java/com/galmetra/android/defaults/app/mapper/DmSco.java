/*
 * Plain record of one SCO, the course it belongs to and a path, read and written through DmScoDao
 * with scoId as the key.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 已下载的章节（sco）及其本地路径
 */
public class DmSco {
    private String scoId;
    private String courseId;
    private String path;

    /**
     * All fields start null here; DmScoDao builds rows through the three-argument constructor
     * instead.
     */
    public DmSco() {
    }

    public DmSco(String scoId, String courseId, String path) {
        this.scoId = scoId;
        this.courseId = courseId;
        this.path = path;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
