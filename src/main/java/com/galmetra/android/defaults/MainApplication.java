/*
 * Holds process-wide state: the application context and instance, plus the session id, secret key,
 * current user, link scheme and a SHOWFULISHE flag. Each of those values sits in a static field
 * and is saved through TbcSharedpreferences by its setter, and its getter falls back to the saved
 * value when the field is unset. onCreate stores the context and instance first, then starts
 * InitCenter, the download, share, Vhall and push libraries. It then registers activity lifecycle
 * callbacks that close the app from an activity outside the no-login list when no session id
 * exists, and that count started activities to show a background toast.
 */
package com.galmetra.android.defaults;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.app.core.db.GreenDaoContext;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.StrictModeUtil;
import com.galmetra.android.defaults.push.ctrl.PushMsgHandler;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.vhall.business.VhallSDK;

import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class MainApplication extends Application {
	
	/** 用于记录未登录就可访问的activity*/
	private static final List<String> NO_NEED_LOGIN_ACTIVTIES = Arrays.asList(
			"MainActivity", "HelpActivity", "LoginActivity",
			"WelcomeActivity", "AppEnvListActivity", "DebugConfigActivity",
            "DmMainActivity", "CourseDownloadDetailActivity",
			"ElsVideoPlayerActivity");

	/**
	 * Read through isLinkHttps; because the field is public, assigning it directly changes only
	 * this process's copy and never reaches the LINK_HTTPS preference.
	 */
	public static String linkHttps;
	/** 单例模式，提供全局使用 */
	private static MainApplication mInstance;
	// 代表从当前用户登录到app退出时的一次完整的session
	private static String sessionId;
	/**
	 * Cached like sessionId: getSecretKey returns it when non-blank, otherwise the SECRETKEY
	 * preference with an empty default.
	 */
	private static String secretKey;

	/**
	 * Set asynchronously by the push registration callback in onCreate; stays null until onSuccess
	 * runs and is never saved to preferences.
	 */
	public static String device_token;
    /**web端用户id*/

    public static String user_vhall_id = "";

	/**user信息**/
        private static UserInfo userInfo;

    /**
     * A true field returns at once, but a false field may just mean unset, so the saved
     * SHOWFULISHE value (default false) decides; the field is not updated from that read, so each
     * call with a false field reads preferences again.
     */
    public static boolean isshowFuLiShe () {
        if(isshowFuLiShe) {
            return isshowFuLiShe;
        } else {
            return TbcSharedpreferences.get("SHOWFULISHE", false);
        }

    }

    /**
     * Shares its name with the getter above; writing it directly skips the preference save that
     * setIsshowFuLiShe does.
     */
    public static boolean isshowFuLiShe;


    /**
     * 设置福里佘打开标示
     * @param isshowFuLiShe
     */
    public static void setIsshowFuLiShe(boolean isshowFuLiShe) {
        MainApplication.isshowFuLiShe = isshowFuLiShe;
        TbcSharedpreferences.save("SHOWFULISHE", isshowFuLiShe);
    }

	/**
	 * 获取全调initcenter用的Application
	 */
	private static Context mContext;
	/**
	 * Null until onCreate has stored the application context.
	 */
	public static Context getContext() {
		return mContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	    /*设置StrictMode*/
		StrictModeUtil.startStrictModeThreadPolicy();
		StrictModeUtil.startStrictModeVmPolicy();
		// Context and instance are stored before InitCenter and the library calls below, since
		// VhallSDK.init and PushAgent are passed getInstance() and would get null otherwise.
		mContext = getApplicationContext();
		mInstance = this;
		InitCenter.initBeforeLogin(this);
		FileDownloader.init(new GreenDaoContext());
		initUmengShare();
		// VHALL
		VhallSDK.init(getInstance(), getResources().getString(R.string.vhall_app_key),getResources().getString(R.string.vhall_app_secret_key));
		VhallSDK.setLogEnable(true);

        // Registration reports back asynchronously; only onSuccess stores the token, while
        // onFailure just logs its second argument.
        PushAgent mPushAgent = PushAgent.getInstance(getInstance());
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                device_token = deviceToken;
                LogUtil.debug("umeng.token", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.debug("umeng.token", s1);
            }
        });
		mPushAgent.setNotificationClickHandler(new PushMsgHandler());

		isBeforeProcess();
		// Loads the SQLCipher native libraries, which must be present before any database is
		// opened through net.sqlcipher.
		SQLiteDatabase.loadLibs(this);
    }

    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means none of the
     * app's activities is visible.
     */
    public int count = 0;

	/**
	 * 判断应用运行在前台还是后台
     */
	public boolean isFirst = false;

	/**
	 * Registers one callback object for the whole process; only the started and stopped hooks do
	 * work, the others are empty.
	 */
	private void isBeforeProcess(){
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // getSessionId() falls back to preferences, so a session kept there after the
                // process restarted still counts. Started activities that are not in the list exit
                // the app. Every start increments count, as every stop decrements it.
                if (!NO_NEED_LOGIN_ACTIVTIES.contains(activity.getClass().getSimpleName()) && TextUtils.isEmpty(getSessionId())) {
                    /* 如果未登陆则让再次登陆 */
                    AppCommonUtil.exitApp(activity);
                }
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: A starts (1), A opens B (B started 2, A stopped 1), user leaves (B
                // stopped 0): the first time count reaches 0 only sets isFirst, and every later
                // time shows the app name plus the run-in-background text.
                count--;
                if (count == 0) {
					if (isFirst) {
                        ActivityUtils.showShortToast(activity, ResourcesUtils.getString(R.string.app_name) + ResourcesUtils.getString(R.string.run_in_background));
                    } else {
						isFirst = true;
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

	private void initRxJavaErrorHandler() {
		RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
			@Override
			public void handleError(Throwable e) {
				super.handleError(e);
				System.out.println("------->"+ e.getMessage());
			}
		});
	}

	public static synchronized MainApplication getInstance() {
		return mInstance;
	}

	/**
	 * The cached object wins; otherwise the CURRENTUSER JSON is parsed on every call without being
	 * stored in the field, and null comes back when nothing is saved.
	 */
	public static UserInfo getUserInfo() {
		if (null != userInfo) {
			return userInfo;
		} else {
			String userInfo_s = TbcSharedpreferences.get("CURRENTUSER", "");
			if (StringUtils.isNotEmpty(userInfo_s)) {
				return new Gson().fromJson(userInfo_s, UserInfo.class);
			} else {
				return null;
			}
		}
	}

	/**
	 * Keeps the object and its JSON together; passing null saves the JSON text null, which
	 * getUserInfo parses back to null.
	 */
	public static void setUserInfo(UserInfo userInfo) {
		MainApplication.userInfo = userInfo;
		String userInfo_s = new Gson().toJson(userInfo);
		TbcSharedpreferences.save("CURRENTUSER", userInfo_s);
	}

	/**
	 * A blank field (null, empty or whitespace) falls back to the SESSIONID preference with an
	 * empty default; the read value is not cached in the field.
	 */
	public static String getSessionId() {
		if (StringUtils.isNotBlank(sessionId)) {
			return sessionId;
		} else {
			return TbcSharedpreferences.get("SESSIONID", "");
		}
	}

	/**
	 * Saving an empty id makes getSessionId return empty, which onActivityStarted treats as not
	 * logged in.
	 */
	public static void setSessionId(String sessionId) {
		MainApplication.sessionId = sessionId;
		TbcSharedpreferences.save("SESSIONID", sessionId);
	}

	public static String getSecretKey() {
		if (StringUtils.isNotBlank(secretKey)) {
			return secretKey;
		} else {
			return TbcSharedpreferences.get("SECRETKEY", "");
		}
	}

	public static void setSecretKey(String secretKey) {
		MainApplication.secretKey = secretKey;
		TbcSharedpreferences.save("SECRETKEY", secretKey);
	}

	/**
	 * Each of these helpers calls getUserInfo twice, so without a cached object the saved JSON is
	 * parsed twice per call.
	 */
	public static String getCurrentUserId() {
		return getUserInfo() != null ? getUserInfo().getUserId() : null;
	}

	public static String getUserName() {
		return getUserInfo() != null ? getUserInfo().getUserName() : null;
	}

	public static String getCorpCode() {
		return getUserInfo() != null ? getUserInfo().getCorpCode() : null;
	}

	public static String getFaceUrl() {
		return getUserInfo() != null ? getUserInfo().getFaceUrl() : null;
	}

	/**
	 * Runs before onCreate; installing MultiDex here lets classes in secondary dex files load
	 * before onCreate uses them.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

    /**
     * UMShareAPI.get sets up the share API with this context, then PlatformConfig registers the
     * app id and key for each platform.
     */
    private void initUmengShare() {
        UMShareAPI.get(this);
		{
			PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
			PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		}
	}
	
	/**
	 * A blank field is read from the value setLinkHttps stores in preferences. If that is blank
	 * too, it is replaced with "http" in the field only and is not saved.
	 */
	public static String isLinkHttps(){
		if(StringUtils.isBlank(linkHttps)){
			linkHttps = TbcSharedpreferences.get("LINK_HTTPS", "");
		}
		if(StringUtils.isBlank(linkHttps)){
			linkHttps = "http";
		}
		return linkHttps;
	}

	/**
	 * Saves exactly what is given; a blank value makes the next isLinkHttps call fall back to
	 * http.
	 */
	public static void setLinkHttps(String linkHttps) {
		MainApplication.linkHttps = linkHttps;
		TbcSharedpreferences.save("LINK_HTTPS", linkHttps);
	}
}
