/*
 * Builds and opens the local greenDAO schema of eight entity tables. createAllTables issues each
 * DAO's CREATE TABLE statement. The constructor registers the same eight DAO classes, so the base
 * class holds one DaoConfig per class in daoConfigMap, which newSession then hands to DaoSession.
 * OpenHelper runs createAllTables from SQLiteOpenHelper's create and upgrade callbacks.
 */
package com.galmetra.android.defaults.app.mapper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.StandardDatabase;

/**
 * Master of the app's schema: creates the tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and AbstractDaoMaster; raising it makes SQLiteOpenHelper
     * call onUpgrade on databases stored with a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that already exists makes execSQL throw, so the false
        // form fits only a fresh database.
        ElsCourseStudyRecordDao.createTable(db, ifNotExists);
        ElsScoInfoDao.createTable(db, ifNotExists);
        ElsCourseInfoDao.createTable(db, ifNotExists);
        ElsScoStudyRecordDao.createTable(db, ifNotExists);
        CloudSettingDao.createTable(db, ifNotExists);
        MobileAppDao.createTable(db, ifNotExists);
        DmScoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ElsCourseStudyRecordDao.class);
        registerDaoClass(ElsScoInfoDao.class);
        registerDaoClass(ElsCourseInfoDao.class);
        registerDaoClass(ElsScoStudyRecordDao.class);
        registerDaoClass(CloudSettingDao.class);
        registerDaoClass(MobileAppDao.class);
        registerDaoClass(DmScoDao.class);
        registerDaoClass(UserInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Each call builds a new DaoSession with fresh DAO instances over the same database.
        return new DaoSession(db, daoConfigMap);
    }

    /**
     * Creates the tables when the database is first opened.
     */
    public static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(new StandardDatabase(db), false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Passing true keeps every existing table and its rows and only adds tables that are
            // absent; CREATE TABLE IF NOT EXISTS does not change the columns of a table that is
            // already there.
            createAllTables(new StandardDatabase(db), true);
        }
    }
}
