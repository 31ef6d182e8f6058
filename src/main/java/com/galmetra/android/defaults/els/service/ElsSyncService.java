/*
 * Runs ElsSyncUtil.sync for the intent's "courseId" on each start command and stops itself with
 * that start's id once the sync completes or fails. Records emitted by the sync are ignored here.
 */
package com.galmetra.android.defaults.els.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.els.util.ElsSyncUtil;

import java.util.List;

import rx.Observer;

/**
 * 学习记录同步服务：同步intent中"courseId"的课程，完成后停止
 */
public class ElsSyncService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // No schedulers are applied here, so where sync runs depends on ElsSyncUtil.
        ElsSyncUtil.sync(intent.getStringExtra("courseId")).subscribe(new Observer<List<ElsCourseStudyRecord>>() {
            @Override
            public void onCompleted() {
                // stopSelf(startId) stops only if no later start has arrived, so an overlapping
                // sync keeps the service alive until the latest start finishes.
                stopSelf(startId);
            }

            @Override
            public void onError(Throwable e) {
                stopSelf(startId);
            }

            @Override
            public void onNext(List<ElsCourseStudyRecord> elsCourseStudyRecords) {
            }
        });
        // Not restarted after its process is killed, so an unfinished sync is not retried.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding is not offered.
        return null;
    }
}
