/*
 * EventBus payload carrying a listener to be told whether IM initialisation succeeded;
 * EimUtil.navigateToChatListActivity posts it.
 */
package com.galmetra.android.defaults.eim.domain;

/**
 * 通知初始化IM的事件
 */
public class EventRongIMInit {
    public InitResultListener listener;

    public EventRongIMInit(InitResultListener listener) {
        this.listener = listener;
    }

    public interface InitResultListener {
        public void initResult(boolean isSuccess);
    }
}
