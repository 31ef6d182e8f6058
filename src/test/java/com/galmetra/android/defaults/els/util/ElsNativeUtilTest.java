/*
 * Covers three static helpers. The first is a status check that decides whether a course counts as
 * loadable. The second is a rewrite of a link's scheme. The third is the launcher that builds the
 * course module link and starts the main course screen with it. The launcher reads the session id
 * from MainApplication, so the test sets that id before calling it.
 */
package com.galmetra.android.defaults.els.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElsNativeUtilTest {

    @Test
    public void onlySelectedStatusesLoadAsSelected() {
        // Each of these three statuses is refused.
        assertFalse(ElsNativeUtil.getCheckUserCanLoadCourse("UNCHECKED"));
        assertFalse(ElsNativeUtil.getCheckUserCanLoadCourse("APPLYING"));
        assertFalse(ElsNativeUtil.getCheckUserCanLoadCourse("REPULSE"));
        assertTrue(ElsNativeUtil.getCheckUserCanLoadCourse("CHECKED"));
        // Any other value is accepted, including an unrecognised one.
        assertTrue(ElsNativeUtil.getCheckUserCanLoadCourse("SOMETHING_NEW"));
    }

    @Test
    public void getLinkSwitchesTheSchemeBothWays() {
        // Only the leading scheme is replaced; the http inside the query string is left alone.
        assertEquals("https://host/a?u=http://x", ElsNativeUtil.getLink("http://host/a?u=http://x", "https"));
        assertEquals("http://host/a", ElsNativeUtil.getLink("https://host/a", "http"));
        // A null protocol leaves the link as it was.
        assertEquals("https://host/a", ElsNativeUtil.getLink("https://host/a", null));
    }

    @Test
    public void openElsMainActivityOpensTheCourseModuleLinkWithTheProtocol() {
        // The session id set here goes into the built link as elnSessionId.
        MainApplication.setSessionId("s1");
        ElsCourseInfo course = new ElsCourseInfo();
        course.setId("c001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty from value starts nothing.
        ElsNativeUtil.openElsMainActivity(activity, course, "https", "");
        assertNull(shadowOf(activity).getNextStartedActivity());

        ElsNativeUtil.openElsMainActivity(activity, course, "https", "home");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ElsMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("home", intent.getStringExtra(ElsMainActivity.FROM));
        // The link joins the https protocol and host, the detail page path, the course id, the
        // android_banner channel and the session id.
        assertEquals("https://your.server.host/h5/up_my_course/detail.html?id=c001&channel=android_banner&elnSessionId=s1",
                intent.getStringExtra("url"));
    }
}
