/*
 * A ranking list entry: its id, display name and status, all as read-only strings.
 */
package com.galmetra.android.defaults.home.domain;

/**
 * 排行榜
 */
public class RankList {
    private String rankId;
    private String rankName;
    private String rankStatus;

    public String getRankId() {
        return rankId;
    }

    public String getRankName() {
        return rankName;
    }

    public String getRankStatus() {
        return rankStatus;
    }
}
