/*
 * Pairs a course with its chapter list for the download-detail view; both fields are private and
 * have no setters, so neither can be reassigned after construction.
 */
package com.galmetra.android.defaults.els.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;

import java.util.List;

/**
 * 课程及其章节列表
 */
public class ElsCourseAndScoInfo {
    private ElsCourseInfo elsCourseInfo;
    private List<ElsScoInfo> elsScoInfoList;

    public ElsCourseAndScoInfo(ElsCourseInfo elsCourseInfo, List<ElsScoInfo> elsScoInfoList) {
        this.elsCourseInfo = elsCourseInfo;
        this.elsScoInfoList = elsScoInfoList;
    }

    public ElsCourseInfo getElsCourseInfo() {
        return elsCourseInfo;
    }

    public List<ElsScoInfo> getElsScoInfoList() {
        return elsScoInfoList;
    }
}
