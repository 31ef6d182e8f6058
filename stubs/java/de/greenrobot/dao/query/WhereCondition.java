/*
 * Stand-in for greenDAO 2.2's de.greenrobot.dao.query.WhereCondition: a piece of WHERE clause with
 * its values, which are always bound as parameters.
 */
package de.greenrobot.dao.query;

import java.util.List;

public class WhereCondition {
    private final String mSql;
    private final Object[] mValues;

    public WhereCondition(String sql, Object... values) {
        this.mSql = sql;
        this.mValues = values;
    }

    void appendTo(StringBuilder builder, List<String> args) {
        builder.append(mSql);
        for (Object value : mValues) {
            // 布尔值按0/1存储
            if (value instanceof Boolean) {
                value = (Boolean) value ? 1 : 0;
            }
            args.add(value == null ? null : value.toString());
        }
    }
}
