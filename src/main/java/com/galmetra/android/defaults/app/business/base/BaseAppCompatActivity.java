/*
 * Base activity that applies the status bar style after each layout-resource setContentView, and
 * shows an AppErrorInfo's cause as a short toast.
 */
package com.galmetra.android.defaults.app.business.base;

import android.support.v7.app.AppCompatActivity;

import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.StatusBarUtil;

/**
 * 界面基类：设置布局后设置状态栏，错误以提示展示
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super, so the style is applied once the content exists; the
        // setContentView(View) overloads are not overridden and skip this step.
        setStatusBar();
    }

    /** 默认透明状态栏，子类可覆盖 */
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        ActivityUtils.showShortToast(this, appErrorInfo.getCause());
    }
}
