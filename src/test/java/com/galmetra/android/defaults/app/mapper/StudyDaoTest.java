/*
 * Round-trips two greenDAO entities through their DAOs under Robolectric. The study-record test
 * inserts by key c1 and reads back the set values, unset boxed fields as null and unset numbers as
 * zero; it then updates one field and deletes the row. The sco test inserts three rows in one
 * transaction and lists one course's rows through ElsCourseLocalDataSource.
 */
package com.galmetra.android.defaults.app.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StudyDaoTest {

    @Test
    public void courseStudyRecordRoundTripsWithNullsAndPrimitiveDefaults() {
        // DaoUtil.getDao returns the DAO for an entity class, which is cast here to the concrete
        // DAO type.
        ElsCourseStudyRecordDao dao = (ElsCourseStudyRecordDao) DaoUtil.getDao(ElsCourseStudyRecord.class);
        ElsCourseStudyRecord record = new ElsCourseStudyRecord("c1");
        record.setUserId("u1");
        record.setScore(88.5);
        record.setStudyTime(1200L);
        record.setHasPurview(false);
        dao.insert(record);

        ElsCourseStudyRecord read = dao.load("c1");
        assertEquals("u1", read.getUserId());
        assertEquals(Double.valueOf(88.5), read.getScore());
        assertEquals(Long.valueOf(1200L), read.getStudyTime());
        assertEquals(Boolean.FALSE, read.getHasPurview());
        // an unset rate is written as 0, an unset position reads back as 0
        assertEquals(Float.valueOf(0f), read.getStudyRate());
        // A delta of 0 makes this an exact match.
        assertEquals(0f, read.getCurrentPosition(), 0f);
        assertNull(read.getCourseName());
        assertNull(read.getPlanEndTime());

        read.setCurrentStep("COURSE_EVALUATE");
        dao.update(read);
        assertEquals("COURSE_EVALUATE", dao.load("c1").getCurrentStep());
        dao.delete(read);
        assertNull(dao.load("c1"));
    }

    @Test
    public void scoInfoRoundTripsAndListsByCourseInShowOrder() {
        ElsScoInfoDao dao = (ElsScoInfoDao) DaoUtil.getDao(ElsScoInfo.class);
        // insertInTx writes all three rows in a single transaction. s2 goes in before s1, so the
        // order checked below cannot come from insertion order.
        dao.insertInTx(new ElsScoInfo("s2", "c1", "第二章", null, "2", "http://v/2.mp4", null, null, 60000L),
                new ElsScoInfo("s1", "c1", "第一章", true, "1", null, null, "讲义", null),
                new ElsScoInfo("s3", "c2", "其他", false, "1", null, null, null, null));

        ElsScoInfo read = dao.load("s2");
        assertEquals("第二章", read.getScoName());
        assertNull(read.getIsChapter());
        assertEquals(Long.valueOf(60000L), read.getMinStudyTime());
        assertEquals(Boolean.TRUE, dao.load("s1").getIsChapter());
        List<ElsScoInfo> scos = ElsCourseLocalDataSource.getScoListByCourseId("c1");
        // The count is two, not three, because s3 belongs to course c2.
        assertEquals(2, scos.size());
        assertEquals("s1", scos.get(0).getScoId());
    }
}
