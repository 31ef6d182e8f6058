/*
 * Stand-in for greenDAO 2.2's de.greenrobot.dao.database.StandardDatabase: Database over
 * android.database.sqlite.SQLiteDatabase.
 */
package de.greenrobot.dao.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StandardDatabase implements Database {
    private final SQLiteDatabase mDelegate;

    public StandardDatabase(SQLiteDatabase delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mDelegate.rawQuery(sql, selectionArgs);
    }

    @Override
    public void execSQL(String sql) {
        mDelegate.execSQL(sql);
    }

    @Override
    public void beginTransaction() {
        mDelegate.beginTransaction();
    }

    @Override
    public void endTransaction() {
        mDelegate.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        mDelegate.setTransactionSuccessful();
    }

    @Override
    public DatabaseStatement compileStatement(String sql) {
        return new StandardDatabaseStatement(mDelegate.compileStatement(sql));
    }

    @Override
    public Object getRawDatabase() {
        return mDelegate;
    }
}
