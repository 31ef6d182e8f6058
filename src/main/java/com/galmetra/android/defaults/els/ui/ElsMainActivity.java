package com.galmetra.android.defaults.els.ui;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;

/**
 * 在线学习（课程网页）界面
 */
public class ElsMainActivity extends AppWebViewActivity {

    /** 跳转来源的extra键 */
    public static final String FROM = "from";
}
