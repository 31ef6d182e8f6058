/*
 * Exercises the settings screen against the ServerRule test server after logging in. The version
 * test taps the version row, presses the update button in the dialog, and expects a view intent
 * for the server's apk address. It then lowers the server's first appVersions entry to 6.2.7 and
 * expects the already-latest toast instead. The cache test plants a file in the image disk cache
 * directory and checks that the clear action removes it. The password test expects the
 * wrong-old-password toast first, then a successful change that the server record shows.
 */
package com.galmetra.android.defaults.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.testutil.ServerRule;
import com.galmetra.android.defaults.testutil.TbcDialogs;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MeSettingActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    private MeSettingActivity activity;

    @Before
    public void setUp() {
        serverRule.login("zhangming", "Study2024");
        activity = Robolectric.buildActivity(MeSettingActivity.class).setup().get();
    }

    @Test
    public void versionCheckOffersTheUpdateOnlyWhenTheServerHasANewerOne() throws Exception {
        activity.findViewById(R.id.me_setting_version_layout).performClick();
        // The dialog appears only after the version request returns, so the test waits for it
        // before pressing the update button.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TbcDialogs.click(dialog, activity.getString(R.string.me_setting_update));
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // startsWith rather than equals, so any query text after the apk path is accepted.
        assertTrue(download.getDataString().startsWith(serverRule.server.url("apk/gmcc-6.3.0.apk")));

        // Editing the server's data in place changes what the next check sees; with 6.2.7 offered
        // the screen must report the latest version, so the app does not count 6.2.7 as newer than
        // itself.
        serverRule.server.array("appVersions").get(0).getAsJsonObject().addProperty("version", "6.2.7");
        activity.findViewById(R.id.me_setting_version_layout).performClick();
        ServerRule.waitFor(() -> activity.getString(R.string.me_setting_latest_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clearCacheDeletesTheImageCache() throws Exception {
        File cached = new File(AppPathUtil.getImageDiskCacheDir(RuntimeEnvironment.getApplication()), "a.png");
        // createNewFile returning true proves the file was absent before, so the later exists()
        // check measures the clear action alone.
        assertTrue(cached.createNewFile());
        activity.findViewById(R.id.me_setting_clear_cache_layout).performClick();
        ServerRule.waitFor(() -> activity.getString(R.string.me_setting_clear_cache_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void passwordChangeNeedsTheRightOldPassword() throws Exception {
        ((EditText) activity.findViewById(R.id.me_setting_old_pw)).setText("wrong");
        ((EditText) activity.findViewById(R.id.me_setting_new_pw)).setText("NewPass1");
        activity.findViewById(R.id.me_setting_modify_pw_btn).performClick();
        // With a wrong old password the server refuses, and its message (old password wrong) is
        // shown as a toast.
        ServerRule.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.me_setting_old_pw)).setText("Study2024");
        // The new-password field still holds NewPass1 from the first attempt; only the old
        // password is corrected.
        activity.findViewById(R.id.me_setting_modify_pw_btn).performClick();
        ServerRule.waitFor(() -> activity.getString(R.string.me_setting_modify_pw_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject user = serverRule.server.find("users", "loginName", "zhangming");
        // The server stores the new password as plain text, which lets the test compare it
        // directly.
        assertEquals("NewPass1", user.get("password").getAsString());
    }
}
