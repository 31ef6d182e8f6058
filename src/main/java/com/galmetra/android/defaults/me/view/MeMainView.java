/*
 * Display callbacks for the personal center home screen. Each one hands the screen one piece of
 * loaded data, from user details and statistics to the app grid, and one is for errors.
 */
package com.galmetra.android.defaults.me.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.me.domain.UserStatistics;

import java.util.List;

/**
 * 个人中心主页
 */
public interface MeMainView {
    void showUserBaseInfo(UserInfo userInfo);

    void showCustomBg(UserInfo userInfo);

    void showUserScoreInfo(UserStatistics userStatistics);

    void showUserLevel(Integer levelNumber);

    void showAppGridView(List<MobileApp> list);

    void showErrorMessage(AppErrorInfo appErrorInfo);
}
