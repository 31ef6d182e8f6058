/*
 * Converts ElsScoStudyRecord objects to and from ELS_SCO_STUDY_RECORD rows, one per scoId, holding
 * course and user ids, a playback position, a completion flag and time values. greenDAO calls
 * bindValues to fill insert and update statements, and readKey or readEntity to rebuild objects
 * from cursor rows starting at a given offset. Integers, Longs and the Boolean all go into INTEGER
 * columns.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps ElsScoStudyRecord to ELS_SCO_STUDY_RECORD, keyed by scoId. Ordinals, column order, bind indexes
 * (ordinal + 1) and cursor offsets must change together.
 */
public class ElsScoStudyRecordDao extends AbstractDao<ElsScoStudyRecord, String> {

    public static final String TABLENAME = "ELS_SCO_STUDY_RECORD";

    public static class Properties {

        /**
         * scoId alone is the primary key, so a table holds at most one row per SCO whatever userId
         * holds; a plain insert of a second record with the same scoId violates the key.
         */
        public final static Property ScoId = new Property(0, String.class, "scoId", true, "SCO_ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        /**
         * Integer fields are read with getInt and Long fields with getLong, though both share the
         * INTEGER column type.
         */
        public final static Property CurrentPosition = new Property(3, Integer.class, "currentPosition", false, "CURRENT_POSITION");
        public final static Property StudyComplete = new Property(4, Boolean.class, "studyComplete", false, "STUDY_COMPLETE");
        public final static Property LastStudyTime = new Property(5, Long.class, "lastStudyTime", false, "LAST_STUDY_TIME");
        public final static Property TotalTime = new Property(6, Integer.class, "totalTime", false, "TOTAL_TIME");
        public final static Property StudyTime = new Property(7, Long.class, "studyTime", false, "STUDY_TIME");
    }

    public ElsScoStudyRecordDao(DaoConfig config) {
        super(config);
    }

    public ElsScoStudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // false gives a plain CREATE TABLE, which throws if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ELS_SCO_STUDY_RECORD\" (" + //
                "\"SCO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: scoId
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"CURRENT_POSITION\" INTEGER," + // 3: currentPosition
                "\"STUDY_COMPLETE\" INTEGER," + // 4: studyComplete
                "\"LAST_STUDY_TIME\" INTEGER," + // 5: lastStudyTime
                "\"TOTAL_TIME\" INTEGER," + // 6: totalTime
                "\"STUDY_TIME\" INTEGER);"); // 7: studyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and every study record in it; ifExists false throws when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELS_SCO_STUDY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ElsScoStudyRecord entity) {
        // Required because null fields are left unbound below; without it a reused statement would
        // carry the last entity's value, such as a previous userId, into this row.
        stmt.clearBindings();

        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(1, scoId);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        Integer currentPosition = entity.getCurrentPosition();
        if (currentPosition != null) {
            // The Integer is widened to long for bindLong, so a position of 1500 binds 1500L; the
            // null check avoids unboxing null.
            stmt.bindLong(4, currentPosition);
        }

        Boolean studyComplete = entity.getStudyComplete();
        if (studyComplete != null) {
            // true binds 1L and false 0L; readEntity turns any nonzero value back into true.
            stmt.bindLong(5, studyComplete ? 1L : 0L);
        }

        Long lastStudyTime = entity.getLastStudyTime();
        if (lastStudyTime != null) {
            // A Long binds directly with no narrowing, so the full 64-bit range round-trips.
            stmt.bindLong(6, lastStudyTime);
        }

        Integer totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindLong(7, totalTime);
        }

        Long studyTime = entity.getStudyTime();
        if (studyTime != null) {
            stmt.bindLong(8, studyTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ElsScoStudyRecord readEntity(Cursor cursor, int offset) {
        // Offsets follow column order, so with offset 0 userId is column 2 and studyTime column 7;
        // each isNull check keeps a NULL column as a null field rather than relying on what a
        // getter returns for NULL.
        ElsScoStudyRecord entity = new ElsScoStudyRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // scoId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // currentPosition
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // studyComplete
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastStudyTime
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // totalTime
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // studyTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ElsScoStudyRecord entity, int offset) {
        // Fills an existing instance from the same offsets, overwriting every field, including
        // with null.
        entity.setScoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrentPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStudyComplete(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setLastStudyTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTotalTime(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStudyTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected String updateKeyAfterInsert(ElsScoStudyRecord entity, long rowId) {
        // rowId is ignored because the key is the String scoId already on the entity.
        return entity.getScoId();
    }

    @Override
    public String getKey(ElsScoStudyRecord entity) {
        if (entity != null) {
            return entity.getScoId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
