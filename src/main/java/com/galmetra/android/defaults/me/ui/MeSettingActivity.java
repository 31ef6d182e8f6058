/*
 * Settings screen driving two presenters: the base-class MeSettingPresenter for the version check,
 * cache clearing and app update, and a separately created MeModifyPwPresenter for the password
 * change. The activity implements both view interfaces, so one showErrorMessage serves errors from
 * either presenter. This class builds the password presenter in onCreate and detaches it in
 * onDestroy.
 */
package com.galmetra.android.defaults.me.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.me.presenter.MeModifyPwPresenter;
import com.galmetra.android.defaults.me.presenter.MeSettingPresenter;
import com.galmetra.android.defaults.me.view.MeModifyPwView;
import com.galmetra.android.defaults.me.view.MeSettingView;
import com.galmetra.android.mc.util.AppInfoUtil;

/**
 * 系统设置：检查新版本、清除缓存、修改密码
 */
public class MeSettingActivity extends BaseMVPActivity<MeSettingPresenter> implements MeSettingView, MeModifyPwView {
    /**
     * Created directly instead of through initPresenter, so this class handles its lifecycle
     * itself.
     */
    private MeModifyPwPresenter mModifyPwPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting_activity);
        mModifyPwPresenter = new MeModifyPwPresenter(this);
        findViewById(R.id.me_setting_version_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the installed version name so the model can compare it with the latest
                // one. The answer comes back in showVersionInfo.
                mPresenter.getLatestVersionInfo(AppInfoUtil.getVersionName(MeSettingActivity.this));
            }
        });
        findViewById(R.id.me_setting_clear_cache_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clearCache();
            }
        });
        findViewById(R.id.me_setting_modify_pw_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read exactly as typed, with no trimming or empty check, and sent
                // with the stored user's login name.
                String oldPassword = ((EditText) findViewById(R.id.me_setting_old_pw)).getText().toString();
                String newPassword = ((EditText) findViewById(R.id.me_setting_new_pw)).getText().toString();
                // The presenter takes the new password before the old one.
                mModifyPwPresenter.modifyPassWord(MainApplication.getUserInfo().getLoginName(), newPassword, oldPassword);
            }
        });
    }

    @Override
    protected MeSettingPresenter initPresenter() {
        return new MeSettingPresenter(this);
    }

    /** 有新版本时询问是否下载 */
    @Override
    public void showVersionInfo(boolean hasUpdate, final AppVersion appVersion) {
        // With no update, only a toast is shown. Otherwise a two-button dialog asks whether to
        // download.
        if (!hasUpdate) {
            ActivityUtils.showShortToast(this, R.string.me_setting_latest_version);
            return;
        }
        new TbcDialog.Builder()
                .context(this)
                .setContent(R.string.me_setting_new_version)
                .setBtnList(new int[]{R.string.app_cancel, R.string.me_setting_update})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String text, int position, Dialog dialog) {
                        // Position 1 is the second entry given to setBtnList, the update button.
                        // Position 0, cancel, only closes the dialog.
                        if (position == 1) {
                            // The download address is formatted with the ME channel before the
                            // presenter starts the update.
                            String url = LinkUtil.getFormatLink(appVersion.getDownloadUrl(), "ME");
                            mPresenter.updateApplication(MeSettingActivity.this, url);
                        }
                        dialog.dismiss();
                    }
                })
                .setShadow(true)
                .build()
                .show();
    }

    @Override
    public void clearCacheSuccess() {
        ActivityUtils.showShortToast(this, R.string.me_setting_clear_cache_success);
    }

    @Override
    public void modifyPassWordSuccess() {
        ActivityUtils.showShortToast(this, R.string.me_setting_modify_pw_success);
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy so that late password results no longer reach this
        // activity, and the password model is closed.
        mModifyPwPresenter.detachView();
        super.onDestroy();
    }
}
