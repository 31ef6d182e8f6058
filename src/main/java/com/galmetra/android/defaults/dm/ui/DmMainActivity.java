package com.galmetra.android.defaults.dm.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 下载管理
 */
public class DmMainActivity extends BaseAppCompatActivity {
}
