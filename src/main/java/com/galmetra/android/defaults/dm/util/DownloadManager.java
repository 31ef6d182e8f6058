/*
 * A single shared instance wraps FileDownloader. start builds a task whose tag is the chapter and
 * whose path comes from getPath, and every task reports through one shared listener. On
 * completion, the chapter record is written before the updaters are notified, so an updater
 * reading the local store already sees it. getStatus recomputes the same path, so start and
 * getStatus rely on getPath giving the same result for a chapter.
 */
package com.galmetra.android.defaults.dm.util;

import android.net.Uri;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.dm.repository.DmCourseLocalDataSource;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 章节视频下载：由FileDownloader下载到本地，完成后记为已下载章节（DmSco），
 * 并把每次状态变化告知已注册的updater
 */
public class DownloadManager {

    /** 下载状态变化的接收者，task的tag为所下载的章节 */
    public interface DownloadStatusUpdater {
        void update(BaseDownloadTask task);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Registered receivers, each held once; they stay here until removeUpdater is called.
     */
    private final List<DownloadStatusUpdater> mUpdaterList = new ArrayList<>();

    private final FileDownloadListener mListener = new FileDownloadSampleListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            notifyUpdaters(task);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            notifyUpdaters(task);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            ElsScoInfo scoInfo = (ElsScoInfo) task.getTag();
            // The record must be saved before notifying, so that an updater looking up the chapter
            // finds it complete.
            DmCourseLocalDataSource.saveDmSco(new DmSco(scoInfo.getScoId(), scoInfo.getCourseId(), task.getTargetFilePath()));
            notifyUpdaters(task);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            notifyUpdaters(task);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            notifyUpdaters(task);
        }
    };

    public static DownloadManager getImpl() {
        return INSTANCE;
    }

    public void addUpdater(DownloadStatusUpdater updater) {
        // Each updater is registered only once, so it never receives the same event twice.
        if (!mUpdaterList.contains(updater)) {
            mUpdaterList.add(updater);
        }
    }

    public void removeUpdater(DownloadStatusUpdater updater) {
        mUpdaterList.remove(updater);
    }

    private void notifyUpdaters(BaseDownloadTask task) {
        // Iterates over a copy, so an updater may add or remove itself during a callback without a
        // ConcurrentModificationException.
        for (DownloadStatusUpdater updater : new ArrayList<>(mUpdaterList)) {
            updater.update(task);
        }
    }

    /** 开始或继续下载章节视频，返回下载任务id */
    public int start(ElsScoInfo scoInfo) {
        // The chapter becomes the task tag, which both updaters and the completed callback cast
        // back to ElsScoInfo.
        return FileDownloader.getImpl().create(scoInfo.getVideoUrl()).setPath(getPath(scoInfo))
                .setTag(scoInfo).setListener(mListener).start();
    }

    public void pause(int downloadId) {
        FileDownloader.getImpl().pause(downloadId);
    }

    /** 下载任务的状态（FileDownloadStatus） */
    public byte getStatus(int downloadId, ElsScoInfo scoInfo) {
        return FileDownloader.getImpl().getStatus(downloadId, getPath(scoInfo));
    }

    /** 已下载的百分比 */
    public int getProgress(int downloadId) {
        long total = FileDownloader.getImpl().getTotal(downloadId);
        // The multiplication is done in long before dividing: 2,500,000 bytes of 10,000,000 gives
        // 250,000,000 / 10,000,000 = 25. A total of 0 or less yields 0.
        return total > 0 ? (int) (FileDownloader.getImpl().getSoFar(downloadId) * 100 / total) : 0;
    }

    /** 章节视频的本地路径：download/章节id/文件名 */
    private static String getPath(ElsScoInfo scoInfo) {
        // For chapter s1 with a URL ending in /v/a.mp4, the path is <filesDir>/download/s1/a.mp4.
        File dir = new File(MainApplication.getContext().getFilesDir(), "download/" + scoInfo.getScoId());
        return new File(dir, Uri.parse(scoInfo.getVideoUrl()).getLastPathSegment()).getPath();
    }
}
