/*
 * Share outcome sent back to the web page: a state and the platform name. Both are set through
 * setters, and the class has no getters.
 */
package com.galmetra.android.defaults.share.domain;

/**
 * 回传给网页的分享结果：状态（success/fail/cancel）与平台
 */
public class ShareResult {
    private String shareState;
    private String shareType;

    public void setShareState(String shareState) {
        this.shareState = shareState;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }
}
