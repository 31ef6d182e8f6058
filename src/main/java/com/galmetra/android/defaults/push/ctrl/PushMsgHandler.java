package com.galmetra.android.defaults.push.ctrl;

import com.umeng.message.UmengNotificationClickHandler;

/**
 * 推送通知点击处理
 */
public class PushMsgHandler extends UmengNotificationClickHandler {
}
