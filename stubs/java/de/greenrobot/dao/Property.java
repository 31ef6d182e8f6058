/*
 * Stand-in for greenDAO 2.2's de.greenrobot.dao.Property: one column of an entity's table, and the
 * conditions the query builder takes on it.
 */
package de.greenrobot.dao;

import de.greenrobot.dao.query.WhereCondition;

public class Property {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }

    /** 列等于value */
    public WhereCondition eq(Object value) {
        return new WhereCondition("\"" + columnName + "\"=?", value);
    }
}
