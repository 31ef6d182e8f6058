package com.galmetra.android.defaults.me.ui;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;

/**
 * 个人中心的功能网页（过程记录、收藏、发布、评论、等级）
 */
public class MeFunctionWebViewActivity extends AppWebViewActivity {
}
