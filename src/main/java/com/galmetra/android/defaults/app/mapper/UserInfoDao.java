/*
 * Converts between UserInfo objects and rows of a greenDAO-managed SQLite table whose text primary
 * key is the user id. The framework calls bindValues to fill insert and update statements. It
 * calls readEntity and readKey to turn cursor rows back into objects, and getKey and
 * updateKeyAfterInsert to identify an entity. createTable and dropTable are static and are meant
 * for schema setup code. The key is a caller-supplied string, not a row id, so userId must be set
 * before inserting. A null userId leaves parameter 1 unbound, and the NOT NULL constraint then
 * rejects the row.
 */
package com.galmetra.android.defaults.app.mapper;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps UserInfo to USER_INFO, keyed by userId. Ordinals, column order, bind indexes
 * (ordinal + 1) and cursor offsets must change together.
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    /**
     * Must match the quoted table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Column metadata for building queries, for example conditions on LoginName. The fourth
     * constructor argument, true only for UserId, marks the primary key.
     */
    public static class Properties {

        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property LoginName = new Property(2, String.class, "loginName", false, "LOGIN_NAME");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property CorpCode = new Property(4, String.class, "corpCode", false, "CORP_CODE");
        public final static Property FaceUrl = new Property(5, String.class, "faceUrl", false, "FACE_URL");
        public final static Property OrganizeName = new Property(6, String.class, "organizeName", false, "ORGANIZE_NAME");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant used when a DaoSession creates the DAO, so it shares that session.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes repeated schema creation a no-op instead of an SQL error when the
        // table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"LOGIN_NAME\" TEXT," + // 2: loginName
                "\"PASSWORD\" TEXT," + // 3: password
                "\"CORP_CODE\" TEXT," + // 4: corpCode
                "\"FACE_URL\" TEXT," + // 5: faceUrl
                "\"ORGANIZE_NAME\" TEXT);"); // 6: organizeName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets a drop on a fresh database succeed instead of failing on the missing
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Statements are reused across entities, so old bindings are cleared first. Otherwise a
        // null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // Bind indexes are 1-based ordinal + 1, so userId goes to parameter 1 and organizeName to
        // 7. Null fields are skipped and stay NULL after clearBindings.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String loginName = entity.getLoginName();
        if (loginName != null) {
            stmt.bindString(3, loginName);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }

        String corpCode = entity.getCorpCode();
        if (corpCode != null) {
            stmt.bindString(5, corpCode);
        }

        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(6, faceUrl);
        }

        String organizeName = entity.getOrganizeName();
        if (organizeName != null) {
            stmt.bindString(7, organizeName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, starting at offset. A NULL column yields
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. For example, offset 3 reads
        // userId from column 3 and organizeName from column 9.
        UserInfo entity = new UserInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // loginName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // corpCode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // faceUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // organizeName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refreshes an existing instance in place, in the same column order. Every field is
        // overwritten, including with null for NULL columns.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoginName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCorpCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFaceUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrganizeName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(UserInfo entity, long rowId) {
        // The key is not generated by SQLite, so the row id is ignored and the entity's own userId
        // is returned.
        return entity.getUserId();
    }

    @Override
    public String getKey(UserInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
