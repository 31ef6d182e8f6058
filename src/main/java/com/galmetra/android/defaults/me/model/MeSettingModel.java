/*
 * Supports the settings screen for MeSettingPresenter. It asks UcService for the latest Android
 * app version and compares it with the running one, clears the image disk cache, and starts an
 * update download through ActivityUtils. The version request's Subscription is held so close can
 * cancel it. The cache clear runs on a plain thread, and clearCacheSuccess is called from that
 * thread.
 */
package com.galmetra.android.defaults.me.model;

import android.app.Activity;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.domain.AppVersion;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.me.presenter.MeSettingPresenter;
import com.galmetra.android.defaults.me.util.VersionUtil;
import com.galmetra.android.defaults.uc.api.UcService;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class MeSettingModel {
    private MeSettingPresenter mMeSettingPresenter;
    /**
     * Holds only the version check; the cache clear and the download are not tracked here.
     */
    private Subscription mSubscription;
    public MeSettingModel(MeSettingPresenter meSettingPresenter) {
        this.mMeSettingPresenter = meSettingPresenter;
    }

    /**
     * Description:获取最新版本信息
     *
     * @param currentVersionName
     */
    public void getLatestVersionInfo(final String currentVersionName) {
        // 检查最新版本
        UcService ucService = ServiceManager.getService(UcService.class);
        // The app code and platform are fixed strings; the running version name is sent along with
        // them.
        Observable<AppVersion> observable = ucService.getLatestAppVersion("gmcc", "Android", currentVersionName);
        mSubscription = observable
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<AppVersion>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo error = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        mMeSettingPresenter.getLatestVersionInfoFailed(error);
                    }

                    @Override
                    public void onNext(AppVersion appVersionInfo) {
                        // A null version body counts as a failure with a message from resources.
                        // Otherwise VersionUtil.checkHasUpdate compares the running and server
                        // version strings, and its result goes to the presenter with the full
                        // version info.
                        if (appVersionInfo != null) {
                            boolean hasUpdate = VersionUtil.checkHasUpdate(currentVersionName, appVersionInfo.getVersion());
                            mMeSettingPresenter.getLatestVersionInfoSuccess(hasUpdate,appVersionInfo);
                        }else {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause(ResourcesUtils.getString(R.string.app_get_latest_version_info_empty));
                            mMeSettingPresenter.getLatestVersionInfoFailed(appErrorInfo);
                        }
                    }
                });
    }

    /**
     * Description:清除缓存
     */
    public void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The image disk cache folder comes from AppPathUtil. The success callback below
                // runs on this worker thread, not the main thread, once deleteFile returns.
                File file = AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance());
                //执行清理缓存
                deleteFile(file);
                mMeSettingPresenter.clearCacheSuccess();
            }
        }).start();
    }

    /**
     * Deletes depth first: plain files are deleted at once, and directories are deleted after
     * their contents, so each directory is empty when its own delete runs. For a cache holding
     * a.jpg and sub/b.jpg, a.jpg, b.jpg and sub go before the cache folder itself. Failed deletes
     * are not checked, and a null path or one that is neither a file nor a directory is left
     * alone.
     */
    private void deleteFile(File file) {

        if (file == null) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();

            // listFiles returns null for a directory that cannot be listed. In that case, as for
            // an empty one, only the directory itself is tried.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            for (File f : files) {
                deleteFile(f);
            }

            file.delete();
        }
    }

    /**
     * Description:更新应用
     *
     * @param activity
     * @param url  下载地址
     */
    public void updateApplication(Activity activity, String url) {
        // The download itself, and where the file goes, is handled entirely by
        // ActivityUtils.downloadFile.
        ActivityUtils.downloadFile(activity,url);
    }

    /**
     * Description:取消未完成的订阅
     */
    public void close() {
        // This cancels the version check only if one was started and is still active.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}
