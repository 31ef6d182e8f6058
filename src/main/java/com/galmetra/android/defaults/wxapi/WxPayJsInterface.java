/*
 * Stand-in for the WeChat pay JavaScript bridge that the web pages' interface extends: payment is
 * a billing service that is not rebuilt here. It only declares the bridge calls that
 * ShareJsInterface implements.
 */
package com.galmetra.android.defaults.wxapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class WxPayJsInterface {
    public WxPayJsInterface(Activity activity) {
    }

    @JavascriptInterface
    public void kmDownload(String knowledgeId) {
    }

    @JavascriptInterface
    public void playSco(String courseId, String scoId) {
    }

    @JavascriptInterface
    public void courseDownload(String courseId) {
    }
}
