/*
 * Screen callbacks: move on to the next page, go to login with an error, or show an error.
 */
package com.galmetra.android.defaults.uc.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * 欢迎页
 */
public interface WelcomeView {
    void navigationToNextPage();

    void navigationToLoginActivity(AppErrorInfo appErrorInfo);

    void showErrorMessage(AppErrorInfo appErrorInfo);
}
