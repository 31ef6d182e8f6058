/*
 * Exercises the study record saver for each player layout (three-screen, two-screen, one-screen
 * and online package) against the local database. setUp inserts course c1 with a ten-minute
 * minimum study time, a score of 5 and the COURSE_COURSE_STUDY scoring step, together with two
 * scos, of which only s1 has a time set, two minutes. It then starts the face timer. The study
 * helper advances the main looper so the timer gathers running time. The saves add that time to
 * the records, while the number passed to them is stored as the play position. Each test reads the
 * results back through the local data sources.
 */
package com.galmetra.android.defaults.els.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfoDao;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfoDao;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ElsSaveStudyRecordUtilTest {
    /**
     * One minute in milliseconds; the study times, positions and lengths below are built from it.
     */
    private static final int MINUTE = 60 * 1000;

    @Before
    public void setUp() {
        ElsCourseInfo course = new ElsCourseInfo();
        course.setId("c1");
        // The minimum study time is in milliseconds, so the one-screen rates below are study time
        // divided by 600000.
        course.setMinStudyTime((double) (10 * MINUTE));
        course.setScore(5.0);
        course.setStepToGetScore("COURSE_COURSE_STUDY");
        ((ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class)).insert(course);
        ((ElsScoInfoDao) DaoUtil.getDao(ElsScoInfo.class)).insertInTx(
                new ElsScoInfo("s1", "c1", "一", false, "1", null, null, null, (long) (2 * MINUTE)),
                new ElsScoInfo("s2", "c1", "二", false, "2", null, null, null, null));
        // The timer must be running before any test calls study, otherwise no session time would
        // be gathered.
        ElsFaceTimerUtil.getInstance("").start();
    }

    @After
    public void tearDown() {
        // Stops the timer and then releases it, so the next test's setUp starts from zero.
        ElsFaceTimerUtil.getInstance("").stop();
        ElsFaceTimerUtil.getInstance("").release();
    }

    /** lets the face timer run for the given time */
    private static void study(long millis) {
        // Idling the main looper for the given milliseconds advances the running face timer by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void threeScreenAddsEachSessionAndCompletesAt80Percent() {
        // Seeds an s1 record before the first session, so the saves below update an existing row.
        ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(new ElsScoStudyRecord("s1", "c1", "u1", 0, false, null, 0, null));
        study(30 * 1000);
        // a session under a minute is kept, and the sessions add up
        ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord("s1", "c1", 30, 10 * MINUTE);
        assertEquals(Integer.valueOf(30 * 1000), ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s1").getTotalTime());

        study(8 * MINUTE);
        // A position of 480 seconds against a length of 600000 ms is 80 percent, so s1 is marked
        // complete. The total is 30000 + 480000 = 510000 ms, taken from the timer and not from the
        // position.
        ElsSaveStudyRecordUtil.saveThreenScreenStudyRecord("s1", "c1", 480, 10 * MINUTE);
        ElsScoStudyRecord record = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s1");
        assertEquals(Integer.valueOf(8 * MINUTE + 30 * 1000), record.getTotalTime());
        assertEquals(Integer.valueOf(480), record.getCurrentPosition());
        assertTrue(record.getStudyComplete());
        // one of the course's two scos is complete
        ElsCourseStudyRecord course = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c1");
        assertEquals(50f, course.getStudyRate(), 0.01f);
        // the course's study time adds up the sessions too
        assertEquals(Long.valueOf(8 * MINUTE + 30 * 1000), course.getStudyTime());
        // At a 50 percent rate the course has not moved to any next step.
        assertNull(course.getCurrentStep());
    }

    @Test
    public void twoScreenCompletesAtTheMinimumStudyTime() {
        study(MINUTE);
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("s1", "c1", 60, 10 * MINUTE);
        ElsScoStudyRecord record = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s1");
        assertEquals(Integer.valueOf(MINUTE), record.getTotalTime());
        // One minute is short of s1's two-minute time, so the sco is not complete yet.
        assertFalse(record.getStudyComplete());

        study(MINUTE);
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("s1", "c1", 120, 10 * MINUTE);
        // The second minute brings s1 to its two minutes, which completes it.
        assertTrue(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s1").getStudyComplete());
        assertEquals(50f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c1").getStudyRate(), 0.01f);
        // The course time is the two one-minute sessions, 120000 ms. The positions 60 and 120 are
        // not added to it.
        assertEquals(Long.valueOf(2 * MINUTE), ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c1").getStudyTime());

        // a sco with no local info records nothing
        ElsSaveStudyRecordUtil.saveTwoScreenVideoStudyRecord("unknown", "c1", 0, 10 * MINUTE);
        // An unknown sco id has no ElsScoInfo row, so the save leaves no record behind.
        assertNull(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("unknown"));
    }

    @Test
    public void oneScreenAddsRatesPastHundredAndScoresTheCourse() {
        study(6 * MINUTE);
        ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord("c1", 360, 10 * MINUTE);
        // Six of the course's ten minimum minutes gives 60.
        assertEquals(60f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c1").getStudyRate(), 0.01f);

        study(6 * MINUTE);
        ElsSaveStudyRecordUtil.saveOneScreenVideoStudyRecord("c1", 720, 10 * MINUTE);
        ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c1");
        // Twelve minutes against ten gives 120, because the rate is not capped at 100.
        assertEquals(120f, record.getStudyRate(), 0.01f);
        assertEquals(Long.valueOf(12 * MINUTE), record.getStudyTime());
        // Once past 100 percent the course takes the course's score of 5.0 and moves on to the
        // evaluation step.
        assertEquals(Double.valueOf(5.0), record.getScore());
        assertEquals("COURSE_EVALUATE", record.getCurrentStep());
    }

    @Test
    public void onlinePackageRecomputesFromTotalAndLeavesCompletedCourse() {
        // This path gathers no timer time: each call adds the passed milliseconds, so 4 plus 8
        // minutes makes 12 minutes, a rate of 120.
        ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord("c1", 4 * MINUTE);
        ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord("c1", 8 * MINUTE);
        ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c1");
        assertEquals(120f, record.getStudyRate(), 0.01f);
        assertEquals("COURSE_EVALUATE", record.getCurrentStep());

        // The course is already complete, so another eight minutes leaves its study time at 12
        // minutes.
        ElsSaveStudyRecordUtil.saveOnlinePackageVideoStudyRecord("c1", 8 * MINUTE);
        assertEquals(Long.valueOf(12 * MINUTE), ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c1").getStudyTime());
    }
}
