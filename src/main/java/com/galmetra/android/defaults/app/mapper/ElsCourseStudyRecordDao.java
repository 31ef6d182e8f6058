/*
 * Maps ElsCourseStudyRecord to the SQLite table ELS_COURSE_STUDY_RECORD for greenDAO, keyed by the
 * text column COURSE_ID. The Properties indexes, the column order in createTable, the bind
 * positions in bindValues (index plus one) and the cursor offsets in both readEntity methods must
 * all line up. Writes copy entity getters into a prepared statement; reads copy cursor columns,
 * starting at offset, back into the entity. Null fields become SQL NULL, except studyRate and
 * currentPosition, which always come out of the entity as numbers. Booleans are stored as 0 or 1
 * integers.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

public class ElsCourseStudyRecordDao extends AbstractDao<ElsCourseStudyRecord, String> {

    /**
     * Unquoted form of the name that createTable and dropTable quote, so the two must stay equal.
     */
    public static final String TABLENAME = "ELS_COURSE_STUDY_RECORD";

    /**
     * Column metadata: the first argument is the column index and the boolean marks the primary
     * key, so CourseId at index 0 is the only key column.
     */
    public static class Properties {

        public final static Property CourseId = new Property(0, String.class, "courseId", true, "COURSE_ID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CourseName = new Property(2, String.class, "courseName", false, "COURSE_NAME");
        public final static Property StudyRate = new Property(3, Float.class, "studyRate", false, "STUDY_RATE");
        public final static Property Score = new Property(4, Double.class, "score", false, "SCORE");
        public final static Property LastStudyTime = new Property(5, Long.class, "lastStudyTime", false, "LAST_STUDY_TIME");
        public final static Property MinStudyTime = new Property(6, Float.class, "minStudyTime", false, "MIN_STUDY_TIME");
        public final static Property StudyTime = new Property(7, Long.class, "studyTime", false, "STUDY_TIME");
        public final static Property LastModifyTime = new Property(8, Long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property CourseStudyType = new Property(9, String.class, "courseStudyType", false, "COURSE_STUDY_TYPE");
        public final static Property ObtainedWay = new Property(10, String.class, "obtainedWay", false, "OBTAINED_WAY");
        public final static Property PlanStartTime = new Property(11, Long.class, "planStartTime", false, "PLAN_START_TIME");
        public final static Property PlanEndTime = new Property(12, Long.class, "planEndTime", false, "PLAN_END_TIME");
        public final static Property CurrentStep = new Property(13, String.class, "currentStep", false, "CURRENT_STEP");
        public final static Property HasPurview = new Property(14, Boolean.class, "hasPurview", false, "HAS_PURVIEW");
        /**
         * Declared as Float.class, though the entity field is a primitive float; a NULL column is
         * read back as 0.
         */
        public final static Property CurrentPosition = new Property(15, Float.class, "currentPosition", false, "CURRENT_POSITION");
    }

    public ElsCourseStudyRecordDao(DaoConfig config) {
        super(config);
    }

    public ElsCourseStudyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix gives a plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order defines positions 0 to 15 used by readEntity and, shifted by one, by
        // bindValues. HAS_PURVIEW is INTEGER because SQLite has no boolean type.
        db.execSQL("CREATE TABLE " + constraint + "\"ELS_COURSE_STUDY_RECORD\" (" + //
                "\"COURSE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: courseId
                "\"USER_ID\" TEXT," + // 1: userId
                "\"COURSE_NAME\" TEXT," + // 2: courseName
                "\"STUDY_RATE\" REAL," + // 3: studyRate
                "\"SCORE\" REAL," + // 4: score
                "\"LAST_STUDY_TIME\" INTEGER," + // 5: lastStudyTime
                "\"MIN_STUDY_TIME\" REAL," + // 6: minStudyTime
                "\"STUDY_TIME\" INTEGER," + // 7: studyTime
                "\"LAST_MODIFY_TIME\" INTEGER," + // 8: lastModifyTime
                "\"COURSE_STUDY_TYPE\" TEXT," + // 9: courseStudyType
                "\"OBTAINED_WAY\" TEXT," + // 10: obtainedWay
                "\"PLAN_START_TIME\" INTEGER," + // 11: planStartTime
                "\"PLAN_END_TIME\" INTEGER," + // 12: planEndTime
                "\"CURRENT_STEP\" TEXT," + // 13: currentStep
                "\"HAS_PURVIEW\" INTEGER," + // 14: hasPurview
                "\"CURRENT_POSITION\" REAL);"); // 15: currentPosition
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELS_COURSE_STUDY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ElsCourseStudyRecord entity) {
        // First resets every parameter to NULL, because a null field below is simply left unbound;
        // without this, a value bound for an earlier entity on the same statement would stay in
        // place.
        stmt.clearBindings();

        // SQL parameters are 1-based, so each Properties index binds at index plus one; for
        // example, courseId at 0 binds at 1. A null key stays NULL, which the NOT NULL primary key
        // rejects.
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(1, courseId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }

        // getStudyRate never returns null, so this check always passes and an unset rate is
        // written as 0.
        Float studyRate = entity.getStudyRate();
        if (studyRate != null) {
            // The Float is widened to double for binding into the REAL column.
            stmt.bindDouble(4, studyRate);
        }

        Double score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(5, score);
        }

        Long lastStudyTime = entity.getLastStudyTime();
        if (lastStudyTime != null) {
            stmt.bindLong(6, lastStudyTime);
        }

        Float minStudyTime = entity.getMinStudyTime();
        if (minStudyTime != null) {
            stmt.bindDouble(7, minStudyTime);
        }

        Long studyTime = entity.getStudyTime();
        if (studyTime != null) {
            stmt.bindLong(8, studyTime);
        }

        Long lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindLong(9, lastModifyTime);
        }

        String courseStudyType = entity.getCourseStudyType();
        if (courseStudyType != null) {
            stmt.bindString(10, courseStudyType);
        }

        String obtainedWay = entity.getObtainedWay();
        if (obtainedWay != null) {
            stmt.bindString(11, obtainedWay);
        }

        Long planStartTime = entity.getPlanStartTime();
        if (planStartTime != null) {
            stmt.bindLong(12, planStartTime);
        }

        Long planEndTime = entity.getPlanEndTime();
        if (planEndTime != null) {
            stmt.bindLong(13, planEndTime);
        }

        String currentStep = entity.getCurrentStep();
        if (currentStep != null) {
            stmt.bindString(14, currentStep);
        }

        Boolean hasPurview = entity.getHasPurview();
        if (hasPurview != null) {
            // true is stored as 1 and false as 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(15, hasPurview ? 1L : 0L);
        }

        // getCurrentPosition returns a primitive that is boxed here, so it is never null and a
        // value, 0 by default, is always bound.
        Float currentPosition = entity.getCurrentPosition();
        if (currentPosition != null) {
            stmt.bindDouble(16, currentPosition);
        }
    }

    /**
     * Reads only the primary key from the column at offset, returning null when it is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity by passing columns offset+0 through offset+15 by position to the
     * sixteen-argument constructor. For example, with offset 3, courseId comes from column 3 and
     * currentPosition from column 18. NULL columns become null, except currentPosition, which
     * becomes 0 because its parameter is a primitive float.
     */
    @Override
    public ElsCourseStudyRecord readEntity(Cursor cursor, int offset) {
        ElsCourseStudyRecord entity = new ElsCourseStudyRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // courseId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseName
                cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // studyRate
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // score
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastStudyTime
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // minStudyTime
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // studyTime
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastModifyTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // courseStudyType
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // obtainedWay
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // planStartTime
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // planEndTime
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // currentStep
                cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // hasPurview
                cursor.isNull(offset + 15) ? 0 : cursor.getFloat(offset + 15) // currentPosition
        );
        return entity;
    }

    /**
     * Overwrites every mapped field of an existing entity from the row, using the same offsets as
     * the constructor path. The list and the two amounts are left untouched, so values set on them
     * earlier survive the reload.
     */
    @Override
    public void readEntity(Cursor cursor, ElsCourseStudyRecord entity, int offset) {
        entity.setCourseId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStudyRate(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setScore(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLastStudyTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMinStudyTime(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setStudyTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLastModifyTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCourseStudyType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setObtainedWay(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPlanStartTime(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setPlanEndTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setCurrentStep(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHasPurview(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setCurrentPosition(cursor.isNull(offset + 15) ? 0 : cursor.getFloat(offset + 15));
    }

    /**
     * The key is the entity's own courseId, so the SQLite row id from the insert is ignored and
     * the entity does not change.
     */
    @Override
    protected String updateKeyAfterInsert(ElsCourseStudyRecord entity, long rowId) {
        return entity.getCourseId();
    }

    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public String getKey(ElsCourseStudyRecord entity) {
        if (entity != null) {
            return entity.getCourseId();
        } else {
            return null;
        }
    }

    /**
     * Reports that entities of this type can be refreshed in place, which the three-argument
     * readEntity supports by setting every mapped field.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
