/*
 * Drives the profile-editing screen under Robolectric against the ServerRule test server, after
 * logging in and storing the logged-in user locally. One test edits the display name and saves it.
 * It then checks that the server record, the locally stored last user and the application-wide
 * user name all change. It next forces an expired session and expects the matching toast. The
 * other test feeds a picked image back through the pick intent's result, waits for the server's
 * face URL to change, and checks that a later name save keeps that face on both the server and the
 * application user.
 */
package com.galmetra.android.defaults.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.testutil.ServerRule;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeDetailInfoActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    private MeDetailInfoActivity activity;

    @Before
    public void setUp() {
        // Login runs before the local save and before the activity is built, so whatever the
        // screen loads during setup already reflects this user.
        serverRule.login("zhangming", "Study2024");
        LoginLocalDataSource.saveUserInfo(MainApplication.getUserInfo());
        activity = Robolectric.buildActivity(MeDetailInfoActivity.class).setup().get();
    }

    @Test
    public void savingTheProfileUpdatesServerAndLocalUserOrShowsTheCause() throws Exception {
        EditText name = (EditText) activity.findViewById(R.id.me_detail_user_name);
        assertEquals("张明", name.getText().toString());
        name.setText("张小明");
        activity.findViewById(R.id.me_detail_save_btn).performClick();
        // Saving finishes asynchronously, so the test polls until the activity sets RESULT_OK
        // instead of asserting straight after the click.
        ServerRule.waitFor(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        assertEquals("张小明", serverRule.server.find("users", "loginName", "zhangming").get("userName").getAsString());
        assertEquals("张小明", LoginLocalDataSource.getLastLoginUser().getUserName());
        assertEquals("张小明", MainApplication.getUserName());

        // A session id the server does not know makes the second save fail, and the toast (session
        // expired, log in again) is how the screen reports that cause.
        MainApplication.setSessionId("expired");
        activity.findViewById(R.id.me_detail_save_btn).performClick();
        ServerRule.waitFor(() -> "会话已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickedImageIsUploadedAndBecomesTheFace() throws Exception {
        File image = new File(activity.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        activity.findViewById(R.id.me_detail_head_img).performClick();
        // Clicking the avatar must start a pick activity for a result; that same intent is then
        // answered with a file URI to the four-byte image written above.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        JsonObject user = serverRule.server.find("users", "loginName", "zhangming");
        // Polls until the server's face URL ends in /tiny, then checks that it points under the
        // server's files/upload/ address.
        ServerRule.waitFor(() -> user.get("faceUrl").getAsString().endsWith("/tiny"));
        String face = user.get("faceUrl").getAsString();
        assertTrue(face.startsWith(serverRule.server.url("files/upload/")));

        // saving the name afterwards keeps the new face
        ((EditText) activity.findViewById(R.id.me_detail_user_name)).setText("张小明");
        activity.findViewById(R.id.me_detail_save_btn).performClick();
        ServerRule.waitFor(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        // The save sends the face URL along with the name, so the server and MainApplication must
        // both still hold the uploaded face.
        assertEquals(face, user.get("faceUrl").getAsString());
        assertEquals(face, MainApplication.getUserInfo().getFaceUrl());
    }
}
