/*
 * Callbacks on the settings screen for version check results, finished cache clearing and errors.
 */
package com.galmetra.android.defaults.me.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;

/**
 * 系统设置
 */
public interface MeSettingView {
    void showVersionInfo(boolean hasUpdate, AppVersion appVersion);

    void clearCacheSuccess();

    void showErrorMessage(AppErrorInfo appErrorInfo);
}
