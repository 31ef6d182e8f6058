package com.galmetra.android.defaults.dis.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 分享到同事圈（目标界面），内容在extra "shareKmDetail"中
 */
public class DisColleagueSendShareActivity extends BaseAppCompatActivity {
}
