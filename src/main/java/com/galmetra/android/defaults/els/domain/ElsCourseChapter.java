/*
 * The course-chapter response; its chapter list is what both the download-detail presenter and the
 * player model save locally.
 */
package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsScoInfo;

import java.util.List;

/**
 * 课程目录：章节列表与当前用户是否已收藏
 */
public class ElsCourseChapter {
    private Boolean hasCollection;
    private List<ElsScoInfo> scoInfoList;

    public Boolean getHasCollection() {
        return hasCollection;
    }

    public List<ElsScoInfo> getScoInfoList() {
        return scoInfoList;
    }
}
