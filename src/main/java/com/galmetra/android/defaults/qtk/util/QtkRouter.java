/*
 * Opens the user's listening list as a web page in AppWebViewActivity. The relative link is
 * formatted with the FIND channel and passed under the url extra.
 */
package com.galmetra.android.defaults.qtk.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;

/**
 * 微聆听
 */
public class QtkRouter {

    /** 打开我的微聆听列表网页 */
    public static void listMyDimensionParam(Activity activity) {
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        intent.putExtra("url", LinkUtil.getFormatLink("h5/qtk/myDimension.html", "FIND"));
        activity.startActivity(intent);
    }
}
