/*
 * Keeps local login state: the last logged-in user in the UserInfo table and an auto-login flag in
 * shared preferences. WelcomeModel writes both after a successful login and reads them for
 * auto-login.
 */
package com.galmetra.android.defaults.uc.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.mapper.UserInfoDao;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.List;

/**
 * 本地登录信息：最近登录的用户与自动登录标记
 */
public class LoginLocalDataSource {

    private static final String AUTO_LOGIN = "AUTO_LOGIN";

    /** 只保留最近登录的一个用户 */
    public static void saveUserInfo(UserInfo userInfo) {
        UserInfoDao userInfoDao = (UserInfoDao) DaoUtil.getDao(UserInfo.class);
        // Clearing before inserting keeps at most one row, so getLastLoginUser can simply take the
        // first.
        userInfoDao.deleteAll();
        userInfoDao.insertOrReplaceInTx(userInfo);
    }

    public static UserInfo getLastLoginUser() {
        UserInfoDao userInfoDao = (UserInfoDao) DaoUtil.getDao(UserInfo.class);
        List<UserInfo> list = userInfoDao.loadAll();
        // An empty table gives null, which callers must check for.
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean isAutoLogin() {
        // Defaults to false when nothing has been saved, so auto-login stays off until a login
        // succeeds and turns it on.
        return TbcSharedpreferences.get(AUTO_LOGIN, false);
    }

    public static void updateAutoLoginSp(boolean autoLogin) {
        TbcSharedpreferences.save(AUTO_LOGIN, autoLogin);
    }
}
