/*
 * Runs WelcomePresenter against the server replacement started by ServerRule and checks where each
 * sign-in leads. It also checks what a sign-in leaves behind: session, user info, cloud flags,
 * MobileApp rows and the auto-login preference. Presenter calls answer on other threads, so
 * nextStarted runs the main looper until an activity start is recorded. setUp first lets
 * WelcomeActivity start itself, which here goes to the login screen with a toast, and consumes
 * that intent so later reads see only the presenter's starts.
 */
package com.galmetra.android.defaults.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.android.defaults.testutil.ServerRule;
import com.galmetra.android.defaults.uc.presenter.WelcomePresenter;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.wxapi.util.MD5;
import com.galmetra.android.mc.character.DesEncrypt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    private WelcomeActivity activity;

    @Before
    public void setUp() {
        // with the integrity check in force the launcher sends the user to the login screen
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("您使用的是非官方版本，请重新下载", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The one-slot array lets the lambda store the intent it polled; if none comes within
     * ServerRule's ten seconds the test fails.
     */
    private Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loginKeepsSessionAndAppDataThenNavigatesOn() throws Exception {
        new WelcomePresenter(activity).loadData("gmcc", "zhangming", "Study2024");
        assertEquals(IndexActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(MainApplication.getSessionId().length() > 0);
        assertEquals("张明", MainApplication.getUserName());
        // The kept password is DesEncrypt output that decrypts to the typed one with the same key
        // the offline login test encrypts with.
        assertEquals("Study2024", DesEncrypt.decrypt(MainApplication.getUserInfo().getPassword(), "tbc"));
        assertTrue(WelcomeLocalDataSource.getEnableSign());
        assertEquals(2, DaoUtil.getDao(MobileApp.class).loadAll().size());
        assertTrue(WelcomeLocalDataSource.getEnabledEim());
    }

    @Test
    public void startWithNoExtrasSignsInTheKeptUserOnlyWithAutoLoginOn() throws Exception {
        // the launcher calls loadData with no extras
        new WelcomePresenter(activity).loadData(null, null, null);
        // With no extras and no kept user the presenter goes to the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A sign-in with full extras keeps a user, so the next two starts with no extras differ
        // only in the auto-login preference.
        new WelcomePresenter(activity).loadData("gmcc", "zhangming", "Study2024");
        nextStarted();
        LoginLocalDataSource.updateAutoLoginSp(false);
        new WelcomePresenter(activity).loadData(null, null, null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        LoginLocalDataSource.updateAutoLoginSp(true);
        new WelcomePresenter(activity).loadData(null, null, null);
        assertEquals(IndexActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordGoesToLoginWithServersCauseAndValidateCode() throws Exception {
        new WelcomePresenter(activity).loadData("gmcc", "zhangming", "wrong");
        Intent intent = nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        AppErrorInfo error = intent.getParcelableExtra(LoginActivity.LOGINFAILURE);
        assertEquals("用户名或密码错误", error.getCause());
        // Only the length of the validate code is checked, four characters, not its value.
        assertEquals(4, intent.getStringExtra(LoginActivity.VALIDATE_CODE_KEY).length());
        // After a failed sign-in the welcome activity finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ssoLoginChecksTheSign() throws Exception {
        // A fixed timestamp keeps the sign reproducible; the sign is the MD5 of corp code, login
        // name, timestamp and a shared test secret joined in that order.
        long timestamp = 1700000000000L;
        String sign = MD5.MD5Encode("gmcc" + "lihua" + timestamp + "sso-secret-for-tests");
        new WelcomePresenter(activity).loadSsoData("gmcc", "lihua", "bad-sign", timestamp);
        // A wrong sign is refused with a failure whose cause is set; only its presence is checked.
        assertNotNull(((AppErrorInfo) nextStarted().getParcelableExtra(LoginActivity.LOGINFAILURE)).getCause());

        new WelcomePresenter(activity).loadSsoData("gmcc", "lihua", sign, timestamp);
        assertEquals(IndexActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("李华", MainApplication.getUserName());
    }
}
