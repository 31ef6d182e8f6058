/*
 * Drives the course-ware player and the sync service on the rule's test server, logged in before
 * each test and with the study timer released after it. One test plays a chapter to completion and
 * checks the local and server records, the FINISHPLAY result and the sync service start. Another
 * seeds diverging local and server records and checks how the sync service merges them. Two more
 * feed playSco directly for a course the server does not know: one checks that incomplete data
 * does not stop the player, the other that an online course counts only time spent playing.
 */
package com.galmetra.android.defaults.els.ui;

import static com.galmetra.android.defaults.testutil.CourseSupport.serverRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.service.ElsSyncService;
import com.galmetra.android.defaults.testutil.CourseSupport;
import com.galmetra.android.defaults.testutil.ServerRule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ElsScoPlayerActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void setUp() {
        serverRule.login("zhangming", "Study2024");
    }

    @After
    public void tearDown() {
        // The study timer is shared across tests, so it is released after each one to keep one
        // test's ticks out of the next.
        CourseSupport.releaseTimer();
    }

    @Test
    public void playsTheScoAndOnCompletionSyncsTheRecordsAndFinishesWithFinishPlay() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElsScoPlayerActivity.class)
                .putExtra(ElsScoPlayerActivity.COURSEID, "c001").putExtra(ElsScoPlayerActivity.SCOID, "s101");
        final ElsScoPlayerActivity activity = Robolectric.buildActivity(ElsScoPlayerActivity.class, intent).setup().get();
        final VideoView videoView = (VideoView) activity.findViewById(R.id.els_video_player_videoview);
        // Playback starts asynchronously after the activity loads its data, so the test waits
        // before reporting a duration.
        ServerRule.waitFor(videoView::isPlaying);
        // Reporting a 60,000 ms video and then letting 61 s of study pass puts the watched time
        // past the whole length before completion fires.
        CourseSupport.prepared(videoView, 60000);
        CourseSupport.study(Duration.ofSeconds(61));

        // The completion listener is called by hand with a null player, as the real MediaPlayer
        // does not run under Robolectric.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        ServerRule.waitFor(activity::isFinishing);
        assertEquals(ElsScoPlayerActivity.FINISHPLAY, shadowOf(activity).getResultCode());
        // Finishing must also start ElsSyncService with the course id, so the records are pushed
        // after the player closes.
        Intent sync = shadowOf(activity).getNextStartedService();
        assertEquals(ElsSyncService.class.getName(), sync.getComponent().getClassName());
        assertEquals("c001", sync.getStringExtra("courseId"));
        // 三分屏章节学满80%即学完，课程两个章节学完一个
        assertTrue(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s101").getStudyComplete());
        assertTrue(serverRecord(serverRule.server, "elsScoRecords", "u001", "scoId", "s101").get("studyComplete").getAsBoolean());
        // With one of the course's two chapters complete, the course rate is 1/2 = 50, checked
        // within 0.01.
        assertEquals(50.0, serverRecord(serverRule.server, "elsCourseRecords", "u001", "courseId", "c001").get("studyRate").getAsDouble(), 0.01);
    }

    @Test
    public void syncServiceKeepsTheHigherProgressAndTheLocalStudyTime() throws Exception {
        // The server holds a higher course rate, 80, and a completed chapter with total time 1000.
        // The local side holds rate 50 and an unfinished chapter at position 3000 with total time
        // 500.
        JsonObject serverCourse = new JsonObject();
        serverCourse.addProperty("userId", "u001");
        serverCourse.addProperty("courseId", "c001");
        serverCourse.addProperty("studyRate", 80);
        serverRule.server.array("elsCourseRecords").add(serverCourse);
        JsonObject serverSco = new JsonObject();
        serverSco.addProperty("userId", "u001");
        serverSco.addProperty("courseId", "c001");
        serverSco.addProperty("scoId", "s101");
        serverSco.addProperty("totalTime", 1000);
        serverSco.addProperty("studyComplete", true);
        serverRule.server.array("elsScoRecords").add(serverSco);
        ElsCourseStudyRecord course = new ElsCourseStudyRecord("c001");
        course.setStudyRate(50f);
        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(course);
        ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecord(new ElsScoStudyRecord("s101", "c001", "u001", 3000, false, null, 500, null));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElsSyncService.class).putExtra("courseId", "c001");
        // startCommand(0, 1) delivers the intent as a first start, and the service is expected to
        // stop itself once syncing ends.
        ElsSyncService service = Robolectric.buildService(ElsSyncService.class, intent).create().startCommand(0, 1).get();
        ServerRule.waitFor(() -> shadowOf(service).isStoppedBySelf());
        // The merge keeps the higher rate (80 over 50) and takes completion from the server. It
        // keeps the local total time of 500, leaves the server's 1000 unchanged and copies the
        // local position 3000 to the server.
        assertEquals(80f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c001").getStudyRate(), 0.01f);
        ElsScoStudyRecord sco = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s101");
        assertTrue(sco.getStudyComplete());
        assertEquals(Integer.valueOf(500), sco.getTotalTime());
        assertEquals(1000, serverSco.get("totalTime").getAsInt());
        assertEquals(3000, serverSco.get("currentPosition").getAsInt());
    }

    /** A player for a course the server does not know: its data comes only through playSco. */
    private static ElsScoPlayerActivity openWithoutData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElsScoPlayerActivity.class)
                .putExtra(ElsScoPlayerActivity.COURSEID, "c009").putExtra(ElsScoPlayerActivity.SCOID, "s901");
        return Robolectric.buildActivity(ElsScoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void beforeItsDataOrWithoutACourseRecordThePlayerKeepsGoing() {
        ElsScoPlayerActivity activity = openWithoutData();
        // The share button is clicked before any playback data exists, and the player must not
        // fail on it.
        activity.findViewById(R.id.els_video_player_sco_share).performClick();
        // 播放数据没有课程信息：只提示一次
        activity.playSco(new Gson().fromJson("{elsScoInfo:{scoId:'s901',courseId:'c009'},elsScoStudyRecord:{scoId:'s901'}}",
                ElsPlayerResult.class));
        CourseSupport.study(Duration.ofSeconds(1));
        // One dialog is counted after both the early share click and the data without course info.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // 单视频课程，本地还没有课程学习记录：从头播放
        activity.playSco(new Gson().fromJson("{elsCourseInfo:{id:'c009',courseStandard:'ONESCREEN',videoUrl:'http://127.0.0.1/c009.mp4'}}",
                ElsPlayerResult.class));
        CourseSupport.study(Duration.ofSeconds(1));
        assertTrue(((VideoView) activity.findViewById(R.id.els_video_player_videoview)).isPlaying());
    }

    @Test
    public void anOnlineCourseCountsOnlyThePlayedTime() throws Exception {
        // The course is saved locally as ONLINEPACKAGE, so the study time is recorded against a
        // known course row.
        ElsCourseLocalDataSource.saveElsCourseInfo(new ElsCourseInfo("c009", "在线课程包", "ONLINEPACKAGE", "CHECKED",
                null, null, null, 600000.0, 1.0, "COURSE_COURSE_STUDY", true, true));
        ElsScoPlayerActivity activity = openWithoutData();
        activity.playSco(new Gson().fromJson("{elsCourseInfo:{id:'c009',courseStandard:'ONLINEPACKAGE'},"
                + "elsScoInfo:{scoId:'s901',courseId:'c009',videoUrl:'http://127.0.0.1/s901.mp4'},elsScoStudyRecord:{scoId:'s901'}}",
                ElsPlayerResult.class));
        // The short wait lets playSco finish starting playback before the duration is reported.
        CourseSupport.study(Duration.ofMillis(10));
        CourseSupport.prepared((VideoView) activity.findViewById(R.id.els_video_player_videoview), 60000);
        View play = activity.findViewById(R.id.els_video_player_play_btn);
        // This click pauses the running video; the played span that follows comes from
        // resumeAndPauseAgain with its 1000 ms.
        play.performClick();
        CourseSupport.study(Duration.ZERO);
        CourseSupport.resumeAndPauseAgain(play, 1000);
        // Tapping the chapter name leaves the player, and the 10 ms wait lets the save run.
        activity.findViewById(R.id.els_video_player_sco_name).performClick();
        CourseSupport.study(Duration.ofMillis(10));
        // 继续播放后的时间算，暂停的时间（暂停后退出也是）不算
        long studied = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c009").getStudyTime();
        // The bounds accept the 1000 ms played plus scheduling slack, but reject counting the
        // paused time or counting the span twice.
        assertTrue(String.valueOf(studied), studied >= 1000 && studied < 2000);
    }
}
