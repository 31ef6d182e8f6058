package com.galmetra.android.defaults.tms.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 培训签到（目标界面），签到信息在extra "tmsSign"、"signId"中
 */
public class TmsSignActivity extends BaseAppCompatActivity {
}
