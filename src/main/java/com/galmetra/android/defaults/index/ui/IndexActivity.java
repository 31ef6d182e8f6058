package com.galmetra.android.defaults.index.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 首页
 */
public class IndexActivity extends BaseAppCompatActivity {
}
