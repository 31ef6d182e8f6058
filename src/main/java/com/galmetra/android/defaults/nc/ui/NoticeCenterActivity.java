package com.galmetra.android.defaults.nc.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 消息中心
 */
public class NoticeCenterActivity extends BaseAppCompatActivity {
}
