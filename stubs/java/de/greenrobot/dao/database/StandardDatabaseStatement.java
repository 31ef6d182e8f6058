/*
 * Stand-in for greenDAO 2.2's de.greenrobot.dao.database.StandardDatabaseStatement:
 * DatabaseStatement over android.database.sqlite.SQLiteStatement.
 */
package de.greenrobot.dao.database;

import android.database.sqlite.SQLiteStatement;

public class StandardDatabaseStatement implements DatabaseStatement {
    private final SQLiteStatement mDelegate;

    public StandardDatabaseStatement(SQLiteStatement delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public void execute() {
        mDelegate.execute();
    }

    @Override
    public long executeInsert() {
        return mDelegate.executeInsert();
    }

    @Override
    public void bindString(int index, String value) {
        mDelegate.bindString(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        mDelegate.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        mDelegate.bindDouble(index, value);
    }

    @Override
    public void clearBindings() {
        mDelegate.clearBindings();
    }

    @Override
    public void close() {
        mDelegate.close();
    }

    @Override
    public Object getRawStatement() {
        return mDelegate;
    }
}
