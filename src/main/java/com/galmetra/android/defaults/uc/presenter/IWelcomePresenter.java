/*
 * Welcome-screen contract: loadData or loadSsoData starts a login, and WelcomeModel answers with
 * loginSuccess or loginFailure. The data load ends in either loadNecessaryDataFailed or
 * loadNecessaryDataSuccess, and the success may be preceded by loadUnnecessaryDataFailed.
 */
package com.galmetra.android.defaults.uc.presenter;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * 欢迎页：登录并加载应用数据
 */
public interface IWelcomePresenter {
    void loadData(String corpCode, String loginName, String passWord);

    void loadSsoData(String corpCode, String loginName, String sign, Long timestamp);

    void loginSuccess();

    void loginFailure(AppErrorInfo appErrorInfo);

    void loadNecessaryDataSuccess();

    void loadNecessaryDataFailed(AppErrorInfo appErrorInfo);

    void loadUnnecessaryDataFailed(AppErrorInfo appErrorInfo);
}
