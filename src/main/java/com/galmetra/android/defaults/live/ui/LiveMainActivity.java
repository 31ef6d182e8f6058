package com.galmetra.android.defaults.live.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 直播
 */
public class LiveMainActivity extends BaseAppCompatActivity {
}
