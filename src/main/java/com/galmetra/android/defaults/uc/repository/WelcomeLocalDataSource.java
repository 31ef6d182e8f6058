/*
 * Static helpers that keep the cloud settings record in the local database and read feature flags
 * from it or from the stored mobile app list. Each call fetches its DAO from DaoUtil and queries
 * again, so nothing is cached between calls. The Boolean getters treat a missing record or a null
 * field as false. The string getters return an empty string when there is no record.
 */
package com.galmetra.android.defaults.uc.repository;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.CloudSettingDao;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.MobileAppDao;

import java.util.List;

public class WelcomeLocalDataSource {

    /**
     * 保存云端配置信息
     */
    public static void saveCloudSetting(CloudSetting cloudSetting){
        // Clearing the table before the insert keeps at most one row, which getCloudSetting relies
        // on when it takes the first row.
        CloudSettingDao cloudSettingDao = (CloudSettingDao) DaoUtil.getDao(CloudSetting.class);
        cloudSettingDao.deleteAll();
        cloudSettingDao.insertOrReplaceInTx(cloudSetting);
    }

    public static CloudSetting getCloudSetting(){
        CloudSettingDao cloudSettingDao = (CloudSettingDao) DaoUtil.getDao(CloudSetting.class);
        List<CloudSetting> list = cloudSettingDao.loadAll();
        // An empty table or a null list yields null rather than an exception, and the getters
        // below check for that before reading fields.
        return (list == null || list.size() == 0)?null:list.get(0);
    }

    public static String getHelpUrl(){
        CloudSetting cloudSetting = getCloudSetting();
        // Only a missing record gives an empty string; a record whose help URL is null returns
        // null.
        return cloudSetting ==null?"":cloudSetting.getHelpUrl();
    }

    public static Boolean getEnabledEim(){
        MobileAppDao mobileAppDao = (MobileAppDao) DaoUtil.getDao(MobileApp.class);
        // The flag is true when a mobile app row with this app code exists; unique() expects at
        // most one match.
        MobileApp app = mobileAppDao.queryBuilder().where(MobileAppDao.Properties.AppCode.eq("im_information_manager")).unique();
        return   app != null;
    }

    /**投影仪**/
    public static Boolean getEnabledOnWall(){
        CloudSetting cloudSetting = getCloudSetting();
        // Both the record and its boxed field may be null. Either case reads as false, so unboxing
        // never meets a null.
        return cloudSetting == null?false:
                cloudSetting.getEnabledProjection() == null?false:cloudSetting.getEnabledProjection();
    }

    /** 签到 **/
    public static Boolean getEnableSign(){
        CloudSetting setting = getCloudSetting();
        return setting == null ? false :setting.getSign() == null ? false :setting.getSign();
    }

    /** 积分等级 **/
    public static Boolean getEnableCreditLevel(){
        CloudSetting setting = getCloudSetting();
        return setting == null ? false :setting.getEnableCreditLevel() == null ? false :setting.getEnableCreditLevel();
    }

    /** AR **/
    public static Boolean getEnableAR(){
        CloudSetting setting = getCloudSetting();
        return setting == null ? false :setting.getEnabledAR() == null ? false :setting.getEnabledAR();
    }

    /** banner **/
    public static Boolean getBannerAutoScroll(){
        CloudSetting setting = getCloudSetting();
        return setting == null ? false :setting.getAutoCarousel() == null ? false :setting.getAutoCarousel();
    }
    /** beaconUuid **/
    public static String getBeaconUuid(){
        CloudSetting setting = getCloudSetting();
        // An empty string stands for either no record or no stored UUID.
        return setting == null || setting.getUuid() == null ? "" :setting.getUuid();
    }
    
    public static Boolean getEnableMicroListen(){
        getCloudSetting();
        return  false;
    }
    
    public static Boolean getEnabledColleague(){
        CloudSetting setting = getCloudSetting();
        return setting == null ? false :setting.getEnabledColleague() == null ? false :setting.getEnabledColleague();
    }
    
}
