/*
 * Syncs one course's study records with the server. sync reads the local course record and its
 * chapter (sco) records, sends them under the key "clientRecords", then saves the server's merged
 * records locally. Before saving, it replaces each chapter's totalTime with the local value.
 * syncSingleCourseStudyRecord is a fire-and-forget wrapper that only subscribes, so it is the
 * subscription itself that triggers the network call and the local writes.
 */
package com.galmetra.android.defaults.els.util;

import android.content.Context;

import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * 学习记录同步：上传本地的课程与章节学习记录，服务端合并后的记录写回本地（章节的totalTime以本地为准）
 */
public class ElsSyncUtil {

    /**
     * 同步一门课程的学习记录，结果只写回本地
     */
    public static void syncSingleCourseStudyRecord(Context context, String courseId, boolean isComplete) {
        // The three callbacks are empty: results, completion and errors are all dropped. The only
        // effect is the local saving done inside sync's map step.
        sync(courseId).subscribe(new Observer<List<ElsCourseStudyRecord>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<ElsCourseStudyRecord> elsCourseStudyRecords) {
            }
        });
    }

    /**
     * 同步一门课程；本地没有该课程的记录时直接结束
     */
    public static Observable<List<ElsCourseStudyRecord>> sync(String courseId) {
        // This local read and the chapter read below happen as soon as sync is called, not when
        // the caller subscribes.
        ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        if (record == null) {
            // With no local course record, nothing is uploaded and subscribers get onCompleted
            // without any onNext.
            return Observable.empty();
        }
        // The chapter records are attached to the course record so that one object carries the
        // whole course upload.
        record.setScoStudyRecordList(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId));
        Map<String, List<ElsCourseStudyRecord>> clientRecordsMap = new HashMap<>();
        // The server expects a list, so the single record is wrapped in a one-element list.
        clientRecordsMap.put("clientRecords", Collections.singletonList(record));
        return ServiceManager.getService(ElsService.class).syncForApp(clientRecordsMap, true, false, false)
                .map(new Func1<List<ElsCourseStudyRecord>, List<ElsCourseStudyRecord>>() {
                    @Override
                    public List<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> serverRecords) {
                        // Each server course record carries its own chapter list. These are merged
                        // and saved course by course before the course list itself is saved.
                        for (ElsCourseStudyRecord serverRecord : serverRecords) {
                            List<ElsScoStudyRecord> scoRecords = serverRecord.getScoStudyRecordList();
                            for (ElsScoStudyRecord scoRecord : scoRecords) {
                                ElsScoStudyRecord local = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoRecord.getScoId());
                                // Only the local totalTime wins. If a chapter has no local record
                                // or a null totalTime, the server's value is kept. Example: server
                                // 120 with local 300 gives a saved value of 300.
                                if (local != null && local.getTotalTime() != null) {
                                    scoRecord.setTotalTime(local.getTotalTime());
                                }
                            }
                            // The chapters are saved after the totalTime override, so the local
                            // store never holds the server's totalTime for chapters that already
                            // had a local one.
                            ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(scoRecords);
                        }
                        // The course records are saved after all their chapters, and the same
                        // merged list is passed on to subscribers.
                        ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecordList(serverRecords);
                        return serverRecords;
                    }
                })
                .compose(RxJavaUtil.<List<ElsCourseStudyRecord>>applySchedulers());
    }
}
