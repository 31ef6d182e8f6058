/*
 * Tests the chat service that a real login starts, using public fields on RongIM and RongIMClient
 * (lastStarted, appKey, currentToken, the user cache) to see what was opened and connected. setUp
 * logs in through WelcomePresenter, takes the service intent that login started and runs it
 * through a ServiceController, which tearDown destroys. The tests ask EimUtil to open the chat
 * list and wait for its dialog to close. A good token opens the conversation list, and a second
 * request in the same session is answered at once. An empty token or an expired session gives the
 * init-failure toast. A kicked-offline status clears the session and returns to login, while a
 * plain network loss does not.
 */
package com.galmetra.android.defaults.ry.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.eim.util.EimUtil;
import com.galmetra.android.defaults.testutil.ServerRule;
import com.galmetra.android.defaults.uc.presenter.WelcomePresenter;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.ui.WelcomeActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RyServiceTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    private WelcomeActivity activity;
    private ServiceController<RyService> service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Drains the intent the welcome screen started during its own setup, so the wait below
        // sees only the one started after login.
        shadowOf(activity).getNextStartedActivity();
        new WelcomePresenter(activity).loadData("gmcc", "zhangming", "Study2024");
        ServerRule.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        // the login started the chat service
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RyService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, as the system would
        // after startService.
        service = Robolectric.buildService(RyService.class, started).create().startCommand(0, 1);
        // Cleared so each test sees only what its own calls opened.
        RongIM.lastStarted = null;
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /**
     * Requests the chat list and blocks until the latest dialog is hidden; this assumes the
     * request shows a progress dialog.
     */
    private void initAndWait() throws Exception {
        EimUtil.navigateToChatListActivity(activity);
        ServerRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void initWithGoodTokenOpensConversationListAndAgainAtOnce() throws Exception {
        initAndWait();
        assertEquals("conversationList", RongIM.lastStarted);
        assertEquals("YOUR_RONGCLOUD_APP_KEY", RongIM.appKey);
        // The connect call must use the token the server issued for this user.
        assertEquals(serverRule.server.data.getAsJsonObject("ryTokens").get("u001").getAsString(), RongIMClient.currentToken);
        assertEquals("张明", RongIM.getInstance().userInfoCache.get("u001").getName());

        // same session: answered at once, no new token asked for
        RongIM.lastStarted = null;
        // With the server's token blanked, a fresh connect would fail, so the success below shows
        // that the second call reused the existing connection.
        serverRule.server.data.getAsJsonObject("ryTokens").addProperty("u001", "");
        EimUtil.navigateToChatListActivity(activity);
        assertEquals("conversationList", RongIM.lastStarted);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedTokenToastsAndOpensNothing() throws Exception {
        // the IM server refuses the user's token
        serverRule.server.data.getAsJsonObject("ryTokens").addProperty("u001", "");
        initAndWait();
        assertEquals("沟通功能初始化失败", ShadowToast.getTextOfLatestToast());
        // no token for an expired session
        ShadowToast.reset();
        // An unknown session id makes the token request itself fail, reaching the same toast by
        // another path.
        MainApplication.setSessionId("expired");
        initAndWait();
        assertEquals("沟通功能初始化失败", ShadowToast.getTextOfLatestToast());
        assertNull(RongIM.lastStarted);
    }

    @Test
    public void kickedByOtherClientLogsOut() throws Exception {
        initAndWait();
        RongIMClient.setConnectionStatus(ConnectionStatus.NETWORK_UNAVAILABLE);
        // Idling the main looper runs whatever the status change posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // A network loss alone starts no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        RongIMClient.setConnectionStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        shadowOf(Looper.getMainLooper()).idle();
        // Being kicked clears the session id to the empty string, opens the login screen and shows
        // the other-device toast.
        assertEquals("", MainApplication.getSessionId());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您的账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
