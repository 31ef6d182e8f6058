package com.galmetra.android.defaults.square.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.MobileAppDao;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 移动应用（模块）
 */
public class MobileAppUtil {

    /**
     * 应用名：取已保存的应用的名称，没有时为默认名称
     */
    public static String getAppName(String appCode) {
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
}
