/*
 * Startup setup that prepares preference storage, the utility library and the database session
 * before login.
 */
package com.galmetra.android.defaults.app.business.init;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.core.db.GreenDaoContext;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 应用初始化中心
 */
public class InitCenter {

    /**
     * 登录前的初始化：本地存储、数据库等
     */
    public static void initBeforeLogin(Application application) {
        // DaoUtil.init opens the database at once, so this method does disk work on the thread
        // that calls it.
        TbcSharedpreferences.init(application);
        Utils.init(application);
        DaoUtil.init(new GreenDaoContext());
    }
}
