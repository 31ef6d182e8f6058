/*
 * Value object that ShareUtil fills with the title, description, link, image URL, resource id and
 * type of an item shared to the colleague circle. It travels as a Handler message object.
 */
package com.galmetra.android.defaults.dis.domain;

import java.io.Serializable;

/**
 * 分享到同事圈的内容
 */
public class ColleagueShare implements Serializable {
    /**
     * Serializable, and all its fields are Strings, so it can be placed in an Intent extra
     * directly.
     */
    private String shareTitle;
    private String shareDescription;
    private String shareUrl;
    private String imageUrl;
    private String resourceId;
    private String resourceType;

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
