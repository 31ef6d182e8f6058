/*
 * Tests the course detail screen on the rule's test server, logged in before each test and with
 * the study timer released after it. Each test opens a course with open, which waits for the
 * course info to load, and reaches the chapter list through chapters. The tests cover playing a
 * chapter and saving on pause, collecting, commenting, the download entry, applying and selecting
 * a course, and web-based chapters. They also cover one-screen courses fed through playSco and the
 * counting of played time for online courses.
 */
package com.galmetra.android.defaults.els.ui.detail;

import static com.galmetra.android.defaults.testutil.CourseSupport.serverRecord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.util.ElsFaceTimerUtil;
import com.galmetra.android.defaults.els.widget.ElsSuccessDialog;
import com.galmetra.android.defaults.testutil.CourseSupport;
import com.galmetra.android.defaults.testutil.ServerRule;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ElsDetailActivityTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    @Before
    public void setUp() {
        serverRule.login("zhangming", "Study2024");
    }

    @After
    public void tearDown() {
        CourseSupport.releaseTimer();
    }

    private ElsDetailActivity open(String courseId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElsDetailActivity.class).putExtra("courseId", courseId);
        final ElsDetailActivity activity = Robolectric.buildActivity(ElsDetailActivity.class, intent).setup().get();
        // The course info loads asynchronously, so callers get the activity only once
        // mElsCourseInfo is set.
        ServerRule.waitFor(() -> activity.mElsCourseInfo != null);
        return activity;
    }

    private static ListView chapters(final ElsDetailActivity activity) throws Exception {
        // The chapter fragment's view is itself the ListView, and it fills asynchronously, so the
        // helper waits for at least one row.
        ServerRule.waitFor(() -> activity.elsDetailChapterFragment.getView() != null
                && ((ListView) activity.elsDetailChapterFragment.getView()).getCount() > 0);
        return (ListView) activity.elsDetailChapterFragment.getView();
    }

    @Test
    public void loadsCourseListsChaptersAndAChapterTapPlaysItWhileAPauseSavesAndSyncsTheRecord() throws Exception {
        final ElsDetailActivity activity = open("c001");
        assertEquals("安全生产三分屏课程", ElsCourseLocalDataSource.getElsCourseInfoById("c001").getCourseTitle());
        ListView chapters = chapters(activity);
        assertEquals(2, chapters.getCount());
        // c001 is already selected for this user, so the pager opens on page 1, the chapter list.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.els_detail_view_pager)).getCurrentItem());

        chapters.performItemClick(null, 0, 0);
        final VideoView videoView = (VideoView) activity.findViewById(R.id.els_detail_video_view_player);
        ServerRule.waitFor(() -> videoView.isPlaying());
        // Once playback starts, the cover image is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.els_detail_course_cover_img).getVisibility());
        // A 600,000 ms video with 2 minutes studied gives the pause a total time of at least
        // 120,000 ms to save.
        CourseSupport.prepared(videoView, 600000);
        CourseSupport.study(Duration.ofMinutes(2));

        // Pausing both saves the chapter record locally and pushes the chapter and course records
        // to the server.
        activity.findViewById(R.id.els_video_player_pause_btn).performClick();
        CourseSupport.study(Duration.ofMillis(10));
        ElsScoStudyRecord record = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById("s101");
        assertTrue(record.getTotalTime() >= 120000);
        ServerRule.waitFor(() -> serverRecord(serverRule.server, "elsScoRecords", "u001", "scoId", "s101") != null);
        assertTrue(serverRecord(serverRule.server, "elsScoRecords", "u001", "scoId", "s101").get("totalTime").getAsInt() >= 120000);
        assertNotNull(serverRecord(serverRule.server, "elsCourseRecords", "u001", "courseId", "c001"));
    }

    @Test
    public void collectTogglesALongCommentIsRefusedAndTheDownloadEntryOpensTheCourse() throws Exception {
        ElsDetailActivity activity = open("c001");
        chapters(activity);
        activity.findViewById(R.id.els_detail_collect_layout).performClick();
        ServerRule.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(serverRecord(serverRule.server, "elsCollections", "u001", "courseId", "c001"));
        // Each click is preceded by a MIN_CLICK_DELAY_TIME sleep, so it comes after the activity's
        // minimum gap between clicks.
        Thread.sleep(ElsDetailActivity.MIN_CLICK_DELAY_TIME);
        activity.findViewById(R.id.els_detail_collect_layout).performClick();
        ServerRule.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(serverRecord(serverRule.server, "elsCollections", "u001", "courseId", "c001"));

        EditText comment = (EditText) activity.findViewById(R.id.dis_workmate_circle_editView);
        // 141 NUL characters are replaced with one character each, giving a comment one over the
        // 140 limit.
        comment.setText(new String(new char[141]).replace('\0', '好'));
        Thread.sleep(ElsDetailActivity.MIN_CLICK_DELAY_TIME);
        activity.findViewById(R.id.sendIv).performClick();
        assertEquals("字数应该在140字以内", ShadowToast.getTextOfLatestToast());
        // The refused comment is not sent, so the server still holds only the one comment it
        // started with.
        assertEquals(1, serverRule.server.array("elsComments").size());
        comment.setText("讲得很好");
        Thread.sleep(ElsDetailActivity.MIN_CLICK_DELAY_TIME);
        activity.findViewById(R.id.sendIv).performClick();
        ServerRule.waitFor(() -> serverRule.server.array("elsComments").size() == 2);
        // A sent comment also clears the input box.
        ServerRule.waitFor(() -> comment.getText().length() == 0);

        // a device grants only what the manifest declares
        assertTrue(Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        // Only WRITE_EXTERNAL_STORAGE is granted; the download entry then opens the next screen
        // with the course id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(ElsDetailActivity.MIN_CLICK_DELAY_TIME);
        activity.findViewById(R.id.els_detail_download_layout).performClick();
        assertEquals("c001", shadowOf(activity).getNextStartedActivity().getStringExtra("courseId"));
    }

    @Test
    public void applyShowsApplyingAndSelectingACourseOpensItsChapters() throws Exception {
        ElsDetailActivity applying = open("c005");
        applying.findViewById(R.id.els_detail_apply_course_text).performClick();
        TextView applyText = (TextView) applying.findViewById(R.id.els_detail_apply_course_text);
        // Applying turns the button text into the applying state, and the server stores status
        // APPLYING for c005.
        ServerRule.waitFor(() -> "申请中".equals(applyText.getText().toString()));
        assertEquals("APPLYING", serverRecord(serverRule.server, "elsCourseStatus", "u001", "courseId", "c005").get("status").getAsString());

        // 未选的课程停在简介页，选课后到目录页
        ElsDetailActivity selecting = open("c002");
        ViewPager pager = (ViewPager) selecting.findViewById(R.id.els_detail_view_pager);
        assertEquals(0, pager.getCurrentItem());
        // Tapping a chapter before selecting the course only shows the prompt and leaves the pager
        // on page 0.
        chapters(selecting).performItemClick(null, 0, 0);
        ServerRule.waitFor(() -> "请先选课".equals(ShadowToast.getTextOfLatestToast()));
        ServerRule.waitFor(() -> selecting.elsDetailIntroduceFragment.getView() != null);
        selecting.elsDetailIntroduceFragment.getView().findViewById(R.id.els_introduce_select_text).performClick();
        ServerRule.waitFor(() -> "选课成功".equals(ShadowToast.getTextOfLatestToast()));
        // After selection succeeds, the pager moves to the chapter page and the server stores
        // CHECKED.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("CHECKED", serverRecord(serverRule.server, "elsCourseStatus", "u001", "courseId", "c002").get("status").getAsString());
    }

    @Test
    public void coursesWithoutVideoAreStudiedOnTheWebAndTheResultShowsTheScore() throws Exception {
        ElsDetailActivity activity = open("c004");
        chapters(activity).performItemClick(null, 0, 0);
        Intent[] web = new Intent[1];
        ServerRule.waitFor(() -> (web[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ElsChapterWebActivity.class.getName(), web[0].getComponent().getClassName());
        // The verification object is loaded asynchronously and must exist before the result is
        // delivered.
        ServerRule.waitFor(() -> activity.elsCourseVerification != null);

        Intent result = new Intent().putExtra("score", 1.0).putExtra("coinAmount", 1.0).putExtra("transAmount", 0.5);
        // A result under the H5ACTIVITY request code carrying a score and amounts shows
        // ElsSuccessDialog.
        shadowOf(activity).receiveResult(web[0], ElsDetailActivity.H5ACTIVITY, result);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ElsSuccessDialog);

        // 没有视频的章节：以网页学习该章节
        ElsDetailActivity scorm = open("c006");
        chapters(scorm).performItemClick(null, 0, 0);
        ServerRule.waitFor(() -> (web[0] = shadowOf(scorm).getNextStartedActivity()) != null);
        assertEquals(ElsChapterScoWebActivity.class.getName(), web[0].getComponent().getClassName());
        ElsChapterScoWebActivity chapterWeb = Robolectric.buildActivity(ElsChapterScoWebActivity.class, web[0]).setup().get();
        // The chapter web page's WebView is the first child of the content view.
        WebView page = (WebView) ((ViewGroup) chapterWeb.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // Only the start and end of the URL are checked: the base URL plus the page path with the
        // course id first, and the chapter id last.
        assertTrue(url, url.startsWith(serverRule.server.getBaseUrl() + "h5/up_my_course/detail.html?id=c006&"));
        assertTrue(url, url.endsWith("&scoId=s601"));
    }

    private static ElsPlayerResult playResult(String json) {
        return new Gson().fromJson(json, ElsPlayerResult.class);
    }

    @Test
    public void aOneScreenCourseWithoutACourseRecordPlaysAndReplaysWithOneProgressLoop() throws Exception {
        ElsDetailActivity activity = open("c003");
        // No course record exists for c003, so playSco must create one.
        ElsPlayerResult result = playResult("{elsCourseInfo:{id:'c003',courseStandard:'ONESCREEN',minStudyTime:600000,"
                + "videoUrl:'http://127.0.0.1/c003.mp4'}}");
        activity.playSco(result);
        CourseSupport.study(Duration.ofSeconds(2));
        assertTrue(((VideoView) activity.findViewById(R.id.els_detail_video_view_player)).isPlaying());
        // The handler is captured by reflection so the first round's loop can be inspected after a
        // replay.
        Handler first = ReflectionHelpers.getField(activity, "mPlayCtrlHandler");
        // 再次播放：前一轮进度循环停止
        activity.playSco(result);
        CourseSupport.study(Duration.ofSeconds(2));
        // A replay must leave no pending message with what 10 on the previous handler.
        assertFalse(first.hasMessages(10));
        assertNotNull(ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c003"));
        // 从其他界面返回：播放器停下，进度循环也停
        Handler second = ReflectionHelpers.getField(activity, "mPlayCtrlHandler");
        // Any activity result stops the player and its current handler's loop.
        activity.onActivityResult(0, 0, null);
        CourseSupport.study(Duration.ofSeconds(2));
        assertFalse(second.hasMessages(10));

        // 播放数据没有课程信息：提示，不再播放
        activity.playSco(playResult("{elsScoInfo:{scoId:'c003',courseId:'c003'},elsScoStudyRecord:{scoId:'c003'}}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The incomplete data shows a dialog but leaves the already loaded course info in place.
        assertNotNull(activity.mElsCourseInfo);
    }

    @Test
    public void aOneScreenCourseReachingExactlyHundredIsFinished() throws Exception {
        ElsCourseStudyRecord done = new ElsCourseStudyRecord("c003");
        // The course is saved at exactly 100 before the screen opens.
        done.setStudyRate(100f);
        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(done);
        // 不计时：保存不再增加进度
        ElsFaceTimerUtil.getInstance("").isEnable(false);
        ElsDetailActivity activity = open("c003");
        chapters(activity).performItemClick(null, 0, 0);
        VideoView videoView = (VideoView) activity.findViewById(R.id.els_detail_video_view_player);
        ServerRule.waitFor(videoView::isPlaying);
        CourseSupport.prepared(videoView, 700000);
        CourseSupport.study(Duration.ofSeconds(3));
        // After 3 s of a 700,000 ms video, playCurrentCount stays at 1.
        assertEquals(1, activity.playCurrentCount);
    }

    @Test
    public void anOnlineCourseCountsOnlyThePlayedTime() throws Exception {
        ElsDetailActivity activity = open("c004");
        // ONLINEDOC is fed directly, with a video on the chapter info and an empty chapter record.
        activity.playSco(playResult("{elsCourseInfo:{id:'c004',courseStandard:'ONLINEDOC'},"
                + "elsScoInfo:{scoId:'c004',courseId:'c004',videoUrl:'http://127.0.0.1/c004.mp4'},elsScoStudyRecord:{scoId:'c004'}}"));
        CourseSupport.study(Duration.ofMillis(10));
        View play = activity.findViewById(R.id.els_video_player_pause_btn);
        // 视频准备好之前暂停：没有学习时间
        play.performClick();
        CourseSupport.study(Duration.ofMillis(10));
        assertEquals(Long.valueOf(0), ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c004").getStudyTime());
        // 继续播放后的时间算，暂停的时间（暂停后退出也是）不算
        CourseSupport.resumeAndPauseAgain(play, ElsDetailActivity.MIN_CLICK_DELAY_TIME);
        activity.findViewById(R.id.els_detail_back_img).performClick();
        CourseSupport.study(Duration.ofMillis(10));
        long studied = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId("c004").getStudyTime();
        // The bounds accept the resumed span plus slack, but reject any paused time or the time
        // before the pause.
        assertTrue(String.valueOf(studied), studied >= 1000 && studied < 2000);
    }
}
