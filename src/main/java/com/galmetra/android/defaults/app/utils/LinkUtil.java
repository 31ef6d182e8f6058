/*
 * Builds a full page URL from a relative or absolute link and appends channel and session
 * parameters.
 */
package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;

/**
 * 网页链接
 */
public class LinkUtil {

    /**
     * 相对链接补全为服务器地址下的链接，并带上来源渠道与当前会话
     */
    public static String getFormatLink(String link, String channel) {
        String url = link.startsWith("http://") || link.startsWith("https://")
                ? link : ServiceManager.getServerAddress() + link;
        return url + (url.contains("?") ? "&" : "?") + "channel=" + channel
                + "&elnSessionId=" + MainApplication.getSessionId();
    }
}
