package com.galmetra.android.defaults.app.business.init;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 应用初始化中心
 */
public class InitCenter {

    /**
     * 登录前的初始化：本地存储等
     */
    public static void initBeforeLogin(Application application) {
        TbcSharedpreferences.init(application);
        Utils.init(application);
    }
}
