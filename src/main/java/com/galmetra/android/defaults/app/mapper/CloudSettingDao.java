/*
 * greenDAO DAO that maps CloudSetting to the CLOUD_SETTING table. Properties lists each field's
 * ordinal, type, field name, key flag and column name. createTable, bindValues and both readEntity
 * methods then follow that same order. Boolean fields are stored as INTEGER 1 or 0, and a null
 * field is left unbound so the column gets SQL NULL. ID is an INTEGER PRIMARY KEY, so SQLite
 * assigns it when it is null, and updateKeyAfterInsert copies the value back onto the entity.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps CloudSetting to CLOUD_SETTING, keyed by id. Ordinals, column order, bind indexes
 * (ordinal + 1) and cursor offsets must change together.
 */
public class CloudSettingDao extends AbstractDao<CloudSetting, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CLOUD_SETTING";

    public static class Properties {

        /**
         * Only Id has the primary-key flag set; the last argument is the column name used by
         * queries built from these properties.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property HelpUrl = new Property(1, String.class, "helpUrl", false, "HELP_URL");
        public final static Property EnabledProjection = new Property(2, Boolean.class, "enabledProjection", false, "ENABLED_PROJECTION");
        public final static Property Sign = new Property(3, Boolean.class, "sign", false, "SIGN");
        public final static Property EnableCreditLevel = new Property(4, Boolean.class, "enableCreditLevel", false, "ENABLE_CREDIT_LEVEL");
        public final static Property EnabledAR = new Property(5, Boolean.class, "enabledAR", false, "ENABLED_AR");
        public final static Property AutoCarousel = new Property(6, Boolean.class, "autoCarousel", false, "AUTO_CAROUSEL");
        public final static Property Uuid = new Property(7, String.class, "uuid", false, "UUID");
        public final static Property EnabledColleague = new Property(8, Boolean.class, "enabledColleague", false, "ENABLED_COLLEAGUE");
    }

    public CloudSettingDao(DaoConfig config) {
        super(config);
    }

    public CloudSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement succeeds on a database that already has the table,
        // so it can run on every open.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes ID an alias of SQLite's rowid, so inserting a null id gets the
        // next row id automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_SETTING\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HELP_URL\" TEXT," + // 1: helpUrl
                "\"ENABLED_PROJECTION\" INTEGER," + // 2: enabledProjection
                "\"SIGN\" INTEGER," + // 3: sign
                "\"ENABLE_CREDIT_LEVEL\" INTEGER," + // 4: enableCreditLevel
                "\"ENABLED_AR\" INTEGER," + // 5: enabledAR
                "\"AUTO_CAROUSEL\" INTEGER," + // 6: autoCarousel
                "\"UUID\" TEXT," + // 7: uuid
                "\"ENABLED_COLLEAGUE\" INTEGER);"); // 8: enabledColleague
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CloudSetting entity) {
        // Statements are reused between entities, so without clearing, a slot left unbound for a
        // null field would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one above the property ordinal; leaving id unbound lets
            // SQLite assign it.
            stmt.bindLong(1, id);
        }

        String helpUrl = entity.getHelpUrl();
        if (helpUrl != null) {
            stmt.bindString(2, helpUrl);
        }

        Boolean enabledProjection = entity.getEnabledProjection();
        if (enabledProjection != null) {
            // true is stored as 1 and false as 0; null is skipped, so the column keeps three
            // states: true, false and NULL.
            stmt.bindLong(3, enabledProjection ? 1L : 0L);
        }

        Boolean sign = entity.getSign();
        if (sign != null) {
            stmt.bindLong(4, sign ? 1L : 0L);
        }

        Boolean enableCreditLevel = entity.getEnableCreditLevel();
        if (enableCreditLevel != null) {
            stmt.bindLong(5, enableCreditLevel ? 1L : 0L);
        }

        Boolean enabledAR = entity.getEnabledAR();
        if (enabledAR != null) {
            stmt.bindLong(6, enabledAR ? 1L : 0L);
        }

        Boolean autoCarousel = entity.getAutoCarousel();
        if (autoCarousel != null) {
            stmt.bindLong(7, autoCarousel ? 1L : 0L);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            // uuid has ordinal 7, so it binds at index 8.
            stmt.bindString(8, uuid);
        }

        Boolean enabledColleague = entity.getEnabledColleague();
        if (enabledColleague != null) {
            stmt.bindLong(9, enabledColleague ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start partway along a cursor row; the key is always
        // the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CloudSetting readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; with offset 0, a row (5, "h", 1, NULL, 0, …) gives id
        // 5, helpUrl "h", enabledProjection true, sign null and enableCreditLevel false. Any
        // non-zero stored flag reads as true, not only 1.
        CloudSetting entity = new CloudSetting(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // helpUrl
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // enabledProjection
                cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // sign
                cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // enableCreditLevel
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // enabledAR
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // autoCarousel
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uuid
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // enabledColleague
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CloudSetting entity, int offset) {
        // Refills an existing object with the same mapping as the constructor path; adImgUrl is
        // not touched, so it keeps its current value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHelpUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEnabledProjection(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setSign(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setEnableCreditLevel(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setEnabledAR(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setAutoCarousel(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUuid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnabledColleague(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(CloudSetting entity, long rowId) {
        // Receives the row id SQLite assigned; inserting a null id into an empty table, for
        // example, sets the entity's id to 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CloudSetting entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class change existing entity objects, as readEntity(cursor, entity,
        // offset) and updateKeyAfterInsert do.
        return true;
    }

}
