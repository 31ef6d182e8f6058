/*
 * Checks the static cloud-setting getters of WelcomeLocalDataSource under Robolectric. With
 * nothing saved they read as off or empty. After two saves they follow the last CloudSetting. The
 * getEnabledEim flag is then set by a MobileApp row stored in the database.
 */
package com.galmetra.android.defaults.uc.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galmetra.android.defaults.app.core.db.DaoUtil;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.MobileAppDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeLocalDataSourceTest {

    @Test
    public void flagsAreOffWithoutSettingsAndFollowTheSavedOne() {
        assertFalse(WelcomeLocalDataSource.getEnabledOnWall());
        assertFalse(WelcomeLocalDataSource.getEnableSign());
        assertEquals("", WelcomeLocalDataSource.getHelpUrl());
        assertEquals("", WelcomeLocalDataSource.getBeaconUuid());
        assertFalse(WelcomeLocalDataSource.getEnabledEim());

        WelcomeLocalDataSource.saveCloudSetting(new CloudSetting(7L, "http://help", true, null, true, false, true, "uuid-1", true));
        // a second save replaces the first
        WelcomeLocalDataSource.saveCloudSetting(new CloudSetting(null, "http://help2", true, null, true, false, true, null, true));
        assertEquals("http://help2", WelcomeLocalDataSource.getHelpUrl());
        assertTrue(WelcomeLocalDataSource.getEnabledOnWall());
        assertFalse(WelcomeLocalDataSource.getEnableSign());
        assertTrue(WelcomeLocalDataSource.getEnableCreditLevel());
        assertFalse(WelcomeLocalDataSource.getEnableAR());
        assertTrue(WelcomeLocalDataSource.getBannerAutoScroll());
        // The second save passes null where the first passed uuid-1, and the getter returns an
        // empty string, so the first save's value is not kept.
        assertEquals("", WelcomeLocalDataSource.getBeaconUuid());
        assertTrue(WelcomeLocalDataSource.getEnabledColleague());
        assertFalse(WelcomeLocalDataSource.getEnableMicroListen());

        ((MobileAppDao) DaoUtil.getDao(MobileApp.class)).insert(new MobileApp("im_information_manager", "沟通", null));
        // The flag turns true once a MobileApp row with the im_information_manager code is stored
        // through its DAO.
        assertTrue(WelcomeLocalDataSource.getEnabledEim());
    }
}
