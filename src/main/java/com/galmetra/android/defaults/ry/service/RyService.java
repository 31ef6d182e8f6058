/*
 * Owns the IM connection. It takes init requests from the default EventBus, fetches a token,
 * initializes and connects the SDK, and records success for each session id. It registers with the
 * bus in onCreate and unregisters in onDestroy, so requests reach it only while the service
 * exists. After a successful connect, a status listener watches for a kick by another client and
 * posts a logout to the Handler created in onStartCommand.
 */
package com.galmetra.android.defaults.ry.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.eim.domain.EventRongIMInit;
import com.galmetra.android.defaults.ry.util.RyUtil;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RyService extends Service {
	private RyServiceBinder mRyServiceBinder = new RyServiceBinder();
	private Handler mHandler;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return mRyServiceBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The SDK must not keep the kick listener of a destroyed service.
		RongIMClient.setConnectionStatusListener(null);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The no-argument Handler binds to the calling thread's looper, which here is the main
		// thread, so KickRunnable runs there. It is set only here, so kick handling needs the
		// service to have been started, not just bound.
		mHandler = new Handler();
		return START_STICKY;
	}

	private class RyServiceBinder extends Binder {
		public RyService getService() {
			return RyService.this;
		}
	}

	// 存储各个用户融云初始化状态
	private Map<String, Boolean> rongIMInitedStaue = new HashMap<>();

	/**
	 * A missing entry and a null session id both give false, because putRongIMInited never stores
	 * a null key.
	 */
	public boolean isRongIMInited() {
		Boolean result = rongIMInitedStaue.get(MainApplication.getSessionId());
		return result == null ? false : result;
	}

	/**
	 * Writes are dropped while there is no session id. This file stores only true, and only after
	 * a successful connect.
	 */
	public void putRongIMInited(Boolean bl) {
		if (MainApplication.getSessionId() != null) {
			rongIMInitedStaue.put(MainApplication.getSessionId(), bl);
		}
	}

	/**
	 * POSTING delivers on the poster's thread, so the token request starts on whatever thread
	 * posted the event.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void initRongIM(EventRongIMInit event) {

		// A session that is already connected answers at once and only refreshes user info,
		// without reconnecting.
		if (isRongIMInited()) {
			event.listener.initResult(true);
			RyUtil.refreshCurrentUserInfo();
		} else {
			listenTokenGettingStatus(this, event.listener);
		}

	}

	/**
	 * Chains three async steps: fetch the token and app key, initialize the SDK with the key, then
	 * connect. Any failure reports false and leaves the session unmarked, so the next event starts
	 * again from the token fetch.
	 */
	private void listenTokenGettingStatus(final Context context, final EventRongIMInit.InitResultListener listener) {
		RyUtil.getRyToken(new RyUtil.GetTokenStatusListener() {
			@Override
			public void onGetTokenSuccess(String token, String appkey) {

				RyUtil.initRongIM(context, appkey);
				RyUtil.connect(token, context, new RyUtil.ConnectRyServiceStatusListener() {
					@Override
					public void onTokenInvalid() {
						if (listener != null) {
							listener.initResult(false);
						}
					}

					@Override
					public void onConnectSuccess() {
						// Marking first means later init events for this session take the fast
						// path in initRongIM.
						putRongIMInited(true);
						if (listener != null) {
							listener.initResult(true);
						}
						RyUtil.refreshCurrentUserInfo();
						listenConnectStatus(context);
					}

					@Override
					public void onConnectFailed() {
						if (listener != null) {
							listener.initResult(false);
						}
					}
				});
			}

			@Override
			public void onGetTokenFailed(String errorCause) {
				if (listener != null) {
					listener.initResult(false);
				}

			}
		});
	}

	private void listenConnectStatus(final Context context) {

		RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {

			@Override
			public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
				//判断是否被其他客户端挤下去了
				if (RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.equals(status)) {
					//退出登录并提示
					mHandler.post(new KickRunnable(context));
				}
			}
		});
	}

	private class KickRunnable implements Runnable {
		private Context mContext;

		public KickRunnable(Context context) {
			this.mContext = context;
		}

		@Override
		public void run() {
			// Logs out first, then shows the tip with the application context; mContext is the
			// service itself.
			AppCommonUtil.logoutApp(mContext);
			ActivityUtils.showLongToast(MainApplication.getInstance(), R.string.kick_by_phone_tip);
		}
	}

}
