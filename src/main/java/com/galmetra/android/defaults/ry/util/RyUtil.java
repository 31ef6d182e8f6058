/*
 * Wraps the RongIM chat setup: it fetches the user's token and appKey from the server, initializes
 * RongIM with the appKey, connects with the token, and refreshes the current user's cached display
 * info. Results come back through the two listener interfaces. RongIM must be initialized with the
 * appKey before connect is called with the token, and these methods do not enforce that order
 * themselves.
 */
package com.galmetra.android.defaults.ry.util;

import android.content.Context;
import android.net.Uri;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.ry.api.RyHttpService;
import com.galmetra.android.defaults.ry.domain.RyToken;
import com.galmetra.android.mc.character.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import rx.Observer;

/**
 * 融云Util：获取token、初始化、连接、刷新当前用户信息
 */
public class RyUtil {

    /**
     * 获取token的结果
     */
    public interface GetTokenStatusListener {
        void onGetTokenSuccess(String token, String appkey);

        void onGetTokenFailed(String errorCause);
    }

    /**
     * 连接融云的结果
     */
    public interface ConnectRyServiceStatusListener {
        /** token无效 */
        void onTokenInvalid();

        void onConnectSuccess();

        void onConnectFailed();
    }

    /**
     * 向服务器获取当前用户的token与appKey
     */
    public static void getRyToken(final GetTokenStatusListener listener) {
        ServiceManager.getService(RyHttpService.class).getToken()
                .compose(RxJavaUtil.<RyToken>applySchedulersAndHandleError())
                .subscribe(new Observer<RyToken>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        listener.onGetTokenFailed(ThrowableUtil.throwableToAppErrorInfo(throwable).getCause());
                    }

                    @Override
                    public void onNext(RyToken ryToken) {
                        // onCompleted does nothing, so the listener hears only success or failure.
                        listener.onGetTokenSuccess(ryToken.getToken(), ryToken.getAppKey());
                    }
                });
    }

    public static void initRongIM(Context context, String appKey) {
        RongIM.init(context, appKey);
    }

    public static void connect(String token, Context context, final ConnectRyServiceStatusListener listener) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                listener.onTokenInvalid();
            }

            @Override
            public void onSuccess(String userId) {
                listener.onConnectSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                listener.onConnectFailed();
            }
        });
    }

    /**
     * 把当前用户的名字和头像交给融云显示
     */
    public static void refreshCurrentUserInfo() {
        // Does nothing until RongIM has an instance and a user is logged in. A blank face URL is
        // sent as a null Uri instead of being parsed.
        if (RongIM.getInstance() != null && MainApplication.getUserInfo() != null) {
            String faceUrl = MainApplication.getFaceUrl();
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(MainApplication.getCurrentUserId(),
                    MainApplication.getUserName(), StringUtils.isBlank(faceUrl) ? null : Uri.parse(faceUrl)));
        }
    }
}
