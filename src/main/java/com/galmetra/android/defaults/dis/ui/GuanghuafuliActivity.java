package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 福利社
 */
public class GuanghuafuliActivity extends BaseAppCompatActivity {
}
