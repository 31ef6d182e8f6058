/*
 * Stand-in for SQLCipher's SQLiteDatabase.loadLibs: the served AAR's native libraries are Android
 * builds that cannot load here. The app's database is plain SQLite, so there is nothing to load.
 */
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {
    public static synchronized void loadLibs(Context context) {
    }
}
