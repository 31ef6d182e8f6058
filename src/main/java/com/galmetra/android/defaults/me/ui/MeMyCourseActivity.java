package com.galmetra.android.defaults.me.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 我的课程
 */
public class MeMyCourseActivity extends BaseAppCompatActivity {
}
