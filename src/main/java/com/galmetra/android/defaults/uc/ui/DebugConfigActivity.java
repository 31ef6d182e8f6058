package com.galmetra.android.defaults.uc.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 调试配置页
 */
public class DebugConfigActivity extends BaseAppCompatActivity {
}
