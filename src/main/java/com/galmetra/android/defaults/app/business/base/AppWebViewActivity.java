/*
 * Hosts a web view that loads the intent's "url" extra, takes its title from the "title" extra,
 * and exposes a ShareJsInterface to page scripts. A static main-thread handler forwards each
 * message it receives to whichever instance most recently ran onCreate, so code holding no
 * reference to the activity can still post to it. onWebMessage turns a message code into either a
 * file download or an activity launch. onDestroy unregisters the instance before destroying the
 * web view, and messages that arrive while no instance is registered are dropped.
 */
package com.galmetra.android.defaults.app.business.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.Pair;

import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.dm.ui.CourseDownloadDetailActivity;
import com.galmetra.android.defaults.km.api.KmService;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.defaults.tms.ui.TmsSignActivity;

/**
 * 应用内网页界面：打开extra "url"，标题为"title"，来源渠道在channel键中。
 * 网页通过静态handler向当前打开的网页界面发送消息。
 */
public class AppWebViewActivity extends BaseAppCompatActivity {

    /** 来源渠道的extra键 */
    public static final String channel = "channel";

    /** 当前打开的网页界面 */
    private static AppWebViewActivity sCurrent;

    /**
     * Bound to the main looper, so handleMessage, and therefore onWebMessage, runs on the UI
     * thread whichever thread posts the message.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // sCurrent is null before any instance is created and after the registered one is
            // destroyed; the message is then silently dropped.
            if (sCurrent != null) {
                sCurrent.onWebMessage(msg);
            }
        }
    };

    protected X5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new X5WebView(this);
        setContentView(mWebView);
        // 网页通过window.android调用ShareJsInterface
        mWebView.addJavascriptInterface(new ShareJsInterface(this, mWebView), "android");
        setTitle(getIntent().getStringExtra("title"));
        // The latest created instance wins, so an earlier instance that is still open stops
        // receiving messages from this point.
        sCurrent = this;
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 处理网页发来的消息：100下载知识，101下载课程，102播放章节，105培训签到，106/107分享到同事圈
     */
    @SuppressWarnings("unchecked")
    protected void onWebMessage(Message msg) {
        // Cases that break reach startActivity below with the intent they filled in; code 100 and
        // unknown codes return early, so an empty intent is never started.
        Intent intent = new Intent();
        switch (msg.what) {
            case 100:
                // msg.obj is appended to the download path by string concatenation, and this
                // activity's own channel extra is passed to the link formatter with it.
                ActivityUtils.downloadFile(this, LinkUtil.getFormatLink(KmService.DOWNLOAD_PATH + msg.obj, getIntent().getStringExtra(channel)));
                return;
            case 101:
                intent.setClass(this, CourseDownloadDetailActivity.class).putExtra("courseId", (String) msg.obj);
                break;
            case 102:
                // For codes 102 and 105, msg.obj must be a Pair; any other type fails this cast
                // with a ClassCastException on the main thread.
                Pair<String, String> sco = (Pair<String, String>) msg.obj;
                intent.setClass(this, ElsScoPlayerActivity.class).putExtra(ElsScoPlayerActivity.COURSEID, sco.first)
                        .putExtra(ElsScoPlayerActivity.SCOID, sco.second);
                break;
            case 105:
                Pair<String, String> sign = (Pair<String, String>) msg.obj;
                intent.setClass(this, TmsSignActivity.class).putExtra("tmsSign", sign.first).putExtra("signId", sign.second);
                break;
            case 106:
            // 106 and 107 fall through to the same launch, so the two codes behave identically.
            case 107:
                intent.setClass(this, DisColleagueSendShareActivity.class).putExtra("shareKmDetail", (ColleagueShare) msg.obj);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Clears the registration only if it still points here, so destroying an older instance
        // does not unregister a newer one.
        if (sCurrent == this) {
            sCurrent = null;
        }
        mWebView.destroy();
        super.onDestroy();
    }
}
