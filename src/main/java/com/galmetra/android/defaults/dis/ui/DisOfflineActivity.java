package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 线下活动
 */
public class DisOfflineActivity extends BaseAppCompatActivity {
}
