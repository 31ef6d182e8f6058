/*
 * Static read and write access to locally stored course study records, keyed by course id, through
 * the DAO from DaoUtil. Saving replaces any record with the same key, and the list form does so in
 * one transaction.
 */
package com.galmetra.android.defaults.els.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecordDao;

import java.util.List;

/**
 * 本地课程学习记录
 */
public class ElsCourseStudyRecordLocalDataSource {

    private static ElsCourseStudyRecordDao getDao() {
        return (ElsCourseStudyRecordDao) DaoUtil.getDao(ElsCourseStudyRecord.class);
    }

    public static ElsCourseStudyRecord getElsCourseStudyRecordByCourseId(String courseId) {
        // Null when the course has no stored record.
        return getDao().load(courseId);
    }

    /** 按courseId新增或覆盖 */
    public static void saveElsCourseStudyRecord(ElsCourseStudyRecord courseStudyRecord) {
        getDao().insertOrReplace(courseStudyRecord);
    }

    public static void saveElsCourseStudyRecordList(List<ElsCourseStudyRecord> courseStudyRecords) {
        // One transaction for the whole list. Existing keys are replaced.
        getDao().insertOrReplaceInTx(courseStudyRecords);
    }
}
