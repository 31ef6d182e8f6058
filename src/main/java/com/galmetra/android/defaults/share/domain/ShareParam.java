/*
 * Share request fields read from a web page: title, description, page address and thumbnail
 * address. The class has getters only.
 */
package com.galmetra.android.defaults.share.domain;

/**
 * 网页发起分享的参数
 */
public class ShareParam {
    private String title;
    private String descr;
    private String webpageUrl;
    private String thumbImageUrl;

    public String getTitle() {
        return title;
    }

    public String getDescr() {
        return descr;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }
}
