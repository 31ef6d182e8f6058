/*
 * Converts DmSco objects to and from DM_SCO rows for greenDAO's AbstractDao. The base class calls
 * bindValues to fill insert and update statements, and readKey or readEntity to turn cursor rows
 * back into objects. The String primary key comes from the entity itself, so inserts do not take a
 * generated row id.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps DmSco to DM_SCO, keyed by scoId. Ordinals, column order, bind indexes
 * (ordinal + 1) and cursor offsets must change together.
 */
public class DmScoDao extends AbstractDao<DmSco, String> {

    public static final String TABLENAME = "DM_SCO";

    public static class Properties {

        /**
         * The true flag marks the primary key; ordinal 0 is the cursor offset that readKey and
         * readEntity use for this column.
         */
        public final static Property ScoId = new Property(0, String.class, "scoId", true, "SCO_ID");
        public final static Property CourseId = new Property(1, String.class, "courseId", false, "COURSE_ID");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
    }

    public DmScoDao(DaoConfig config) {
        super(config);
    }

    public DmScoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true gives a CREATE that succeeds even when DM_SCO already exists; false throws in that
        // case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DM_SCO\" (" + //
                "\"SCO_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: scoId
                "\"COURSE_ID\" TEXT," + // 1: courseId
                "\"PATH\" TEXT);"); // 2: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DM_SCO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DmSco entity) {
        // Clearing first matters because the statement is reused: a null field is simply not
        // bound, so without this call it would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        String scoId = entity.getScoId();
        if (scoId != null) {
            // A null scoId leaves SCO_ID unbound, i.e. NULL, which the NOT NULL primary key
            // rejects.
            stmt.bindString(1, scoId);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(2, courseId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query; with
        // offset 3 the key is read from column 3 and path from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DmSco readEntity(Cursor cursor, int offset) {
        DmSco entity = new DmSco(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // scoId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // courseId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // path
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DmSco entity, int offset) {
        entity.setScoId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(DmSco entity, long rowId) {
        // rowId is ignored because the key is the scoId the caller set, not SQLite's row id.
        return entity.getScoId();
    }

    @Override
    public String getKey(DmSco entity) {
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
