/*
 * Read-only holder. count is kept as a String, so numeric use needs parsing first.
 */
package com.galmetra.android.defaults.dis.domain;

/**
 * 工作圈：未读消息数与最新发布人的头像
 */
public class WorkmateCircle {
    private String count;
    private String face;

    public String getCount() {
        return count;
    }

    public String getFace() {
        return face;
    }
}
