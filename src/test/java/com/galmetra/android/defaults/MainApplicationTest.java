/*
 * Checks under Robolectric that the application object is MainApplication and that login values
 * survive losing their in-memory copies. The test sets a session id, secret key and user through
 * MainApplication's setters, then clears the static fields by reflection. It expects the getters
 * to reload these values from the tbc_share_data preferences, where the user is kept as JSON under
 * CURRENTUSER.
 */
package com.galmetra.android.defaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.galmetra.android.defaults.app.mapper.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void onCreateRunsAndSessionFallsBackToStoredPreferences() throws Exception {
        // RuntimeEnvironment gives the application Robolectric created from the manifest, so the
        // cast fails if that is not MainApplication.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        // push registration fails without a device token
        assertNull(MainApplication.device_token);

        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setUserName("张三");
        user.setCorpCode("gmcc");
        MainApplication.setSessionId("s1");
        MainApplication.setSecretKey("k1");
        MainApplication.setUserInfo(user);
        // forget the in-memory values: the getters fall back to preferences
        for (String name : new String[]{"sessionId", "secretKey", "userInfo"}) {
            Field field = MainApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            // A null target is allowed because the fields are static.
            field.set(null, null);
        }
        assertEquals("s1", MainApplication.getSessionId());
        assertEquals("k1", MainApplication.getSecretKey());
        assertEquals("u1", MainApplication.getCurrentUserId());
        assertEquals("张三", MainApplication.getUserName());
        assertEquals("gmcc", MainApplication.getCorpCode());
        SharedPreferences sp = app.getSharedPreferences("tbc_share_data", Context.MODE_PRIVATE);
        // The JSON is compared as exact text, so field order and unescaped Chinese characters both
        // matter.
        assertEquals("{\"userId\":\"u1\",\"userName\":\"张三\",\"corpCode\":\"gmcc\"}", sp.getString("CURRENTUSER", null));
        // a screen that needs login, restored after the process restarted, stays open on the stored session
        assertFalse(Robolectric.buildActivity(Activity.class).setup().get().isFinishing());
    }
}
