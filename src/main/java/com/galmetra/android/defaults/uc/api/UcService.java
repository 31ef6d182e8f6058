/*
 * Declares the user-center HTTP endpoints as Retrofit methods that return RxJava Observables, with
 * paths relative to the Retrofit base URL. Form-annotated POSTs send their fields url-encoded in
 * the body, and GETs send query parameters. A null field or query value is left out of the
 * request, so ssoLogin with a null timestamp sends no timestamp parameter.
 */
package com.galmetra.android.defaults.uc.api;

import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.uc.domain.LoginResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 用户中心Api：登录、应用数据、用户信息
 */
public interface UcService {

    /**
     * 账号登录，password为AES加密后的密码，clientInfo为客户端信息的JSON
     */
    @FormUrlEncoded
    @POST("v1/uc/login/appLogin.html")
    Observable<LoginResult> appLogin(@Field("corpCode") String corpCode, @Field("loginName") String loginName,
                                     @Field("password") String password, @Field("validateCode") String validateCode,
                                     @Field("clientInfo") String clientInfo);

    /**
     * 单点登录，sign由调用方按约定生成
     */
    @GET("v1/uc/login/ssoLogin.html")
    Observable<LoginResult> ssoLogin(@Query("corpCode") String corpCode, @Query("loginName") String loginName,
                                     @Query("sign") String sign, @Query("timestamp") Long timestamp);

    /**
     * Takes no user parameters. WelcomeModel requests it before the app list and treats it as
     * required data.
     */
    @GET("v1/uc/app/getCloudSetting.html")
    Observable<CloudSetting> getCloudSetting();

    /**
     * Returns the whole app list in one response; WelcomeModel replaces its stored rows with it.
     */
    @GET("v1/uc/app/listMobileApp.html")
    Observable<List<MobileApp>> listMobileApp();

    /**
     * All three values are sent as query parameters; any one that is null is omitted.
     */
    @GET("v1/uc/app/getLatestAppVersion.html")
    Observable<AppVersion> getLatestAppVersion(@Query("appCode") String appCode, @Query("platform") String platform,
                                               @Query("currentVersion") String currentVersion);

    /**
     * The whole UserInfo becomes the request body through the configured converter.
     * Observable<Void> here and below means callers learn only whether the call succeeded or
     * failed.
     */
    @POST("v1/uc/user/updateUserDetail.html")
    Observable<Void> updateUserDetail(@Body UserInfo userInfo);

    /**
     * The file is referred to only by its stored id, passed as a query parameter.
     */
    @GET("v1/uc/user/updateUserFace.html")
    Observable<Void> updateUserFace(@Query("storedFileId") String storedFileId);

    /**
     * 修改密码，新旧密码均为AES加密后的值
     */
    @FormUrlEncoded
    @POST("v1/uc/user/modifyUserPassword.html")
    Observable<Void> modifyUserPassword(@Field("userName") String userName, @Field("newPassword") String newPassword,
                                        @Field("oldPassword") String oldPassword);
}
