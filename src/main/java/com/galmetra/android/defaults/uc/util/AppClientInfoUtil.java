/*
 * Builds a new AppClientInfo on each call, filling it from device queries against the application
 * instance, the app's version name, a fixed OS flag and a login id read from shared storage.
 */
package com.galmetra.android.defaults.uc.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

public class AppClientInfoUtil {
    /**
     * Every client info built here carries this value as its OS flag.
     */
    private static String OS_FLAG = "and";

    /**
     * Because each call returns its own object, a caller can change the result without affecting
     * other callers.
     */
    public static AppClientInfo getAppClientInfo() {
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setAppId("YOUR_APP_ID");
        appClientInfo.setDeviceId(DeviceInfoUtil.getDeviceId(MainApplication.getInstance()));
        appClientInfo.setOsVersion(DeviceInfoUtil.getPhoneOsVersion());
        appClientInfo.setDeviceInfo(DeviceInfoUtil.getDeviceInfo());
        appClientInfo.setOsFlag(OS_FLAG);
        appClientInfo.setTerminal(DeviceInfoUtil.getClientType(MainApplication.getInstance()));
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        String accessLoginId = TbcSharedpreferences.get("UC_LOGIN_ACCESS_ID", "");
        appClientInfo.setAccessLoginId(accessLoginId);
        return appClientInfo;
    }

}
