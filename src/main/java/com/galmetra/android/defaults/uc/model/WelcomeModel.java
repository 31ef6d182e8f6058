/*
 * Handles the welcome screen's data work against UcService and reports each outcome to an
 * IWelcomePresenter. Account login, auto-login from the stored last user and single sign-on all go
 * through one private login step. That step stores the session, secret key and user both in
 * MainApplication and locally. getAppData then fetches the cloud setting and, only after that
 * succeeds, the mobile app list. Each request's Subscription is kept so that close can cancel
 * whatever is still running.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.core.engine.util.AESUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.MobileAppDao;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.LoginResult;
import com.galmetra.android.defaults.uc.presenter.IWelcomePresenter;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.util.AppClientInfoUtil;
import com.galmetra.android.mc.character.DesEncrypt;
import com.galmetra.android.mc.character.StringUtils;
import com.google.gson.Gson;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * 欢迎页数据：登录，保存用户与会话，加载云端配置与应用列表
 */
public class WelcomeModel {

    /** 启动广告图，来自云端配置，为空时不显示广告页 */
    public static String AD_IMG_URL;

    /**
     * Receives every success and failure callback produced by this model.
     */
    private IWelcomePresenter mPresenter;
    private Subscription mLoginSubscription;
    /**
     * Holds the cloud-setting request first and is then replaced by the app-list request, so close
     * cancels whichever step is in flight.
     */
    private Subscription mAppDataSubscription;

    public WelcomeModel(IWelcomePresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 账号登录：密码AES加密后发送，附带上次登录失败时的验证码
     */
    public void getUserInfo(String corpCode, String loginName, String passWord) {
        if (StringUtils.isEmpty(loginName)) {
            // 冷启动没有登录参数：开启自动登录且保存了最近登录用户时，用其DES加密保存的密码登录
            UserInfo lastUser = LoginLocalDataSource.getLastLoginUser();
            // All three conditions must hold. Otherwise the presenter gets a failure carrying the
            // password hint text, and no request is sent.
            if (!LoginLocalDataSource.isAutoLogin() || lastUser == null || lastUser.getPassword() == null) {
                AppErrorInfo appErrorInfo = new AppErrorInfo();
                appErrorInfo.setCause(MainApplication.getContext().getString(R.string.login_password_hint));
                mPresenter.loginFailure(appErrorInfo);
                return;
            }
            corpCode = lastUser.getCorpCode();
            loginName = lastUser.getLoginName();
            // The stored password is DES-encrypted with a fixed key. Decrypting it yields the
            // plain password, which is then AES-encoded for the request exactly like a typed one.
            passWord = DesEncrypt.decrypt(lastUser.getPassword(), "tbc");
        }
        UcService ucService = ServiceManager.getService(UcService.class);
        // Device and app details are sent as a JSON string in the clientInfo form field.
        String clientInfo = new Gson().toJson(AppClientInfoUtil.getAppClientInfo());
        // The server receives the AES-encoded password. The plain password is handed to login so
        // it can be stored for a later auto-login. The validate code is whatever LoginActivity
        // currently holds in its static VALIDATE_CODE_VALUE.
        login(ucService.appLogin(corpCode, loginName, AESUtil.encode(passWord),
                LoginActivity.VALIDATE_CODE_VALUE, clientInfo), passWord);
    }

    /**
     * 单点登录，没有密码可保存
     */
    public void getSsoUserInfo(String corpCode, String loginName, String sign, Long timestamp) {
        UcService ucService = ServiceManager.getService(UcService.class);
        // Passing null tells login not to store a password for this user.
        login(ucService.ssoLogin(corpCode, loginName, sign, timestamp), null);
    }

    /**
     * Shared completion path for both kinds of login; passWord is null for single sign-on.
     * Retrofit emits a single result, so all the work happens in onNext and onCompleted is left
     * empty.
     */
    private void login(Observable<LoginResult> observable, final String passWord) {
        mLoginSubscription = observable
                .compose(RxJavaUtil.<LoginResult>applySchedulers())
                .subscribe(new Observer<LoginResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any network or server error is converted to AppErrorInfo, and nothing is
                        // stored.
                        mPresenter.loginFailure(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(LoginResult loginResult) {
                        UserInfo userInfo = loginResult.getUserInfo();
                        // 离线登录时用DES解密比对
                        if (passWord != null) {
                            // Re-encrypts the plain password with the same fixed DES key before
                            // saving, so the stored form matches what the auto-login path
                            // decrypts.
                            userInfo.setPassword(DesEncrypt.encrypt(passWord, "tbc"));
                        }
                        // Session, key and user are set on MainApplication and persisted before
                        // loginSuccess fires, so the presenter can rely on them as soon as it is
                        // notified.
                        MainApplication.setSessionId(loginResult.getSessionId());
                        MainApplication.setSecretKey(loginResult.getSecretKey());
                        MainApplication.setUserInfo(userInfo);
                        LoginLocalDataSource.saveUserInfo(userInfo);
                        // Turning auto-login on here lets the next cold start, called without
                        // login arguments, log in from the saved user.
                        LoginLocalDataSource.updateAutoLoginSp(true);
                        // Clears the captcha value so it is not sent again with a later login.
                        LoginActivity.VALIDATE_CODE_VALUE = "";
                        mPresenter.loginSuccess();
                    }
                });
    }

    /**
     * 云端配置是必需数据，应用列表加载失败只提示
     */
    public void getAppData() {
        // Declared final so the anonymous observer can pass the same service on to the app-list
        // request.
        final UcService ucService = ServiceManager.getService(UcService.class);
        mAppDataSubscription = ucService.getCloudSetting()
                .compose(RxJavaUtil.<CloudSetting>applySchedulers())
                .subscribe(new Observer<CloudSetting>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Without the cloud setting nothing else is loaded, and the app list is
                        // not requested.
                        mPresenter.loadNecessaryDataFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                    }

                    @Override
                    public void onNext(CloudSetting cloudSetting) {
                        // Static, so other screens can read the ad image URL once this returns. It
                        // is overwritten on each successful load.
                        AD_IMG_URL = cloudSetting.getAdImgUrl();
                        WelcomeLocalDataSource.saveCloudSetting(cloudSetting);
                        // The app list is requested only after the cloud setting has been stored,
                        // which keeps the two steps in order.
                        getMobileApps(ucService);
                    }
                });
    }

    private void getMobileApps(UcService ucService) {
        mAppDataSubscription = ucService.listMobileApp()
                .compose(RxJavaUtil.<List<MobileApp>>applySchedulers())
                .subscribe(new Observer<List<MobileApp>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The app list is optional. Its failure is reported, and then the same
                        // success callback as the normal path fires, so startup continues with
                        // whatever app rows were already stored.
                        mPresenter.loadUnnecessaryDataFailed(ThrowableUtil.throwableToAppErrorInfo(throwable));
                        mPresenter.loadNecessaryDataSuccess();
                    }

                    @Override
                    public void onNext(List<MobileApp> mobileApps) {
                        MobileAppDao mobileAppDao = (MobileAppDao) DaoUtil.getDao(MobileApp.class);
                        // Clearing first makes the table match the server list exactly and drops
                        // apps that are no longer returned; an empty list leaves the table empty.
                        mobileAppDao.deleteAll();
                        mobileAppDao.insertOrReplaceInTx(mobileApps);
                        mPresenter.loadNecessaryDataSuccess();
                    }
                });
    }

    /**
     * 取消未完成的请求
     */
    public void close() {
        // Each subscription is null if its request was never started. Unsubscribing stops any
        // later callback to the presenter from that request.
        if (mLoginSubscription != null && !mLoginSubscription.isUnsubscribed()) {
            mLoginSubscription.unsubscribe();
        }
        if (mAppDataSubscription != null && !mAppDataSubscription.isUnsubscribed()) {
            mAppDataSubscription.unsubscribe();
        }
    }
}
