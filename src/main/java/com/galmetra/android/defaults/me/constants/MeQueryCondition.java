/*
 * Query condition for the paged my-courses request, carrying only the course status filter.
 */
package com.galmetra.android.defaults.me.constants;

/**
 * 我的课程查询条件
 */
public class MeQueryCondition {
    private String courseStatus;

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }
}
