/*
 * Home promotion slot as received from the server. All fields are strings and are exposed only
 * through getters.
 */
package com.galmetra.android.defaults.home.domain;

/**
 * 首页推广位：类型（ExtendBarResourceType）、标题、图片、资源id、链接与推广id
 */
public class ExtendBarInfo {
    /**
     * This holds the resource type value, which decides how the banner's resourceId or link is
     * used.
     */
    private String type;
    private String linkTitle;
    private String imgUrl;
    private String resourceId;
    private String link;
    private String popularizeId;

    public String getType() {
        return type;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getLink() {
        return link;
    }

    public String getPopularizeId() {
        return popularizeId;
    }
}
