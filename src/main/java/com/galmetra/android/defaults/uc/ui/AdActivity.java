package com.galmetra.android.defaults.uc.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 启动广告页
 */
public class AdActivity extends BaseAppCompatActivity {
}
