/*
 * Stand-in for greenDAO 2.2's de.greenrobot.dao.database.Database (the served greenDAO stops at
 * 2.1.0, which lacks it): the database the DAOs and sessions work on.
 */
package de.greenrobot.dao.database;

import android.database.Cursor;

public interface Database {
    Cursor rawQuery(String sql, String[] selectionArgs);

    void execSQL(String sql);

    void beginTransaction();

    void endTransaction();

    void setTransactionSuccessful();

    DatabaseStatement compileStatement(String sql);

    Object getRawDatabase();
}
