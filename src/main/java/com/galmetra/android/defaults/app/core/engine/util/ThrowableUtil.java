/*
 * Maps any failure from a request to an AppErrorInfo whose cause is never null. An AppException
 * carries a server-supplied error as it is, an HTTP error has its error body parsed as JSON, and
 * an I/O failure gets the network error message. Anything else, or any result still lacking a
 * cause, gets the generic request error message.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * 把请求中的异常转为界面展示的AppErrorInfo
 */
public class ThrowableUtil {

    /**
     * 服务端返回错误时带原因的异常
     */
    public static class AppException extends RuntimeException {
        /**
         * Kept so the original AppErrorInfo, including its data, comes back unchanged from
         * throwableToAppErrorInfo.
         */
        private final AppErrorInfo mAppErrorInfo;

        public AppException(AppErrorInfo appErrorInfo) {
            super(appErrorInfo.getCause());
            this.mAppErrorInfo = appErrorInfo;
        }
    }

    /**
     * 服务端的错误取其返回的原因，网络错误给出统一提示
     */
    public static AppErrorInfo throwableToAppErrorInfo(Throwable throwable) {
        AppErrorInfo appErrorInfo = null;
        if (throwable instanceof AppException) {
            appErrorInfo = ((AppException) throwable).mAppErrorInfo;
        } else if (throwable instanceof HttpException) {
            try {
                // A null error body, an unreadable body or invalid JSON all land in the catch and
                // then in the generic fallback below.
                appErrorInfo = new Gson().fromJson(((HttpException) throwable).response().errorBody().string(),
                        AppErrorInfo.class);
            } catch (Exception e) {
                appErrorInfo = null;
            }
        } else if (throwable instanceof IOException) {
            appErrorInfo = new AppErrorInfo();
            appErrorInfo.setCause(ResourcesUtils.getString(R.string.app_network_error));
        }
        // For example, an error body of {"data":"x"} parses with a null cause, so it is replaced
        // here and the data is lost.
        if (appErrorInfo == null || appErrorInfo.getCause() == null) {
            appErrorInfo = new AppErrorInfo();
            appErrorInfo.setCause(ResourcesUtils.getString(R.string.app_request_error));
        }
        return appErrorInfo;
    }
}
