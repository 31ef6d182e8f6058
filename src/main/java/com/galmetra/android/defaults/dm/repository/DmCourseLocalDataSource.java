package com.galmetra.android.defaults.dm.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.DmScoDao;

/**
 * 本地已下载的章节
 */
public class DmCourseLocalDataSource {

    private static DmScoDao getDao() {
        return (DmScoDao) DaoUtil.getDao(DmSco.class);
    }

    public static DmSco getDmSco(String scoId) {
        return getDao().load(scoId);
    }

    /** 删除课程下全部已下载章节的记录 */
    public static void deleteDmScoSumByCourseId(String courseId) {
        getDao().deleteInTx(getDao().queryBuilder().where(DmScoDao.Properties.CourseId.eq(courseId)).list());
    }
}
