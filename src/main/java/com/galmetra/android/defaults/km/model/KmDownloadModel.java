/*
 * Asks the server whether a knowledge item may be downloaded and posts the answer as a Boolean
 * message to ShareJsInterface.handler. The request itself is fire-and-forget.
 */
package com.galmetra.android.defaults.km.model;

import android.os.Message;

import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.km.api.KmService;
import com.galmetra.android.defaults.share.api.ShareJsInterface;

import rx.Observer;

/**
 * 知识下载：查询知识是否允许下载，结果（Boolean）交给ShareJsInterface.handler
 */
public class KmDownloadModel {

    /** 知识信息 */
    public static class KmInfo {
        /**
         * A null value is treated as not allowed.
         */
        private Boolean canDownload;
    }

    public static void getKmInFo(String knowledgeId) {
        ServiceManager.getService(KmService.class).getKmInfo(knowledgeId)
                .compose(RxJavaUtil.<KmInfo>applySchedulers())
                .subscribe(new Observer<KmInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is reported as not allowed rather than dropped, so the
                        // receiver always gets an answer.
                        send(false);
                    }

                    @Override
                    public void onNext(KmInfo kmInfo) {
                        // Only an explicit true allows the download, so both null and false send
                        // false.
                        send(kmInfo.canDownload != null && kmInfo.canDownload);
                    }
                });
    }

    private static void send(boolean canDownload) {
        // With no handler set, the result is discarded.
        if (ShareJsInterface.handler != null) {
            // The message's what is ALLOWED_DOWNLOADKNOWLEDGE, and obj is the autoboxed Boolean.
            Message.obtain(ShareJsInterface.handler, ShareJsInterface.ALLOWED_DOWNLOADKNOWLEDGE, canDownload).sendToTarget();
        }
    }
}
