package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 排行榜
 */
public class DisRankListActivity extends BaseAppCompatActivity {
}
