/*
 * Resolves a mobile app's display name and icon, and opens the app as a web page. A name comes
 * from the saved record first, then from a string resource keyed by app code, then is an empty
 * string. An icon is a drawable keyed by app code, or a shared default. Links are relative paths
 * under h5/ built from the app code.
 */
package com.galmetra.android.defaults.square.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.MobileAppDao;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 移动应用（模块）
 */
public class MobileAppUtil {

    /**
     * 应用名：取已保存的应用的名称，没有时为默认名称
     */
    public static String getAppName(String appCode) {
        // load looks up the record by appCode. A missing record, or an empty saved name, falls
        // back to the resource name.
        MobileApp app = ((MobileAppDao) DaoUtil.getDao(MobileApp.class)).load(appCode);
        return app != null && StringUtils.isNotEmpty(app.getAppName()) ? app.getAppName() : getAppDefaultName(appCode);
    }

    /**
     * 默认名称，取字符串资源mobile_app_{appCode}，没有时为空串
     */
    public static String getAppDefaultName(String appCode) {
        MainApplication app = MainApplication.getInstance();
        int resId = app.getResources().getIdentifier("mobile_app_" + appCode, "string", app.getPackageName());
        return resId == 0 ? "" : app.getString(resId);
    }

    /**
     * 模块详情页的相对链接
     */
    public static String getModelDetailLink(String appCode, String id) {
        return "h5/" + appCode + "/detail.html?id=" + id;
    }

    /**
     * 默认图标，取图片资源mobile_app_{appCode}，没有时为通用图标
     */
    public static int getAppDefaultIcon(String appCode) {
        MainApplication app = MainApplication.getInstance();
        int resId = app.getResources().getIdentifier("mobile_app_" + appCode, "drawable", app.getPackageName());
        // For appCode course, a drawable named mobile_app_course is used if it exists. Otherwise
        // getIdentifier gives 0 and mobile_app_default is returned.
        return resId == 0 ? R.drawable.mobile_app_default : resId;
    }

    /**
     * 打开应用：应用首页的网页，带来源渠道
     */
    public static void openApp(Activity activity, MobileApp app, String channel) {
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        intent.putExtra("url", LinkUtil.getFormatLink("h5/" + app.getAppCode() + "/index.html", channel));
        // The title follows the same saved-name-else-default rule as getAppName, but reads the
        // passed object instead of the database.
        intent.putExtra("title", StringUtils.isNotEmpty(app.getAppName()) ? app.getAppName() : getAppDefaultName(app.getAppCode()));
        intent.putExtra(AppWebViewActivity.channel, channel);
        activity.startActivity(intent);
    }
}
