/*
 * Forwards the settings screen's version check, cache clearing and app update requests to
 * MeSettingModel, and hands the model's results back to the attached view. detachView nulls the
 * view field and closes the model, and every result callback then checks the field, so results
 * that arrive after detaching are ignored. The cache-cleared result is re-posted to the main
 * thread before it reaches the view.
 */
package com.galmetra.android.defaults.me.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galmetra.android.defaults.app.business.base.BasePresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.me.model.MeSettingModel;
import com.galmetra.android.defaults.me.view.MeSettingView;

/**
 * 系统设置：检查新版本、清除缓存、下载更新
 */
public class MeSettingPresenter extends BasePresenter<MeSettingView> {
    private MeSettingView mView;
    private MeSettingModel mModel;

    public MeSettingPresenter(MeSettingView view) {
        attachView(view);
        mModel = new MeSettingModel(this);
    }

    @Override
    public void attachView(MeSettingView view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        mModel.close();
    }

    public void getLatestVersionInfo(String currentVersionName) {
        mModel.getLatestVersionInfo(currentVersionName);
    }

    public void clearCache() {
        mModel.clearCache();
    }

    public void updateApplication(Activity activity, String url) {
        mModel.updateApplication(activity, url);
    }

    /**
     * hasUpdate tells the view whether to offer a download, and appVersion carries the download
     * address used for it.
     */
    public void getLatestVersionInfoSuccess(boolean hasUpdate, AppVersion appVersion) {
        if (mView != null) {
            mView.showVersionInfo(hasUpdate, appVersion);
        }
    }

    public void getLatestVersionInfoFailed(AppErrorInfo appErrorInfo) {
        if (mView != null) {
            mView.showErrorMessage(appErrorInfo);
        }
    }

    /** 清除在后台线程完成，回到主线程通知界面 */
    public void clearCacheSuccess() {
        // Posting through a Handler on the main looper puts the view call on the UI thread. mView
        // is read when the runnable runs, not when it is posted, so a detach in between drops the
        // call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.clearCacheSuccess();
                }
            }
        });
    }
}
