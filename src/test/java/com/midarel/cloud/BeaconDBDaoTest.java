/*
 * Checks the Beacon DAO against an in-memory SQLite database under Robolectric. The test creates
 * the table, stores an entity, replaces it with a second entity under the same key, and reads the
 * result back. The DAO is reached through a session over StandardDatabase.
 */
package com.midarel.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.dao.database.StandardDatabase;

@RunWith(RobolectricTestRunner.class)
public class BeaconDBDaoTest {

    @Test
    public void storesThroughSqliteStatementAndReadsBackNulls() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        BeaconDBDao.createTable(db, false);
        // This cast holds only if the session registered a BeaconDBDao for Beacon; otherwise
        // getDao throws DaoException.
        BeaconDBDao dao = (BeaconDBDao) new DaoSession(new StandardDatabase(db)).getDao(Beacon.class);
        dao.insert(new Beacon("sn1", 1L, 2L, 3L, 4, 0.5, null, 7, null, null, 10, null, 1.25, true, null, 22.5, null, "umm"));
        // This entity keeps key sn1, so INSERT OR REPLACE overwrites the first row instead of
        // adding one. The asserts must therefore see only this entity's values, nulls included,
        // and loadAll must find a single row.
        dao.insertOrReplace(new Beacon("sn1", 5L, 2L, 3L, 4, null, 6, 7, "fw", null, 10, null, 1.25, false, true, 22.5, null, "umm"));

        Beacon read = dao.load("sn1");
        assertEquals(5L, read.getFoundTime());
        assertEquals(4, read.getPower());
        assertNull(read.getLight());
        assertEquals(Integer.valueOf(6), read.getTemperature());
        assertEquals("fw", read.getFirmwareVersion());
        assertNull(read.getWorkMode());
        assertEquals(Boolean.FALSE, read.getHasPassword());
        assertEquals(Boolean.TRUE, read.getIsEncrypt());
        assertEquals(Double.valueOf(22.5), read.getLat());
        assertNull(read.getLon());
        assertEquals("umm", read.getUMM());
        assertEquals(1, dao.loadAll().size());
    }
}
