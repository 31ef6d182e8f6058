/*
 * Static access to per-chapter study records, keyed by scoId and also queried by course id. The
 * chapter list reads a record each time it draws a row to decide whether to mark that chapter
 * complete.
 */
package com.galmetra.android.defaults.els.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecordDao;

import java.util.List;

/**
 * 本地章节（sco）学习记录
 */
public class ElsScoStudyRecordLocalDataSource {

    private static ElsScoStudyRecordDao getDao() {
        return (ElsScoStudyRecordDao) DaoUtil.getDao(ElsScoStudyRecord.class);
    }

    public static ElsScoStudyRecord getElsScoStudyRecordById(String scoId) {
        // Null when the chapter has no record.
        return getDao().load(scoId);
    }

    public static List<ElsScoStudyRecord> getElsScoStudyRecordsByCourseId(String courseId) {
        // No ordering is applied, unlike the chapter query.
        return getDao().queryBuilder().where(ElsScoStudyRecordDao.Properties.CourseId.eq(courseId)).list();
    }

    /** 按scoId新增或覆盖 */
    public static void saveElsScoStudyRecord(ElsScoStudyRecord scoStudyRecord) {
        getDao().insertOrReplace(scoStudyRecord);
    }

    public static void saveElsScoStudyRecordList(List<ElsScoStudyRecord> scoStudyRecords) {
        // Single transaction; records with existing scoIds are replaced.
        getDao().insertOrReplaceInTx(scoStudyRecords);
    }

    public static void delElsScoStudyRecordsByCourseId(String courseId) {
        // Queries the course's records and then deletes them in one transaction. A course with no
        // records deletes nothing.
        getDao().deleteInTx(getElsScoStudyRecordsByCourseId(courseId));
    }
}
