package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 工作圈
 */
public class DisWorkCircleActivity extends BaseAppCompatActivity {
}
