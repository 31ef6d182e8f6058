/*
 * Holds one process-wide greenDAO session over a fixed database file and hands out DAOs by entity
 * class.
 */
package com.galmetra.android.defaults.app.core.db;

import android.content.Context;

import com.galmetra.android.defaults.app.mapper.DaoMaster;
import com.galmetra.android.defaults.app.mapper.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.database.StandardDatabase;

/**
 * 数据库会话，按实体类取DAO
 */
public class DaoUtil {
    private static final String DB_NAME = "gmcc.db";

    /**
     * Null until init runs, so getDao before init throws a NullPointerException.
     */
    private static DaoSession daoSession;

    /**
     * 打开数据库（不存在时建表）
     */
    public static void init(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DB_NAME);
        // getWritableDatabase opens or creates the file, which is disk I/O; calling init again
        // replaces the session.
        daoSession = new DaoMaster(new StandardDatabase(helper.getWritableDatabase())).newSession();
    }

    public static AbstractDao<?, ?> getDao(Class<?> entityClass) {
        // Looks up the DAO the session registered for that entity class.
        return daoSession.getDao(entityClass);
    }
}
