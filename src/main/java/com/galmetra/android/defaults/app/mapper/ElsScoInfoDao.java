/*
 * Maps ElsScoInfo to the SQLite table ELS_SCO_INFO for greenDAO, keyed by the text column SCO_ID;
 * COURSE_ID is an ordinary column, not part of the key. The Properties indexes, createTable's
 * column order, bindValues' 1-based positions and the cursor offsets in both readEntity methods
 * line up from 0 to 8. Writes copy getters into a prepared statement, and reads copy cursor
 * columns back through the nine-argument constructor or the setters. Each getter value is checked
 * for null and left as SQL NULL when absent, and isChapter is stored as 0 or 1.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

public class ElsScoInfoDao extends AbstractDao<ElsScoInfo, String> {

    public static final String TABLENAME = "ELS_SCO_INFO";

    public static class Properties {

        public final static Property ScoId = new Property(0, String.class, "scoId", true, "SCO_ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property ScoName = new Property(2, String.class, "scoName", false, "SCO_NAME");
        public final static Property IsChapter = new Property(3, Boolean.class, "isChapter", false, "IS_CHAPTER");
        /**
         * SHOW_ORDER is TEXT, so any SQL ordering by this column compares strings, e.g. "10" sorts
         * before "9".
         */
        public final static Property ShowOrder = new Property(4, String.class, "showOrder", false, "SHOW_ORDER");
        public final static Property VideoUrl = new Property(5, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property LectureUrl = new Property(6, String.class, "lectureUrl", false, "LECTURE_URL");
        public final static Property Lecture = new Property(7, String.class, "lecture", false, "LECTURE");
        /**
         * Long and INTEGER here, unlike the Float in REAL used for MIN_STUDY_TIME in
         * ELS_COURSE_STUDY_RECORD.
         */
        public final static Property MinStudyTime = new Property(8, Long.class, "minStudyTime", false, "MIN_STUDY_TIME");
    }

    public ElsScoInfoDao(DaoConfig config) {
        super(config);
    }

    public ElsScoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes positions 0 to 8 used by readEntity and, plus one, by
        // bindValues. IS_CHAPTER is INTEGER because SQLite has no boolean type.
        db.execSQL("CREATE TABLE " + constraint + "\"ELS_SCO_INFO\" (" + //
                "\"SCO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: scoId
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"SCO_NAME\" TEXT," + // 2: scoName
                "\"IS_CHAPTER\" INTEGER," + // 3: isChapter
                "\"SHOW_ORDER\" TEXT," + // 4: showOrder
                "\"VIDEO_URL\" TEXT," + // 5: videoUrl
                "\"LECTURE_URL\" TEXT," + // 6: lectureUrl
                "\"LECTURE\" TEXT,"+ // 7: lecture
                "\"MIN_STUDY_TIME\" INTEGER);"); // 8: minStudyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ELS_SCO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ElsScoInfo entity) {
        // Clears old parameters so that a null field below leaves NULL rather than a value bound
        // earlier on the same statement.
        stmt.clearBindings();

        // A null scoId stays unbound, and the NOT NULL primary key then rejects the row.
        String scoId = entity.getScoId();
        if (scoId != null) {
            stmt.bindString(1, scoId);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String scoName = entity.getScoName();
        if (scoName != null) {
            stmt.bindString(3, scoName);
        }

        Boolean isChapter = entity.getIsChapter();
        if (isChapter != null) {
            // true binds 1 and false binds 0; reading treats any nonzero value as true.
            stmt.bindLong(4, isChapter ? 1L : 0L);
        }

        String showOrder = entity.getShowOrder();
        if (showOrder != null) {
            stmt.bindString(5, showOrder);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(6, videoUrl);
        }

        String lectureUrl = entity.getLectureUrl();
        if (lectureUrl != null) {
            stmt.bindString(7, lectureUrl);
        }

        String lecture = entity.getLecture();
        if (lecture != null) {
            stmt.bindString(8, lecture);
        }

        Long minStudyTime = entity.getMinStudyTime();
        if (minStudyTime != null) {
            stmt.bindLong(9, minStudyTime);
        }
    }

    /**
     * Reads only the key column at offset, with NULL giving null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Passes columns offset+0 through offset+8 by position to the constructor, so its parameter
     * order must match the column order. For example, with offset 0 and a NULL IS_CHAPTER,
     * isChapter comes back as null rather than false.
     */
    @Override
    public ElsScoInfo readEntity(Cursor cursor, int offset) {
        ElsScoInfo entity = new ElsScoInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // scoId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // scoName
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isChapter
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // showOrder
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lectureUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lecture
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // minStudyTime
        );
        return entity;
    }

    /**
     * Refreshes an existing entity from the same offsets, setting all nine fields, including the
     * key.
     */
    @Override
    public void readEntity(Cursor cursor, ElsScoInfo entity, int offset) {
        entity.setScoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScoName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsChapter(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setShowOrder(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLectureUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLecture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMinStudyTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    /**
     * Returns the entity's own scoId and ignores the SQLite row id, because the key is supplied by
     * the entity rather than generated by the table.
     */
    @Override
    protected String updateKeyAfterInsert(ElsScoInfo entity, long rowId) {
        return entity.getScoId();
    }

    /**
     * A null entity yields a null key rather than an exception.
     */
    @Override
    public String getKey(ElsScoInfo entity) {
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
