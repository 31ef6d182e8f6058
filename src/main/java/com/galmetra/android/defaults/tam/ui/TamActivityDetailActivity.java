package com.galmetra.android.defaults.tam.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 培训活动详情
 */
public class TamActivityDetailActivity extends BaseAppCompatActivity {
}
