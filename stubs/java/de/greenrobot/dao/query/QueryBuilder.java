/*
 * Stand-in for greenDAO 2.2's de.greenrobot.dao.query.QueryBuilder: selects the entities of one DAO
 * by conditions joined with AND, in the order asked for.
 */
package de.greenrobot.dao.query;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {
    private final AbstractDao<T, ?> mDao;
    private final List<WhereCondition> mConditions = new ArrayList<>();
    private final StringBuilder mOrderBy = new StringBuilder();

    public QueryBuilder(AbstractDao<T, ?> dao) {
        this.mDao = dao;
    }

    public QueryBuilder<T> where(WhereCondition cond, WhereCondition... condMore) {
        mConditions.add(cond);
        for (WhereCondition condition : condMore) {
            mConditions.add(condition);
        }
        return this;
    }

    public QueryBuilder<T> orderAsc(Property... properties) {
        for (Property property : properties) {
            mOrderBy.append(mOrderBy.length() == 0 ? " ORDER BY " : ",").append('"')
                    .append(property.columnName).append("\" ASC");
        }
        return this;
    }

    /**
     * Unlike greenDAO, which selects each column by name under a table alias, this runs a plain
     * SELECT * against the table.
     */
    public List<T> list() {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(mDao.getTablename()).append('"');
        List<String> args = new ArrayList<>();
        for (int i = 0; i < mConditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            mConditions.get(i).appendTo(sql, args);
        }
        sql.append(mOrderBy);
        Cursor cursor = mDao.getDatabase().rawQuery(sql.toString(), args.toArray(new String[args.size()]));
        return mDao.loadAllFromCursor(cursor);
    }

    /** 没有结果时返回null，多于一个时抛出DaoException */
    public T unique() {
        List<T> list = list();
        if (list.size() > 1) {
            throw new DaoException("Expected unique result, but count was " + list.size());
        }
        return list.isEmpty() ? null : list.get(0);
    }
}
