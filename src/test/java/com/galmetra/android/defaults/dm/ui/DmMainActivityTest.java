/*
 * Checks that the offline-download main screen lists only courses that have both downloaded items
 * and a local course row. It then checks that tapping a course opens the detail screen for result
 * with that course's id, and that the list is rebuilt when a result comes back. The fixture saves
 * one course with two downloaded items plus one item whose course has no row.
 */
package com.galmetra.android.defaults.dm.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DmMainActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Test
    public void listsDownloadedCoursesOpensDetailAndRefreshesOnReturn() throws Exception {
        CourseDownloadDetailActivityTest.saveCourse(serverRule.server, "dm01");
        CourseDownloadDetailActivityTest.saveDownloaded("dm01s1", "dm01");
        CourseDownloadDetailActivityTest.saveDownloaded("dm01s2", "dm01");
        // a course removed from the user's courses has no local row
        CourseDownloadDetailActivityTest.saveDownloaded("dm99s1", "dm99");
        // setup() runs the full create-start-resume cycle, so the list is filled before the first
        // assertion.
        DmMainActivity activity = Robolectric.buildActivity(DmMainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.dm_main_course_listview);
        // The two items of dm01 make a single entry and the dm99 item is left out, so the adapter
        // holds exactly one.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("离线学习示例课", list.getAdapter().getItem(0));

        // Position 0 is the only entry; the view argument can be null because the click is driven
        // through the ListView itself.
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CourseDownloadDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("dm01", detail.intent.getStringExtra("courseId"));

        // the detail screen deleted the course's downloads
        DmCourseLocalDataSource.deleteDmScoSumByCourseId("dm01");
        // The list must be read again from the local store on return: with dm01's downloads
        // deleted before this call, the adapter drops to zero and the empty view is shown.
        shadowOf(activity).receiveResult(detail.intent, 305, new Intent());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dm_main_empty).getVisibility());
    }
}
