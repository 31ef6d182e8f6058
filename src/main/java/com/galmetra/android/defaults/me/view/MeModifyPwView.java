/*
 * Results of a password change shown by the settings screen: a success notice or an error.
 */
package com.galmetra.android.defaults.me.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;

/**
 * 修改密码
 */
public interface MeModifyPwView {
    void modifyPassWordSuccess();

    void showErrorMessage(AppErrorInfo appErrorInfo);
}
