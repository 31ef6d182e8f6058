/*
 * Static access to the table of downloaded chapters, keyed by chapter id, with each row holding
 * its course id and file path. Records are written when a download completes, looked up per
 * chapter to mark rows done, grouped by course for the download list, and removed together with
 * their files per course.
 */
package com.galmetra.android.defaults.dm.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.DmSco;
import com.galmetra.android.defaults.app.mapper.DmScoDao;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.mc.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地已下载的章节
 */
public class DmCourseLocalDataSource {

    private static DmScoDao getDao() {
        return (DmScoDao) DaoUtil.getDao(DmSco.class);
    }

    public static DmSco getDmSco(String scoId) {
        // Loads by primary key and returns null when the chapter has no downloaded record.
        return getDao().load(scoId);
    }

    /** 删除课程下全部已下载章节的记录及其文件 */
    public static void deleteDmScoSumByCourseId(String courseId) {
        List<DmSco> list = getDao().queryBuilder().where(DmScoDao.Properties.CourseId.eq(courseId)).list();
        for (DmSco dmSco : list) {
            FileUtil.delete(new File(dmSco.getPath()));
        }
        // Files are removed first and the records afterward in one transaction.
        getDao().deleteInTx(list);
    }

    /** 记录下载完成的章节 */
    public static void saveDmSco(DmSco dmSco) {
        // Replacing by key means re-downloading a chapter overwrites its old path.
        getDao().insertOrReplace(dmSco);
    }

    /** 有已下载章节的课程 */
    public static List<ElsCourseInfo> getDmCourseList() {
        // Keeps each course once, in first-seen order: chapters a and b of course c1 and chapter d
        // of c2 give [c1, c2].
        Set<String> courseIds = new LinkedHashSet<>();
        for (DmSco dmSco : getDao().loadAll()) {
            courseIds.add(dmSco.getCourseId());
        }
        List<ElsCourseInfo> list = new ArrayList<>();
        for (String courseId : courseIds) {
            // 退选的课程已从本地删除，不再列出
            ElsCourseInfo courseInfo = ElsCourseLocalDataSource.getElsCourseInfoById(courseId);
            if (courseInfo != null) {
                list.add(courseInfo);
            }
        }
        return list;
    }
}
