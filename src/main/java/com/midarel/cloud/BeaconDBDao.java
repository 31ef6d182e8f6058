/*
 * Maps Beacon entities to the Beacon SQLite table for greenDAO, keyed by the text column SN rather
 * than the SQLite row id. Properties gives each column's index, Java type and column name, and
 * createTable declares the columns in that same order. bindValues writes entity fields into
 * statement slots numbered index plus one, and both readEntity methods read cursor columns at
 * offset plus index. Changing a column therefore means keeping the Property index, the CREATE
 * TABLE position, the bind slot and both cursor reads in step.
 */
package com.midarel.cloud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "Beacon".
*/
class BeaconDBDao extends AbstractDao<Beacon, String> {

    /**
     * Same name as the quoted table in createTable and dropTable.
     */
    public static final String TABLENAME = "Beacon";

    /**
     * Properties of entity Beacon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 is the only primary key (fourth argument true); primitive types (long, int) pair
         * with NOT NULL columns, boxed types with nullable ones.
         */
        public final static Property Sn = new Property(0, String.class, "sn", true, "SN");
        public final static Property FoundTime = new Property(1, long.class, "foundTime", false, "FOUND_TIME");
        public final static Property UpdateTime = new Property(2, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UploadTime = new Property(3, long.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property Power = new Property(4, int.class, "power", false, "POWER");
        public final static Property Light = new Property(5, Double.class, "light", false, "LIGHT");
        public final static Property Temperature = new Property(6, Integer.class, "temperature", false, "TEMPERATURE");
        public final static Property Accelerometer = new Property(7, Integer.class, "accelerometer", false, "ACCELEROMETER");
        public final static Property FirmwareVersion = new Property(8, String.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        public final static Property WorkMode = new Property(9, Integer.class, "workMode", false, "WORK_MODE");
        public final static Property TransmitPower = new Property(10, Integer.class, "transmitPower", false, "TRANSMIT_POWER");
        public final static Property AntennaType = new Property(11, Integer.class, "antennaType", false, "ANTENNA_TYPE");
        public final static Property AdvertisingInterval = new Property(12, Double.class, "advertisingInterval", false, "ADVERTISING_INTERVAL");
        /**
         * Boolean properties are stored as INTEGER 1 or 0; bindValues converts on write and
         * readEntity converts back.
         */
        public final static Property HasPassword = new Property(13, Boolean.class, "hasPassword", false, "HAS_PASSWORD");
        public final static Property IsEncrypt = new Property(14, Boolean.class, "isEncrypt", false, "IS_ENCRYPT");
        public final static Property Lat = new Property(15, Double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(16, Double.class, "lon", false, "LON");
        public final static Property UMM = new Property(17, String.class, "UMM", false, "UMM");
    }


    /**
     * Both arguments go straight to AbstractDao.
     */
    public BeaconDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists, running this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'Beacon' (" + //
                "'SN' TEXT PRIMARY KEY NOT NULL ," + // 0: sn
                "'FOUND_TIME' INTEGER NOT NULL ," + // 1: foundTime
                "'UPDATE_TIME' INTEGER NOT NULL ," + // 2: updateTime
                "'UPLOAD_TIME' INTEGER NOT NULL ," + // 3: uploadTime
                "'POWER' INTEGER NOT NULL ," + // 4: power
                "'LIGHT' REAL," + // 5: light
                "'TEMPERATURE' INTEGER," + // 6: temperature
                "'ACCELEROMETER' INTEGER," + // 7: accelerometer
                "'FIRMWARE_VERSION' TEXT," + // 8: firmwareVersion
                "'WORK_MODE' INTEGER," + // 9: workMode
                "'TRANSMIT_POWER' INTEGER," + // 10: transmitPower
                "'ANTENNA_TYPE' INTEGER," + // 11: antennaType
                "'ADVERTISING_INTERVAL' REAL," + // 12: advertisingInterval
                "'HAS_PASSWORD' INTEGER," + // 13: hasPassword
                "'IS_ENCRYPT' INTEGER," + // 14: isEncrypt
                "'LAT' REAL," + // 15: lat
                "'LON' REAL," + // 16: lon
                "'UMM' TEXT);"); // 17: UMM
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Beacon'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, Beacon entity) {
        // Calls through the DatabaseStatement overload throw AbstractMethodError; values are bound
        // only by the SQLiteStatement overload below.
        throw new AbstractMethodError();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Beacon entity) {
        // Clearing first makes each skipped null field below bind as NULL instead of keeping a
        // value from an earlier use of the same statement.
        stmt.clearBindings();
 
        // Bind slots are Property index plus one because SQLite parameter positions start at 1, so
        // sn (index 0) goes to slot 1 and UMM (index 17) to slot 18.
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(1, sn);
        }
        // Primitive getters cannot return null, so these four are bound without checks, matching
        // their NOT NULL columns.
        stmt.bindLong(2, entity.getFoundTime());
        stmt.bindLong(3, entity.getUpdateTime());
        stmt.bindLong(4, entity.getUploadTime());
        stmt.bindLong(5, entity.getPower());
 
        Double light = entity.getLight();
        if (light != null) {
            stmt.bindDouble(6, light);
        }
 
        Integer temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindLong(7, temperature);
        }
 
        Integer accelerometer = entity.getAccelerometer();
        if (accelerometer != null) {
            stmt.bindLong(8, accelerometer);
        }
 
        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(9, firmwareVersion);
        }
 
        Integer workMode = entity.getWorkMode();
        if (workMode != null) {
            stmt.bindLong(10, workMode);
        }
 
        Integer transmitPower = entity.getTransmitPower();
        if (transmitPower != null) {
            stmt.bindLong(11, transmitPower);
        }
 
        Integer antennaType = entity.getAntennaType();
        if (antennaType != null) {
            stmt.bindLong(12, antennaType);
        }
 
        Double advertisingInterval = entity.getAdvertisingInterval();
        if (advertisingInterval != null) {
            stmt.bindDouble(13, advertisingInterval);
        }
 
        Boolean hasPassword = entity.getHasPassword();
        if (hasPassword != null) {
            // Example: true binds 1, false binds 0, and null leaves the slot NULL; readEntity
            // reads 1 back as true through getShort != 0.
            stmt.bindLong(14, hasPassword ? 1L: 0L);
        }
 
        Boolean isEncrypt = entity.getIsEncrypt();
        if (isEncrypt != null) {
            stmt.bindLong(15, isEncrypt ? 1L: 0L);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(16, lat);
        }
 
        Double lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(17, lon);
        }
 
        String UMM = entity.getUMM();
        if (UMM != null) {
            stmt.bindString(18, UMM);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset; a NULL SN gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Beacon readEntity(Cursor cursor, int offset) {
        // Arguments follow Beacon's constructor order, which matches the column order; offset
        // shifts every read, so with offset 3 sn comes from column 3 and lat from column 18.
        // hasPassword and isEncrypt read 0 as false and any other number as true, and NULL columns
        // become null fields.
        Beacon entity = new Beacon( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sn
            cursor.getLong(offset + 1), // foundTime
            cursor.getLong(offset + 2), // updateTime
            cursor.getLong(offset + 3), // uploadTime
            cursor.getInt(offset + 4), // power
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // light
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // temperature
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // accelerometer
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // firmwareVersion
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // workMode
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // transmitPower
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // antennaType
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // advertisingInterval
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // hasPassword
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isEncrypt
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // lat
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // lon
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // UMM
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Beacon entity, int offset) {
        // Refills an existing object with the same offsets and conversions as the constructor
        // path, so the two readEntity methods must change together.
        entity.setSn(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFoundTime(cursor.getLong(offset + 1));
        entity.setUpdateTime(cursor.getLong(offset + 2));
        entity.setUploadTime(cursor.getLong(offset + 3));
        entity.setPower(cursor.getInt(offset + 4));
        entity.setLight(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setTemperature(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAccelerometer(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFirmwareVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWorkMode(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTransmitPower(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setAntennaType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setAdvertisingInterval(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setHasPassword(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsEncrypt(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setLat(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setLon(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setUMM(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Beacon entity, long rowId) {
        // Returns the entity's own sn and ignores rowId, since the row id is not this table's key;
        // a null sn gives a null key.
        return entity.getSn();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Beacon entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getSn();
        } else {
            return null;
        }
    }

}
