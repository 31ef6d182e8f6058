/*
 * Mutable holder telling the comment box whether it posts a new comment or replies to an existing
 * one.
 */
package com.galmetra.android.defaults.dis.domain;

/**
 * 评论框的用途：发表评论或回复某条评论
 */
public class CommentConfig {

    public enum Type {
        /**
         * REPLY is the case that circlePosition and commentId describe.
         */
        PUBLIC, REPLY
    }

    public Type commentType;
    /** 被回复评论在列表中的位置 */
    public int circlePosition;
    /** 被回复评论的id */
    public String commentId;
}
