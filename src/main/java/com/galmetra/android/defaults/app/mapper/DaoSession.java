/*
 * Holds one DAO per entity class for a session. Each DAO is built from the DaoConfig that
 * DaoMaster registered for its DAO class, so a lookup by entity class returns the matching DAO.
 */
package com.galmetra.android.defaults.app.mapper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one database session, found by entity class through getDao.
 */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(Database db, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // daoConfigMap.get returns null for a DAO class the master did not register, so this list
        // must stay in step with DaoMaster's registerDaoClass calls.
        registerDao(ElsCourseStudyRecord.class, new ElsCourseStudyRecordDao(daoConfigMap.get(ElsCourseStudyRecordDao.class), this));
        registerDao(ElsScoInfo.class, new ElsScoInfoDao(daoConfigMap.get(ElsScoInfoDao.class), this));
        registerDao(ElsCourseInfo.class, new ElsCourseInfoDao(daoConfigMap.get(ElsCourseInfoDao.class), this));
        registerDao(ElsScoStudyRecord.class, new ElsScoStudyRecordDao(daoConfigMap.get(ElsScoStudyRecordDao.class), this));
        registerDao(CloudSetting.class, new CloudSettingDao(daoConfigMap.get(CloudSettingDao.class), this));
        registerDao(MobileApp.class, new MobileAppDao(daoConfigMap.get(MobileAppDao.class), this));
        registerDao(DmSco.class, new DmScoDao(daoConfigMap.get(DmScoDao.class), this));
        registerDao(UserInfo.class, new UserInfoDao(daoConfigMap.get(UserInfoDao.class), this));
    }
}
