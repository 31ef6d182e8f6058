/*
 * Checks the player for downloaded chapters, which finds the course from locally saved course and
 * chapter info and the downloaded-file row, with no server lookup. The tests cover a missing row
 * or file, playing a real file to completion with the coin grant and sync, and an online course.
 * For the online course, only time spent playing counts, and a course already at full rate earns
 * no second coin.
 */
package com.galmetra.android.defaults.els.ui;

import static com.galmetra.android.defaults.testutil.CourseSupport.serverRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.DmScoDao;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.service.ElsSyncService;
import com.galmetra.android.defaults.testutil.CourseSupport;
import com.galmetra.android.defaults.testutil.ServerRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ElsVideoPlayerActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        serverRule.login("zhangming", "Study2024");
        // 已下载的课程：只有一个章节
        ElsCourseLocalDataSource.saveElsCourseInfo(new ElsCourseInfo("c001", "安全生产三分屏课程", "THREESCREEN", "CHECKED",
                null, null, null, 600000.0, 2.0, "COURSE_COURSE_STUDY", true, true));
        ElsCourseLocalDataSource.saveElsScoInfoList(Collections.singletonList(
                new ElsScoInfo("s101", "c001", "第一章 安全意识", false, "1.0", null, null, null, 60000L)));
    }

    @After
    public void tearDown() {
        CourseSupport.releaseTimer();
    }

    /**
     * Only the chapter id is passed, so the course must be found through the locally saved chapter
     * info.
     */
    private static ElsVideoPlayerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElsVideoPlayerActivity.class)
                .putExtra(ElsVideoPlayerActivity.SCOID, "s101");
        return Robolectric.buildActivity(ElsVideoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void withoutTheDownloadedFileItShowsNoVideo() {
        // With no download row, the center text reports that the video resource is missing.
        TextView center = (TextView) open().findViewById(R.id.els_video_player_ctrl_center);
        assertEquals("未找到视频资源", center.getText().toString());

        ((DmScoDao) DaoUtil.getDao(DmSco.class)).insert(new DmSco("s101", "c001", "/no/such/file.mp4"));
        // A row pointing at a path that does not exist gives the same message, so the file itself
        // is checked and not only the row.
        center = (TextView) open().findViewById(R.id.els_video_player_ctrl_center);
        assertEquals("未找到视频资源", center.getText().toString());
    }

    @Test
    public void playsTheFileGrantsTheCoinWhenTheCourseCompletesAndSyncsOnBack() throws Exception {
        // An empty real file in the temporary folder is enough to pass the file check; nothing is
        // decoded under Robolectric.
        File file = folder.newFile("s101.mp4");
        ((DmScoDao) DaoUtil.getDao(DmSco.class)).insert(new DmSco("s101", "c001", file.getPath()));
        ElsVideoPlayerActivity activity = open();
        VideoView videoView = (VideoView) activity.findViewById(R.id.els_video_player_videoview);
        assertEquals(file.getPath(), shadowOf(videoView).getVideoPath());
        CourseSupport.prepared(videoView, 60000);
        CourseSupport.study(Duration.ofSeconds(61));

        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        CourseSupport.study(Duration.ofMillis(10));
        // The single chapter is complete, so the course rate reaches 100.
        assertEquals(100f, ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c001").getStudyRate(), 0.01f);
        activity.findViewById(R.id.els_video_player_sco_name).performClick();
        // Leaving through the chapter name must grant the coin; the test waits until the server's
        // balance for u001 reads 15 and expects the activity to finish.
        ServerRule.waitFor(() -> serverRule.server.data.getAsJsonObject("elsCoins").get("u001").getAsInt() == 15);
        assertTrue(activity.isFinishing());

        activity = open();
        // The back key on a fresh player must also start ElsSyncService with the course id.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent sync = shadowOf(activity).getNextStartedService();
        assertEquals(ElsSyncService.class.getName(), sync.getComponent().getClassName());
        assertEquals("c001", sync.getStringExtra("courseId"));
    }

    @Test
    public void anOnlineCourseCountsOnlyPlayedTimeAndACompletedCourseEarnsNoSecondCoin() throws Exception {
        ElsCourseLocalDataSource.saveElsCourseInfo(new ElsCourseInfo("c009", "在线课程包", "ONLINEPACKAGE", "CHECKED",
                null, null, null, 600000.0, 1.0, "COURSE_COURSE_STUDY", true, true));
        ElsCourseLocalDataSource.saveElsScoInfoList(Collections.singletonList(
                new ElsScoInfo("s901", "c009", "课件", false, "1.0", null, null, null, null)));
        ((DmScoDao) DaoUtil.getDao(DmSco.class)).insert(new DmSco("s901", "c009", folder.newFile("s901.mp4").getPath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElsVideoPlayerActivity.class)
                .putExtra(ElsVideoPlayerActivity.SCOID, "s901");
        ElsVideoPlayerActivity activity = Robolectric.buildActivity(ElsVideoPlayerActivity.class, intent).setup().get();
        View play = activity.findViewById(R.id.els_video_player_play_btn);
        // 视频准备好之前暂停：没有学习时间
        play.performClick();
        CourseSupport.study(Duration.ofMillis(10));
        assertEquals(Long.valueOf(0), ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c009").getStudyTime());
        // 继续播放后的时间算，暂停的时间（暂停后退出也是）不算
        CourseSupport.resumeAndPauseAgain(play, 1000);
        activity.findViewById(R.id.els_video_player_sco_name).performClick();
        CourseSupport.study(Duration.ofMillis(10));
        long studied = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c009").getStudyTime();
        assertTrue(String.valueOf(studied), studied >= 1000 && studied < 2000);

        // 已学完的课程：点标题退出不再奖励玫瑰币
        ElsCourseStudyRecord done = new ElsCourseStudyRecord("c001");
        done.setStudyRate(100f);
        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(done);
        open().findViewById(R.id.els_video_player_sco_name).performClick();
        // The missing grant can only be checked after a fixed wait, since there is no event to
        // poll for.
        Thread.sleep(1000);
        assertNull(serverRecord(serverRule.server, "elsCoinGrants", "u001", "courseId", "c001"));
    }
}
