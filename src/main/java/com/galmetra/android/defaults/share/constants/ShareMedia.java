/*
 * Maps six share platforms to the names web pages use for them. For any other platform, get
 * returns null.
 */
package com.galmetra.android.defaults.share.constants;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享平台在网页中的名称
 */
public class ShareMedia {

    public static final Map<SHARE_MEDIA, String> mediaMap = new HashMap<>();

    static {
        mediaMap.put(SHARE_MEDIA.WEIXIN, "weixin");
        mediaMap.put(SHARE_MEDIA.WEIXIN_CIRCLE, "weixin_circle");
        mediaMap.put(SHARE_MEDIA.WEIXIN_FAVORITE, "weixin_favorite");
        mediaMap.put(SHARE_MEDIA.QQ, "qq");
        mediaMap.put(SHARE_MEDIA.QZONE, "qzone");
        mediaMap.put(SHARE_MEDIA.SINA, "sina");
    }
}
