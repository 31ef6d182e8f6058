/*
 * Stand-in for greenDAO 2.2's de.greenrobot.dao.AbstractDaoMaster: keeps the DAO classes of a
 * schema and makes their configs for new sessions.
 */
package de.greenrobot.dao;

import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDaoMaster {
    protected final Database db;
    protected final int schemaVersion;
    protected final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();

    public AbstractDaoMaster(Database db, int schemaVersion) {
        this.db = db;
        this.schemaVersion = schemaVersion;
    }

    protected void registerDaoClass(Class<? extends AbstractDao<?, ?>> daoClass) {
        daoConfigMap.put(daoClass, new DaoConfig(db, daoClass));
    }

    public Database getDatabase() {
        return db;
    }

    public abstract AbstractDaoSession newSession();
}
