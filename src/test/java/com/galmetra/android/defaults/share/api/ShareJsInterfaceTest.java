/*
 * Tests the JavaScript bridge that ElsMainActivity gives its web view as window.android, calling
 * the bridge object's methods directly as page script would. next() idles the main looper, so
 * anything the bridge posts there has run, and then takes the activity's next started intent. The
 * tests cover screen launches and their extras, and a knowledge download whose address works
 * without the session header, while a disallowed item is refused. They also check the result code
 * and extras an H5 course returns on exit, and the share board reporting its outcome to the page
 * by loading a javascript: URL.
 */
package com.galmetra.android.defaults.share.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.els.ui.ElsScoPlayerActivity;
import com.galmetra.android.defaults.dm.ui.CourseDownloadDetailActivity;
import com.galmetra.android.defaults.testutil.CourseSupport;
import com.galmetra.android.defaults.testutil.ServerRule;
import com.galmetra.android.defaults.tms.ui.TmsSignActivity;
import com.umeng.socialize.ShareAction;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareJsInterfaceTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    private Activity activity;
    private WebView webView;
    /** 网页中的window.android */
    private ShareJsInterface page;

    @Before
    public void setUp() {
        serverRule.login("zhangming", "Study2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElsMainActivity.class).putExtra("url", "about:blank");
        activity = Robolectric.buildActivity(ElsMainActivity.class, intent).setup().get();
        // The web view is taken as the first child of the content view, so this depends on the
        // activity placing it there.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Fetches the object registered under the name android, the same instance the page's
        // script would reach.
        page = (ShareJsInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pageCallsOpenThePlayerTheDownloadTheSignAndTheShareScreens() {
        page.playSco("c001", "s101");
        Intent intent = next();
        assertEquals(ElsScoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c001", intent.getStringExtra(ElsScoPlayerActivity.COURSEID));
        assertEquals("s101", intent.getStringExtra(ElsScoPlayerActivity.SCOID));

        page.courseDownload("c001");
        intent = next();
        assertEquals(CourseDownloadDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c001", intent.getStringExtra("courseId"));

        page.goTms("tms-sign", "sg1");
        intent = next();
        assertEquals(TmsSignActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sg1", intent.getStringExtra("signId"));

        // shareToDisWorkCircle goes straight to the colleague-share screen, while shareToOther
        // below opens a share board first.
        page.shareToDisWorkCircle("标题", "描述", "http://x/1", "", "k001", "km");
        assertEquals(DisColleagueSendShareActivity.class.getName(), next().getComponent().getClassName());

        // 分享面板上选同事圈
        page.shareToOther("标题", "描述", "http://x/1", "", "k001", "km");
        shadowOf(Looper.getMainLooper()).idle();
        // Board entry 2 is that choice, and the resulting intent must carry the shareKmDetail
        // extra.
        ShareAction.openedBoard.pick(ShareAction.openedBoard.board.get(2));
        intent = next();
        assertEquals(DisColleagueSendShareActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("shareKmDetail"));
    }

    @Test
    public void kmDownloadDownloadsAllowedKnowledgeAndRefusesTheRest() throws Exception {
        page.kmDownload("k001");
        // A one-element array lets the lambda keep the intent it finds, since a lambda cannot
        // assign a local variable.
        Intent[] download = new Intent[1];
        ServerRule.waitFor(() -> (download[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, download[0].getAction());
        assertTrue(download[0].getDataString().startsWith(
                serverRule.server.getBaseUrl() + "v1/km/knowledge/download.html?knowledgeId=k001&"));
        // the browser fetches the address without the app's session header
        try (InputStream in = new URL(download[0].getDataString()).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            assertEquals("安全操作手册全文", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }

        // k002 must be refused with the can_not_download toast instead of a view intent.
        page.kmDownload("k002");
        ServerRule.waitFor(() -> activity.getString(R.string.can_not_download).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void finishedH5CourseExitsWithItsScoreCoinsAndAmount() {
        // finishCourse keeps the parsed result and the exit call returns it with code 511 as
        // double extras, so 2 and 5 arrive as 2.0 and 5.0 and 0.5 stays 0.5.
        page.finishCourse("{\"score\": 2, \"coinAmount\": 5, \"transAmount\": 0.5}");
        page.cloudStudyExitH5Course();
        assertEquals(511, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2.0, result.getDoubleExtra("score", 0), 0.001);
        assertEquals(5.0, result.getDoubleExtra("coinAmount", 0), 0.001);
        assertEquals(0.5, result.getDoubleExtra("transAmount", 0), 0.001);
        // Exiting the course also finishes the activity, not just sets its result.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareResultReachesThePage() {
        page.socializeShare("{\"title\": \"课程\", \"descr\": \"简介\", \"webpageUrl\": \"http://x/1\", \"thumbImageUrl\": \"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Entry 0 is the choice the callback reports as shareType weixin.
        ShareAction.openedBoard.pick(ShareAction.openedBoard.board.get(0));
        // 这里没有分享服务：页面收到失败
        assertEquals("javascript:appShareCallBack('{\"shareState\":\"fail\",\"shareType\":\"weixin\"}')",
                shadowOf(webView).getLastLoadedUrl());
        // an interface built on a plain web view answers that view
        WebView plain = new WebView(activity);
        // Only title and thumbImageUrl are given here, yet the board still opens and the callback
        // still arrives.
        new ShareJsInterface(activity, plain).socializeShare("{\"title\": \"课程\", \"thumbImageUrl\": \"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShareAction.openedBoard.pick(ShareAction.openedBoard.board.get(0));
        assertTrue(shadowOf(plain).getLastLoadedUrl().startsWith("javascript:appShareCallBack("));
    }
}
