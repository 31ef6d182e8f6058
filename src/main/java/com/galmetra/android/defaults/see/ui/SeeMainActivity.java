package com.galmetra.android.defaults.see.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * AR识别
 */
public class SeeMainActivity extends BaseAppCompatActivity {
}
