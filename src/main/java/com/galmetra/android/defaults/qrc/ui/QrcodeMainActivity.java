package com.galmetra.android.defaults.qrc.ui;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * 扫一扫
 */
public class QrcodeMainActivity extends BaseAppCompatActivity {
}
