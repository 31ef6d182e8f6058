/*
 * A comment node whose replies are of the same type, so a comment and its replies form a tree.
 */
package com.galmetra.android.defaults.els.domain;

import java.util.List;

/**
 * 课程评论及其回复
 */
public class ElsCourseComment {
    private String id;
    private String userName;
    private String content;
    private List<ElsCourseComment> replies;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public List<ElsCourseComment> getReplies() {
        return replies;
    }
}
