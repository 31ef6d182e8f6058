/*
 * greenDAO session that builds the Beacon DAO over the given database and registers it under
 * Beacon.class, so entity-class lookups through the base session reach it.
 */
package com.midarel.cloud;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Session holding the DAO of table "Beacon".
 */
public class DaoSession extends AbstractDaoSession {

    private final BeaconDBDao beaconDBDao;

    public DaoSession(Database db) {
        super(db);
        beaconDBDao = new BeaconDBDao(new DaoConfig(db, BeaconDBDao.class), this);
        registerDao(Beacon.class, beaconDBDao);
    }
}
