/*
 * Reports click events to the collection API as fire-and-forget requests. Each public method fixes
 * an event type and name and calls push. push subscribes on the io scheduler and discards both the
 * result and any error.
 */
package com.galmetra.android.defaults.ck.util;

import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.ck.api.CkService;

import rx.Observer;
import rx.schedulers.Schedulers;

/**
 * 行为采集：点击事件在后台上报，失败时忽略
 */
public class CkEventColectionUtil {

    /** 首页推广位（banner）点击 */
    public void pushEntranceBannerData(String bannerTitle) {
        push("ENTRANCE_BANNER", bannerTitle);
    }

    /** 工作圈入口点击 */
    public void pushWorkCircleData() {
        push("WORK_CIRCLE", "工作圈");
    }

    private void push(String eventType, String eventName) {
        // The subscription is not kept, so a request cannot be cancelled and still runs after the
        // caller is gone. No observeOn is needed because no callback touches the UI.
        ServiceManager.getService(CkService.class).pushEvent(eventType, eventName)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    // An explicit empty onError keeps a failed report from reaching the user and
                    // from raising RxJava's missing-error-handler exception.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
    }
}
