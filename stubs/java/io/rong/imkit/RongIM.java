/*
 * Stand-in for the RongIM chat SDK's RongIM (the IM service cannot be had here). Init and connect
 * answer through the callbacks given: a non-empty token connects, an empty one is reported as
 * incorrect. Chat screens are not rebuilt: starting one is recorded in lastStarted, nothing opens.
 */
package io.rong.imkit;

import android.content.Context;
import android.location.Location;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongIM {
    private static RongIM sInstance;
    public static String appKey;
    /** 最近一次要打开的聊天界面，如 "conversationList"、"private:id"、"group:id" */
    public static String lastStarted;
    public final Map<String, UserInfo> userInfoCache = new HashMap<>();

    /** 未init时为null */
    public static RongIM getInstance() {
        return sInstance;
    }

    public static synchronized void init(Context context, String key) {
        appKey = key;
        if (sInstance == null) {
            sInstance = new RongIM();
        }
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        lastStarted = "private:" + targetId;
    }

    public void startGroupChat(Context context, String targetId, String title) {
        lastStarted = "group:" + targetId;
    }

    public void startConversationList(Context context) {
        lastStarted = "conversationList";
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** 位置提供者 */
    public interface LocationProvider {
        interface LocationCallback {
            void onSuccess(Location location);

            void onFailure(String msg);
        }
    }
}
