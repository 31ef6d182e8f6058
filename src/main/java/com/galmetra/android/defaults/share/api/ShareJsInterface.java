/*
 * Bridges a web page's JavaScript to the app through @JavascriptInterface methods. Share requests
 * open a Umeng share panel, and CustomShareListener reports each outcome back to the page by
 * loading a javascript: URL that calls appShareCallBack with a JSON ShareResult. Download,
 * course-play, sign-in and colleague-share requests are posted as Messages to
 * AppWebViewActivity.handler with what codes 100, 101, 102, 105 and 106. finishCourse stores
 * score, coin and trans amounts in shared preferences. cloudStudyExitH5Course later reads those
 * values, returns them as the activity result, clears them and finishes the activity.
 */
package com.galmetra.android.defaults.share.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.Pair;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ShareUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.els.domain.ElsStudyDone;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailActivity;
import com.galmetra.android.defaults.km.model.KmDownloadModel;
import com.galmetra.android.defaults.share.constants.ShareMedia;
import com.galmetra.android.defaults.share.domain.ShareParam;
import com.galmetra.android.defaults.share.domain.ShareResult;
import com.galmetra.android.defaults.wxapi.WxPayJsInterface;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;

public class ShareJsInterface extends WxPayJsInterface {
    private Activity mActivity;

    private ElsCourseInfo mElsCourseInfo;
    /**
     * Replaced on every kmDownload call, so only the most recent call's KnowledgeId is acted on
     * when an ALLOWED_DOWNLOADKNOWLEDGE message arrives. Until the first kmDownload call it is
     * null.
     */
    public static Handler handler;
    /** The page's view, plain or X5: share results are answered to it. */
    private WebView webView;
    /**
     * The what code that the kmDownload handler acts on; such a message's obj must be a non-null
     * Boolean, because the handler unboxes it with a cast.
     */
    public final static int ALLOWED_DOWNLOADKNOWLEDGE = 101;

    public ShareJsInterface(Activity activity, X5WebView mX5WebView) {
        super(activity);
        this.mActivity = activity;
        this.webView = mX5WebView;
    }

    public ShareJsInterface(Activity activity, WebView webView) {
        super(activity);
        this.mActivity = activity;
        this.webView = webView;
    }

    public ShareJsInterface(Activity activity, X5WebView mX5WebView, ElsCourseInfo courseInfo) {
        super(activity);
        this.mActivity = activity;
        this.webView = mX5WebView;
        this.mElsCourseInfo = courseInfo;

    }

    @JavascriptInterface
    public void socializeShare(final String jsonStr) {

        // WebView calls JavascriptInterface methods on a background thread, and the share panel is
        // UI, so parsing and opening are moved to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Gson returns null for null or empty input, in which case the getTitle call below
                // throws inside this Runnable.
                final ShareParam shareParam = new Gson().fromJson(jsonStr, ShareParam.class);
                UMShareListener mShareListener = new CustomShareListener(mActivity);
                // The panel offers only WeChat and WeChat Moments; title, text, target URL and
                // thumbnail all come from the parsed ShareParam.
                ShareAction mShareAction = new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withTitle(shareParam.getTitle()).withText(shareParam.getDescr())
                        .withTargetUrl(shareParam.getWebpageUrl())
                        .withMedia(new UMImage(mActivity, shareParam.getThumbImageUrl()))
                        .setCallback(mShareListener);
                mShareAction.open();
            }
        });
    }

    /**
     * 知识学习页面内分享
     *
     * @param title_km        知识学习标题
     * @param descr_km        知识学习介绍
     * @param kmShareUrl      分享链接
     * @param kmShareImageUrl 分享图片
     * @param kmShareId       分享数据id
     * @param kmShareType     分享类型
     */
    @JavascriptInterface
    public void shareToOther(final String title_km, final String descr_km, final String kmShareUrl,
            final String kmShareImageUrl, final String kmShareId, final String kmShareType) {
        // ShareUtil builds and shows the share; its outcome is delivered through
        // AppWebViewActivity.handler, not through CustomShareListener.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtil shareUtil = new ShareUtil(mActivity);
                shareUtil.socializeShare(AppWebViewActivity.handler, title_km, descr_km, kmShareUrl, kmShareImageUrl,
                        kmShareId, kmShareType);
            }
        });
    }

    @JavascriptInterface
    public void shareToDisWorkCircle(String title, String desc, String shareUrl, String shareImageUrl, String shareId, String shareType) {
        ColleagueShare colleagueShare = new ColleagueShare();
        colleagueShare.setShareTitle(title);
        colleagueShare.setShareDescription(desc);
        colleagueShare.setShareUrl(shareUrl);
        colleagueShare.setImageUrl(shareImageUrl);
        colleagueShare.setResourceId(shareId);
        colleagueShare.setResourceType(shareType);
        // Runs on the JavaScript bridge thread; the activity's handler receives the ColleagueShare
        // on its own looper. AppWebViewActivity.handler must be set, or sendToTarget has no
        // target.
        Message.obtain(AppWebViewActivity.handler, 106, colleagueShare).sendToTarget();
    }

    // 下载知识
    @JavascriptInterface
    @Override
    public void kmDownload(final String KnowledgeId) {
        // Starts the permission lookup for this knowledge item, then installs the handler on the
        // calling thread's looper. The handler turns the reply into either a download request or a
        // toast.
        KmDownloadModel.getKmInFo(KnowledgeId);
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ALLOWED_DOWNLOADKNOWLEDGE:
                        // A true reply forwards KnowledgeId to the activity with what 100. A false
                        // reply shows the can_not_download toast instead.
                        if ((boolean) msg.obj) {
                            //允许下载，执行download
                            Message.obtain(AppWebViewActivity.handler, 100, KnowledgeId)
                                    .sendToTarget();
                        } else {
                            ActivityUtils.showShortToast(mActivity, R.string.can_not_download);
                        }

                        break;
                }
                super.handleMessage(msg);
            }
        };

    }

    @JavascriptInterface
    @Override
    public void playSco(String courseId, String scoId) {
        // The course and SCO ids travel together as one Pair, with what 102.
        Pair<String, String> courseInfo = new Pair<String, String>(courseId, scoId);
        Message.obtain(AppWebViewActivity.handler, 102, courseInfo)
                .sendToTarget();
    }

    @JavascriptInterface
    public void goTms(String tmsSign, String signId) {
        Pair<String, String> tmsSignInfo = new Pair<String, String>(tmsSign, signId);
        Message.obtain(AppWebViewActivity.handler, 105, tmsSignInfo)
                .sendToTarget();
    }

    @JavascriptInterface
    public void cloudStudyExitH5Course() {
        Intent intent = new Intent();
        // Each stored float defaults to 0.0F when finishCourse saved nothing and is widened to
        // double. For example, a saved 85.5f becomes the double 85.5 in the "score" extra, so the
        // receiver must use getDoubleExtra.
        double score = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_SCORE", 0.0F).floatValue();
        double coinAmount = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_COIN_AMOUNT", 0.0F).floatValue();
        double transAmount = TbcSharedpreferences.get("ELS_SHARE_INTERFACE_TRANS_AMOUNT", 0.0F).floatValue();
        intent.putExtra("score", score);
        intent.putExtra("coinAmount", coinAmount);
        intent.putExtra("transAmount", transAmount);
        // Sets ElsDetailActivity.H5ACTIVITY as the result code, so the caller matches that code
        // rather than RESULT_OK.
        this.mActivity.setResult(ElsDetailActivity.H5ACTIVITY, intent);
        // The keys are cleared after being copied into the intent, so a later exit with no new
        // finishCourse reports 0 for each value.
        TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_SCORE");
        TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_COIN_AMOUNT");
        TbcSharedpreferences.remove("ELS_SHARE_INTERFACE_TRANS_AMOUNT");
        this.mActivity.finish();
    }

    @JavascriptInterface
    public void finishCourse(final String jsonStr) {
        // Each non-null field is converted through its toString and then Float.parseFloat. A score
        // of 90 gives "90", which becomes 90.0f, and a null field stays 0. Text that is not a
        // number throws NumberFormatException before anything is saved.
        ElsStudyDone studyDone = new Gson().fromJson(jsonStr, ElsStudyDone.class);
        float score = 0;
        float transAmount = 0;
        float coinAmount = 0;
        if (studyDone.getScore() != null) {
            score = Float.parseFloat(studyDone.getScore().toString());
        }
        if (studyDone.getTransAmount() != null) {
            transAmount = Float.parseFloat(studyDone.getTransAmount().toString());
        }
        if (studyDone.getCoinAmount() != null) {
            coinAmount = Float.parseFloat(studyDone.getCoinAmount().toString());
        }
        TbcSharedpreferences.save("ELS_SHARE_INTERFACE_COIN_AMOUNT", coinAmount);
        TbcSharedpreferences.save("ELS_SHARE_INTERFACE_SCORE", score);
        TbcSharedpreferences.save("ELS_SHARE_INTERFACE_TRANS_AMOUNT", transAmount);
        Log.d("jsonStr1", "---  " + jsonStr.toString());
    }

    @JavascriptInterface
    @Override
    public void courseDownload(String courseId) {
        // Posts the course id with what 101 to the activity's handler.
        Message.obtain(AppWebViewActivity.handler, 101, courseId)
                .sendToTarget();
    }

    /**
     * Reports share outcomes to the outer instance's webView; the activity is held only weakly.
     */
    private class CustomShareListener implements UMShareListener {

        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Results from the listed platforms are ignored. Any other platform, such as WEIXIN,
            // sends state "success" with the type looked up in ShareMedia.mediaMap, and that type
            // is null when the platform is unmapped.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {

                ShareResult shareResult = new ShareResult();
                shareResult.setShareState("success");
                shareResult.setShareType(ShareMedia.mediaMap.get(platform));
                String jsonStr = new Gson().toJson(shareResult);
                String js = "javascript:appShareCallBack('"+jsonStr+"')";
                webView.loadUrl(js);

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same platform filter as onResult, but reports "fail". The throwable's
            // message is logged only when one is supplied.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                ShareResult shareResult = new ShareResult();
                shareResult.setShareState("fail");
                shareResult.setShareType(ShareMedia.mediaMap.get(platform));
                String jsonStr = new Gson().toJson(shareResult);
                String js = "javascript:appShareCallBack('"+jsonStr+"')";
                webView.loadUrl(js);
                if (t != null) {
                    com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Unlike the other two callbacks there is no platform filter here, so a cancel is
            // reported for every platform.
            ShareResult shareResult = new ShareResult();
            shareResult.setShareState("cancel");
            shareResult.setShareType(ShareMedia.mediaMap.get(platform));
            String jsonStr = new Gson().toJson(shareResult);

            String js = "javascript:appShareCallBack('"+jsonStr+"')";
            webView.loadUrl(js);
        }
    }
}
