/*
 * Drives CourseDownloadDetailActivity for course dm01 under Robolectric, with a replacement server
 * and a download service rule. setUp stores the course and its scos from the server's seed data,
 * marks dm01s2 as already downloaded with a 3-byte file, and opens the screen. Tests read the list
 * through laid-out RecyclerView rows. They cover listed states and holders returned on exit, a
 * tapped download that then plays offline, a course fetched from the server when not stored,
 * pausing and resuming a large download where it stopped, and the delete-all confirmation.
 */
package com.galmetra.android.defaults.dm.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfoDao;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfoDao;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.galmetra.android.defaults.els.domain.TaskHolder;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.els.ui.ElsVideoPlayerActivity;
import com.galmetra.android.defaults.els.util.ElsFaceTimerUtil;
import com.galmetra.android.defaults.testutil.DownloadServiceRule;
import com.galmetra.android.defaults.testutil.ServerRule;
import com.galmetra.android.defaults.testutil.TbcDialogs;
import com.galmetra.android.server.PlatformServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.stream.FileDownloadOutputStream;
import com.liulishuo.filedownloader.stream.FileDownloadRandomAccessFile;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CourseDownloadDetailActivityTest {
    private final ServerRule serverRule = new ServerRule();
    /**
     * RuleChain starts serverRule first and ends it last, around the download service rule;
     * serverRule is also kept as a field so the tests can reach its server.
     */
    @Rule
    public RuleChain rules = RuleChain.outerRule(serverRule).around(new DownloadServiceRule());
    private ActivityController<CourseDownloadDetailActivity> controller;
    private CourseDownloadDetailActivity activity;

    /** Keeps the seed's course and scos in the local database, as opening the course online does. */
    static void saveCourse(PlatformServer server, String courseId) {
        // insertOrReplace lets the same course or sco be stored again without a key conflict.
        Gson gson = new Gson();
        ((ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class)).insertOrReplace(
                gson.fromJson(server.find("elsCourses", "id", courseId), ElsCourseInfo.class));
        for (JsonElement element : server.array("elsScos")) {
            ElsScoInfo sco = gson.fromJson(element, ElsScoInfo.class);
            // Only this course's scos are kept from the seed's full sco list.
            if (courseId.equals(sco.getCourseId())) {
                // The seed's videoUrl goes through server.url before storing, so the row's
                // download goes to the replacement server.
                sco.setVideoUrl(server.url(sco.getVideoUrl()));
                ((ElsScoInfoDao) DaoUtil.getDao(ElsScoInfo.class)).insertOrReplace(sco);
            }
        }
    }

    /** A sco downloaded before: its file and record. */
    static void saveDownloaded(String scoId, String courseId) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), scoId + ".mp4");
        // The file is three bytes, which the screen shows as 3 B for this row.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        DmCourseLocalDataSource.saveDmSco(new DmSco(scoId, courseId, file.getPath()));
    }

    @Before
    public void setUp() throws Exception {
        // These are stored before the screen is built, because the first test reads the course and
        // scos right after setup; dm01s2 then shows as complete in row 1.
        saveCourse(serverRule.server, "dm01");
        saveDownloaded("dm01s2", "dm01");
        controller = Robolectric.buildActivity(CourseDownloadDetailActivity.class,
                new Intent().putExtra(CourseDownloadDetailActivity.COURSEID, "dm01")).setup();
        activity = controller.get();
    }

    /**
     * controller may have been replaced inside a test, in which case the screen built last is the
     * one destroyed here.
     */
    @After
    public void tearDown() {
        // the adapter leaves the DownloadManager's updaters
        controller.destroy();
    }

    /**
     * A measure and a fixed 1000 by 2000 layout bind the visible rows before the holder lookup,
     * which gives null for an unbound position.
     */
    private View row(int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.course_download_detail_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * The screen must be finishing with result code 305 and carry the list of TaskHolder in its
     * taskHolder extra.
     */
    @SuppressWarnings("unchecked")
    private List<TaskHolder> returnedHolders() {
        assertTrue(activity.isFinishing());
        assertEquals(305, shadowOf(activity).getResultCode());
        return (List<TaskHolder>) shadowOf(activity).getResultIntent().getSerializableExtra("taskHolder");
    }

    @Test
    public void listsCourseScosWithStatesAndReturnsHolders() {
        assertEquals("离线学习示例课", ((TextView) activity.findViewById(R.id.course_download_detail_course_name)).getText().toString());
        assertEquals("第一节 下载", text(0, R.id.dm_download_item_sco_name));
        // Row 0 is dm01s1, never downloaded; row 1 is dm01s2 from setUp, complete with its 3-byte
        // size.
        assertEquals(activity.getString(R.string.dm_state_none), text(0, R.id.dm_download_item_state));
        assertEquals(activity.getString(R.string.dm_state_complete, "3 B"), text(1, R.id.dm_download_item_state));

        // The return button hands back one holder per row, in row order.
        activity.findViewById(R.id.return_btn).performClick();
        List<TaskHolder> holders = returnedHolders();
        assertFalse(holders.get(0).isComplete());
        assertTrue(holders.get(1).isComplete());
        assertEquals(1, holders.get(1).getPos());
    }

    @Test
    public void tappingScoDownloadsItFromTheServerIntoARecordedFileThatPlaysOffline() throws Exception {
        row(0).performClick();
        // The download runs on the service's threads, so the test polls until a DmSco record
        // exists.
        DownloadServiceRule.waitFor(() -> DmCourseLocalDataSource.getDmSco("dm01s1") != null);
        DmSco dmSco = DmCourseLocalDataSource.getDmSco("dm01s1");
        assertEquals("dm01", dmSco.getCourseId());
        // The seed holds each file as a string under files, and its UTF-8 bytes must match the
        // saved file exactly.
        byte[] served = serverRule.server.data.getAsJsonObject("files").get("files/sco/dm01s1.mp4").getAsString()
                .getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(served, Files.readAllBytes(new File(dmSco.getPath()).toPath()));
        assertEquals(activity.getString(R.string.dm_state_complete, served.length + " B"), text(0, R.id.dm_download_item_state));

        // Tapping a completed row opens the player instead of downloading again.
        row(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("dm01s1", play.getStringExtra(ElsVideoPlayerActivity.SCOID));
        ElsVideoPlayerActivity player = Robolectric.buildActivity(ElsVideoPlayerActivity.class, play).setup().get();
        VideoView videoView = (VideoView) player.findViewById(R.id.els_video_player_videoview);
        // The player is given the local file path, so it plays without the network.
        assertEquals(dmSco.getPath(), shadowOf(videoView).getVideoPath());
        ElsFaceTimerUtil.getInstance("").release();
    }

    @Test
    public void aCourseNeverStoredComesFromTheServerAndItsChapterDownloads() throws Exception {
        // a web page asks to download a course that the app never opened
        DaoUtil.getDao(ElsCourseInfo.class).deleteAll();
        DaoUtil.getDao(ElsScoInfo.class).deleteAll();
        // Logs in on the server before the screen opens, since the course now has to come from it.
        serverRule.login("zhangming", "Study2024");
        // Destroys the screen setUp opened before building one that finds no stored course.
        controller.destroy();
        controller = Robolectric.buildActivity(CourseDownloadDetailActivity.class,
                new Intent().putExtra(CourseDownloadDetailActivity.COURSEID, "dm01")).setup();
        activity = controller.get();
        TextView name = (TextView) activity.findViewById(R.id.course_download_detail_course_name);
        // The fetch finishes asynchronously, so the test waits for the course name to appear.
        ServerRule.waitFor(() -> "离线学习示例课".equals(name.getText().toString()));
        assertEquals("第一节 下载", text(0, R.id.dm_download_item_sco_name));
        // The fetched course is also stored locally.
        assertNotNull(ElsCourseLocalDataSource.getElsCourseInfoById("dm01"));

        row(0).performClick();
        DownloadServiceRule.waitFor(() -> DmCourseLocalDataSource.getDmSco("dm01s1") != null);
        assertTrue(new File(DmCourseLocalDataSource.getDmSco("dm01s1").getPath()).length() > 0);
    }

    /** FileDownloader's file output, slowed while slow is set so that a download can be watched; notes where each connection starts writing. */
    static class SlowOutput implements FileDownloadHelper.OutputStreamCreator {
        /**
         * The list is synchronized because download threads add offsets while the test thread
         * clears and reads it.
         */
        final List<Long> seeks = Collections.synchronizedList(new ArrayList<Long>());
        /**
         * slow is volatile so the writing threads see it turned off from the test thread.
         */
        volatile boolean slow = true;

        @Override
        public FileDownloadOutputStream create(File file) throws IOException {
            final FileDownloadOutputStream out = new FileDownloadRandomAccessFile.Creator().create(file);
            return new FileDownloadOutputStream() {
                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    try {
                        // Sleeping 20 ms per write keeps a download running long enough to observe
                        // and pause; with slow off, writes go through at once.
                        Thread.sleep(slow ? 20 : 0);
                    } catch (InterruptedException e) {
                        // write may only throw IOException, so an interrupt is wrapped in one.
                        throw new IOException(e);
                    }
                    out.write(b, off, len);
                }

                @Override
                public void flushAndSync() throws IOException {
                    out.flushAndSync();
                }

                @Override
                public void close() throws IOException {
                    out.close();
                }

                @Override
                public void seek(long offset) throws IOException, IllegalAccessException {
                    seeks.add(offset);
                    out.seek(offset);
                }

                @Override
                public void setLength(long newLength) throws IOException, IllegalAccessException {
                    out.setLength(newLength);
                }
            };
        }

        @Override
        public boolean supportSeek() {
            // Declaring seek support lets the downloader reposition the file, which is where each
            // connection's start offset gets recorded.
            return true;
        }
    }

    @Test
    public void aLargeChapterShowsGrowingProgressAndContinuesWhereItWasPaused() throws Exception {
        // 2000003 random bytes from seed 7 give the same content on every run.
        byte[] video = new byte[2000003];
        new Random(7).nextBytes(video);
        serverRule.server.saveFile("files/sco/dm01s1.mp4", video);
        SlowOutput output = new SlowOutput();
        // Installs SlowOutput as FileDownloader's output; the finally block restores the default
        // setup so later tests write at full speed.
        FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication()).outputStreamCreator(output).commit();
        try {
            row(0).performClick();
            // the row's percentage grows; the download is paused part way
            Set<String> shown = new HashSet<>();
            String paused = activity.getString(R.string.dm_state_paused);
            DownloadServiceRule.waitFor(() -> {
                String state = text(0, R.id.dm_download_item_state);
                // The state must show a percentage from 1 to 99 after 下载中. shown.add is true only
                // for a new text, so the row is tapped to pause at the second distinct percentage,
                // which proves progress grew.
                if (state.matches("下载中 [1-9][0-9]?%.*") && shown.add(state) && shown.size() == 2) {
                    row(0).performClick();
                }
                // The wait ends when the row shows the paused state.
                return paused.equals(state);
            });

            // Offsets recorded before the pause are dropped, and writes stop sleeping for the rest
            // of the download.
            output.seeks.clear();
            output.slow = false;
            row(0).performClick();
            DownloadServiceRule.waitFor(() -> DmCourseLocalDataSource.getDmSco("dm01s1") != null);
            assertArrayEquals(video, Files.readAllBytes(new File(DmCourseLocalDataSource.getDmSco("dm01s1").getPath()).toPath()));
            // every connection went on from where it had stopped
            assertFalse(output.seeks.isEmpty());
            assertFalse(output.seeks.contains(0L));
        } finally {
            FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication()).commit();
        }
    }

    @Test
    public void deleteAllAfterConfirmingClearsRecordsAndCancelKeepsThem() {
        // The edit button asks for confirmation before deleting the course's downloads.
        activity.findViewById(R.id.course_download_detail_course_edit).performClick();
        // Cancelling leaves the record, the file and the open screen as they were.
        TbcDialogs.click(ShadowDialog.getLatestDialog(), "取消");
        assertNotNull(DmCourseLocalDataSource.getDmSco("dm01s2"));
        File file = new File(DmCourseLocalDataSource.getDmSco("dm01s2").getPath());
        assertTrue(file.exists());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.course_download_detail_course_edit).performClick();
        // Confirming removes the record and the file, then finishes with every holder reset.
        TbcDialogs.click(ShadowDialog.getLatestDialog(), "确定");
        assertNull(DmCourseLocalDataSource.getDmSco("dm01s2"));
        assertFalse(file.exists());
        for (TaskHolder holder : returnedHolders()) {
            assertFalse(holder.isComplete());
            // A reset holder carries download id 0 and a null size.
            assertEquals(0, holder.getDonwloadId());
            assertNull(holder.getSize());
        }
    }
}
