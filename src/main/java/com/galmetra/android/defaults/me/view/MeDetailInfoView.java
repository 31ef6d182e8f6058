/*
 * Callbacks implemented by the profile screen to show the loaded user, a new head image address, a
 * successful save and errors.
 */
package com.galmetra.android.defaults.me.view;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.UserInfo;

/**
 * 个人档案
 */
public interface MeDetailInfoView {
    void showUserInfo(UserInfo userInfo);

    void showHeadImg(String headImgUrl);

    void upLoadUserInfoSuccess();

    void showErrorMessage(AppErrorInfo appErrorInfo);
}
