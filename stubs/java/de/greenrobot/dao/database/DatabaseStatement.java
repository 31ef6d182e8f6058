/*
 * Stand-in for greenDAO 2.2's de.greenrobot.dao.database.DatabaseStatement: a compiled statement
 * the DAOs bind their values to.
 */
package de.greenrobot.dao.database;

public interface DatabaseStatement {
    void execute();

    long executeInsert();

    void bindString(int index, String value);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void clearBindings();

    void close();

    Object getRawStatement();
}
