/*
 * Groups the click callbacks of the chat input plugins by role. Each provider class holds one of
 * these interfaces and calls a single method on it when its button is tapped.
 */
package com.galmetra.android.defaults.tam.util;

/**
 * 群聊输入栏中活动功能的点击回调
 */
public class TamExtendFuncListener {

    /** 学员：活动回顾 */
    public interface StudentFunction {
        void onActReviewClick();
    }

    /** 管理员：活动设计、上墙 */
    public interface ManagerNormalFunction {
        void onDesignClick();

        void onOnWallClick();
    }

    /** 管理员，活动进行中：公告、签到、投票 */
    public interface ManagerInProgressFunction {
        void onNoticeClick();

        void onSignClick();

        void onVoteClick();
    }
}
