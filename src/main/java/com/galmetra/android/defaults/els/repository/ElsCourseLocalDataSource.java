/*
 * Static helpers over the course and chapter tables, each getting its DAO from DaoUtil on every
 * call. Courses are keyed by course id and chapters by scoId, so saving a row with an existing key
 * replaces it instead of adding a duplicate. Lookups by id return null when no row matches.
 */
package com.galmetra.android.defaults.els.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfoDao;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoInfoDao;

import java.util.List;

/**
 * 本地课程与章节信息
 */
public class ElsCourseLocalDataSource {

    public static ElsCourseInfo getElsCourseInfoById(String courseId) {
        ElsCourseInfoDao elsCourseInfoDao = (ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class);
        // Null when no course with this id is stored.
        return elsCourseInfoDao.load(courseId);
    }

    /** 按id新增或覆盖 */
    public static void saveElsCourseInfo(ElsCourseInfo elsCourseInfo) {
        ElsCourseInfoDao elsCourseInfoDao = (ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class);
        elsCourseInfoDao.insertOrReplace(elsCourseInfo);
    }

    /** 按scoId新增或覆盖 */
    public static void saveElsScoInfoList(List<ElsScoInfo> elsScoInfoList) {
        ElsScoInfoDao elsScoInfoDao = (ElsScoInfoDao) DaoUtil.getDao(ElsScoInfo.class);
        // The whole list is written in one transaction. Stored chapters missing from the list are
        // not removed.
        elsScoInfoDao.insertOrReplaceInTx(elsScoInfoList);
    }

    public static void deleteElsCourseInfo(String courseId) {
        ElsCourseInfoDao elsCourseInfoDao = (ElsCourseInfoDao) DaoUtil.getDao(ElsCourseInfo.class);
        // Deletes only the course row; its chapter rows stay.
        elsCourseInfoDao.deleteByKey(courseId);
    }

    public static ElsScoInfo getElsScoInfoById(String scoId) {
        ElsScoInfoDao elsScoInfoDao = (ElsScoInfoDao) DaoUtil.getDao(ElsScoInfo.class);
        // Null when the chapter is not stored.
        return elsScoInfoDao.load(scoId);
    }

    /** 课程下的章节，按showOrder排序 */
    public static List<ElsScoInfo> getScoListByCourseId(String courseId) {
        ElsScoInfoDao elsScoInfoDao = (ElsScoInfoDao) DaoUtil.getDao(ElsScoInfo.class);
        // Returns an empty list when no chapters of the course are stored.
        return elsScoInfoDao.queryBuilder().where(ElsScoInfoDao.Properties.CourseId.eq(courseId))
                .orderAsc(ElsScoInfoDao.Properties.ShowOrder).list();
    }
}
