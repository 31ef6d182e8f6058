/*
 * Converts ElsCourseInfo objects to and from ELS_COURSE_INFO rows for greenDAO. bindValues fills
 * prepared insert and update statements, readKey and readEntity rebuild keys and objects from a
 * cursor, and getKey lets the base class locate rows by the string id. Strings map to TEXT,
 * Doubles to REAL and Booleans to 0/1 INTEGER, with null kept as NULL in both directions.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps ElsCourseInfo to ELS_COURSE_INFO, keyed by id. Ordinals, column order, bind indexes
 * (ordinal + 1) and cursor offsets must change together.
 */
public class ElsCourseInfoDao extends AbstractDao<ElsCourseInfo, String> {

    public static final String TABLENAME = "ELS_COURSE_INFO";

    public static class Properties {

        /**
         * The true flag marks this as the primary key that getKey and readKey supply.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CourseTitle = new Property(1, String.class, "courseTitle", false, "COURSE_TITLE");
        public final static Property CourseStandard = new Property(2, String.class, "courseStandard", false, "COURSE_STANDARD");
        public final static Property CourseStatus = new Property(3, String.class, "courseStatus", false, "COURSE_STATUS");
        public final static Property CoverPath = new Property(4, String.class, "coverPath", false, "COVER_PATH");
        public final static Property CoverImgUrl = new Property(5, String.class, "coverImgUrl", false, "COVER_IMG_URL");
        public final static Property VideoUrl = new Property(6, String.class, "videoUrl", false, "VIDEO_URL");
        /**
         * MIN_STUDY_TIME and SCORE are REAL columns, bound with bindDouble and read back with
         * getDouble.
         */
        public final static Property MinStudyTime = new Property(7, Double.class, "minStudyTime", false, "MIN_STUDY_TIME");
        public final static Property Score = new Property(8, Double.class, "score", false, "SCORE");
        public final static Property StepToGetScore = new Property(9, String.class, "stepToGetScore", false, "STEP_TO_GET_SCORE");
        /**
         * Declared Boolean while the column is INTEGER; this DAO converts between the two itself.
         */
        public final static Property CanDownload = new Property(10, Boolean.class, "canDownload", false, "CAN_DOWNLOAD");
        public final static Property OpenDsc = new Property(11, Boolean.class, "openDsc", false, "OPEN_DSC");
    }

    public ElsCourseInfoDao(DaoConfig config) {
        super(config);
    }

    public ElsCourseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement is a plain CREATE TABLE and throws if
        // ELS_COURSE_INFO already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ELS_COURSE_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"COURSE_TITLE\" TEXT," + // 1: courseTitle
                "\"COURSE_STANDARD\" TEXT," + // 2: courseStandard
                "\"COURSE_STATUS\" TEXT," + // 3: courseStatus
                "\"COVER_PATH\" TEXT," + // 4: coverPath
                "\"COVER_IMG_URL\" TEXT," + // 5: coverImgUrl
                "\"VIDEO_URL\" TEXT," + // 6: videoUrl
                "\"MIN_STUDY_TIME\" REAL," + // 7: minStudyTime
                "\"SCORE\" REAL," + // 8: score
                "\"STEP_TO_GET_SCORE\" TEXT," + // 9: stepToGetScore
                "\"CAN_DOWNLOAD\" INTEGER," + // 10: canDownload
                "\"OPEN_DSC\" INTEGER);"); // 11: openDsc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws; all rows are lost either
        // way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELS_COURSE_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Values are bound in column order; an index off by one would write each field into its
     * neighbour's column, for example score into MIN_STUDY_TIME.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, ElsCourseInfo entity) {
        // Needed because the compiled statement is reused across entities and null fields are
        // skipped below; without clearing, a null coverPath would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Binding starts at 1 for the first column, so id goes to parameter 1 and openDsc to
            // parameter 12.
            stmt.bindString(1, id);
        }

        String courseTitle = entity.getCourseTitle();
        if (courseTitle != null) {
            stmt.bindString(2, courseTitle);
        }

        String courseStandard = entity.getCourseStandard();
        if (courseStandard != null) {
            stmt.bindString(3, courseStandard);
        }

        String courseStatus = entity.getCourseStatus();
        if (courseStatus != null) {
            stmt.bindString(4, courseStatus);
        }

        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(5, coverPath);
        }

        String coverImgUrl = entity.getCoverImgUrl();
        if (coverImgUrl != null) {
            stmt.bindString(6, coverImgUrl);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(7, videoUrl);
        }

        Double minStudyTime = entity.getMinStudyTime();
        if (minStudyTime != null) {
            // The null check comes first because unboxing a null Double for bindDouble would throw
            // NullPointerException.
            stmt.bindDouble(8, minStudyTime);
        }

        Double score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(9, score);
        }

        String stepToGetScore = entity.getStepToGetScore();
        if (stepToGetScore != null) {
            stmt.bindString(10, stepToGetScore);
        }

        Boolean canDownload = entity.getCanDownload();
        if (canDownload != null) {
            // Booleans become 1 or 0, so canDownload true binds 1L to parameter 11; null leaves
            // the parameter NULL.
            stmt.bindLong(11, canDownload ? 1L : 0L);
        }

        Boolean openDsc = entity.getOpenDsc();
        if (openDsc != null) {
            stmt.bindLong(12, openDsc ? 1L : 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; if three other columns
        // come first, offset is 3, so id is read at column 3 and score at column 11.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ElsCourseInfo readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter so a NULL column becomes a null field, since what
        // getDouble or getShort return for NULL is left to the Cursor implementation; getShort !=
        // 0 turns a stored 1 into true and 0 into false.
        ElsCourseInfo entity = new ElsCourseInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseTitle
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseStandard
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseStatus
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coverPath
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coverImgUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoUrl
                cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // minStudyTime
                cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // score
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stepToGetScore
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // canDownload
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // openDsc
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ElsCourseInfo entity, int offset) {
        // Overwrites every field of an existing instance using the same offsets as the constructor
        // form, setting a field to null where its column is NULL, so no old value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseStandard(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverImgUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMinStudyTime(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setScore(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setStepToGetScore(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCanDownload(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setOpenDsc(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(ElsCourseInfo entity, long rowId) {
        // The key is the caller-supplied id, so the SQLite rowId is ignored and the object is left
        // unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(ElsCourseInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
