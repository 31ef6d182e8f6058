/*
 * Builds absolute H5 page addresses on the configured server address.
 */
package com.galmetra.android.defaults.app.business.constants;

import com.galmetra.android.defaults.app.core.net.util.ServiceManager;

/**
 * H5页面地址
 */
public class GlobalH5UrlDefine {

    /** 微信端（H5）首页 */
    public static String wxBaseUrl = "h5/wx/index.html";

    /**
     * 服务器地址下的H5地址，带企业、会话与版本参数；isHttps为true时使用https
     */
    public static String formatH5Url(String url, boolean isHttps, String corpCode, String sessionId, String version) {
        // Parameters are appended as they are; for example, url "h5/wx/index.html", corpCode "a",
        // sessionId "s" and version "1" give the server address followed by
        // "h5/wx/index.html?corpCode=a&sessionId=s&version=1".
        String h5Url = ServiceManager.getServerAddress() + url + "?corpCode=" + corpCode
                + "&sessionId=" + sessionId + "&version=" + version;
        return isHttps ? h5Url.replaceFirst("http://", "https://") : h5Url;
    }
}
