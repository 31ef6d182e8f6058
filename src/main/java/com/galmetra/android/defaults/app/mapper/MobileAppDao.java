/*
 * Converts MobileApp objects to and from MOBILE_APP rows for greenDAO. bindValues fills prepared
 * statements from the three string fields, and readKey and readEntity read them back from cursor
 * columns starting at an offset. getKey hands the base class the appCode it uses to find rows.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps MobileApp to MOBILE_APP, keyed by appCode. Ordinals, column order, bind indexes
 * (ordinal + 1) and cursor offsets must change together.
 */
public class MobileAppDao extends AbstractDao<MobileApp, String> {

    public static final String TABLENAME = "MOBILE_APP";

    public static class Properties {

        /**
         * appCode is the primary key, so a plain insert of a second app with the same code
         * violates the constraint.
         */
        public final static Property AppCode = new Property(0, String.class, "appCode", true, "APP_CODE");
        public final static Property AppName = new Property(1, String.class, "appName", false, "APP_NAME");
        public final static Property AppIcon = new Property(2, String.class, "appIcon", false, "APP_ICON");
    }

    public MobileAppDao(DaoConfig config) {
        super(config);
    }

    public MobileAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // false yields a plain CREATE TABLE, which throws if MOBILE_APP exists; DaoMaster passes
        // false only from onCreate.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MOBILE_APP\" (" + //
                "\"APP_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: appCode
                "\"APP_NAME\" TEXT," + // 1: appName
                "\"APP_ICON\" TEXT);"); // 2: appIcon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOBILE_APP\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, MobileApp entity) {
        // Must run first: a null appName or appIcon is skipped below, and without clearing it
        // would keep the value from the last entity bound to this reused statement.
        stmt.clearBindings();

        String appCode = entity.getAppCode();
        if (appCode != null) {
            // A null appCode leaves parameter 1 NULL, which the NOT NULL key column rejects.
            stmt.bindString(1, appCode);
        }

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(2, appName);
        }

        String appIcon = entity.getAppIcon();
        if (appIcon != null) {
            stmt.bindString(3, appIcon);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // With offset 0 the key is column 0; with offset 4 it is column 4, and appIcon is column
        // 6.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MobileApp readEntity(Cursor cursor, int offset) {
        MobileApp entity = new MobileApp(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appCode
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // appIcon
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MobileApp entity, int offset) {
        // Overwrites all three fields in place, so a NULL column clears a value the instance held
        // before.
        entity.setAppCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(MobileApp entity, long rowId) {
        // rowId is ignored; the appCode set by the caller stays the key.
        return entity.getAppCode();
    }

    @Override
    public String getKey(MobileApp entity) {
        if (entity != null) {
            return entity.getAppCode();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
