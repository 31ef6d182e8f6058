/*
 * Simple record of an app code, name and icon, stored in MOBILE_APP by MobileAppDao with appCode
 * as the primary key.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 移动应用（广场）
 */
public class MobileApp {
    private String appCode;
    private String appName;
    private String appIcon;

    public MobileApp() {
    }

    /**
     * Argument order matches MobileAppDao's column order (appCode, appName, appIcon); all three
     * are Strings, so swapping them compiles and mislabels data.
     */
    public MobileApp(String appCode, String appName, String appIcon) {
        this.appCode = appCode;
        this.appName = appName;
        this.appIcon = appIcon;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}
