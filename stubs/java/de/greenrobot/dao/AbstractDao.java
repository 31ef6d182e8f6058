/*
 * Stand-in for greenDAO 2.2's de.greenrobot.dao.AbstractDao (the served greenDAO stops at 2.1.0,
 * which lacks the Database API): stores and loads the entities of one table over
 * android.database.sqlite, with every value bound as a parameter. Subclasses map columns through
 * bindValues and readEntity.
 */
package de.greenrobot.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.database.Database;
import de.greenrobot.dao.database.DatabaseStatement;
import de.greenrobot.dao.database.StandardDatabaseStatement;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each insert, update and delete compiles its statement anew and closes it afterwards, while
 * greenDAO caches these statements per table. There is no identity scope either, so load and
 * loadAll always build new entity objects, where greenDAO may return cached ones.
 */
public abstract class AbstractDao<T, K> {
    protected final DaoConfig config;
    protected final Database db;
    protected final AbstractDaoSession session;

    public AbstractDao(DaoConfig config) {
        this(config, null);
    }

    public AbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        this.config = config;
        this.db = config.db;
        this.session = daoSession;
    }

    protected abstract void bindValues(DatabaseStatement stmt, T entity);

    /** 默认转给DatabaseStatement的重载，子类可直接按SQLiteStatement绑定 */
    protected void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    public abstract K readKey(Cursor cursor, int offset);

    public abstract T readEntity(Cursor cursor, int offset);

    public abstract void readEntity(Cursor cursor, T entity, int offset);

    protected abstract K updateKeyAfterInsert(T entity, long rowId);

    public abstract K getKey(T entity);

    protected abstract boolean isEntityUpdateable();

    public String getTablename() {
        return config.tablename;
    }

    public Database getDatabase() {
        return db;
    }

    public QueryBuilder<T> queryBuilder() {
        return new QueryBuilder<>(this);
    }

    public long insert(T entity) {
        return executeInsert("INSERT INTO ", Arrays.asList(entity));
    }

    public long insertOrReplace(T entity) {
        return executeInsert("INSERT OR REPLACE INTO ", Arrays.asList(entity));
    }

    public void insertInTx(Iterable<T> entities) {
        inTx("INSERT INTO ", entities);
    }

    @SafeVarargs
    public final void insertInTx(T... entities) {
        insertInTx(Arrays.asList(entities));
    }

    public void insertOrReplaceInTx(Iterable<T> entities) {
        inTx("INSERT OR REPLACE INTO ", entities);
    }

    @SafeVarargs
    public final void insertOrReplaceInTx(T... entities) {
        insertOrReplaceInTx(Arrays.asList(entities));
    }

    private void inTx(String verb, Iterable<T> entities) {
        db.beginTransaction();
        try {
            executeInsert(verb, entities);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private long executeInsert(String verb, Iterable<T> entities) {
        StringBuilder sql = new StringBuilder(verb).append('"').append(config.tablename).append("\" (");
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < config.properties.length; i++) {
            sql.append(i == 0 ? "" : ",").append('"').append(config.properties[i].columnName).append('"');
            values.append(i == 0 ? "?" : ",?");
        }
        sql.append(") VALUES (").append(values).append(')');
        DatabaseStatement stmt = db.compileStatement(sql.toString());
        long rowId = -1;
        try {
            for (T entity : entities) {
                bind(stmt, entity);
                rowId = stmt.executeInsert();
                if (isEntityUpdateable()) {
                    updateKeyAfterInsert(entity, rowId);
                }
            }
        } finally {
            stmt.close();
        }
        return rowId;
    }

    private void bind(DatabaseStatement stmt, T entity) {
        Object raw = stmt.getRawStatement();
        if (raw instanceof SQLiteStatement) {
            bindValues((SQLiteStatement) raw, entity);
        } else {
            bindValues(stmt, entity);
        }
    }

    public void update(T entity) {
        StringBuilder sql = new StringBuilder("UPDATE \"").append(config.tablename).append("\" SET ");
        for (int i = 0; i < config.properties.length; i++) {
            sql.append(i == 0 ? "" : ",").append('"').append(config.properties[i].columnName).append("\"=?");
        }
        sql.append(" WHERE \"").append(config.pkProperty.columnName).append("\"=?");
        DatabaseStatement stmt = db.compileStatement(sql.toString());
        try {
            bind(stmt, entity);
            bindKey(stmt, config.properties.length + 1, getKey(entity));
            stmt.execute();
        } finally {
            stmt.close();
        }
    }

    public void delete(T entity) {
        deleteByKey(getKey(entity));
    }

    public void deleteByKey(K key) {
        DatabaseStatement stmt = db.compileStatement("DELETE FROM \"" + config.tablename + "\" WHERE \""
                + config.pkProperty.columnName + "\"=?");
        try {
            bindKey(stmt, 1, key);
            stmt.execute();
        } finally {
            stmt.close();
        }
    }

    public void deleteInTx(Iterable<T> entities) {
        db.beginTransaction();
        try {
            for (T entity : entities) {
                delete(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteAll() {
        db.execSQL("DELETE FROM \"" + config.tablename + "\"");
    }

    /**
     * A null key is bound here as the text null, while greenDAO's update and delete throw a
     * DaoException for a null key.
     */
    private void bindKey(DatabaseStatement stmt, int index, K key) {
        if (key instanceof Number) {
            stmt.bindLong(index, ((Number) key).longValue());
        } else {
            stmt.bindString(index, String.valueOf(key));
        }
    }

    /** 按主键读取，没有时返回null */
    public T load(K key) {
        if (key == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + config.tablename + "\" WHERE \""
                + config.pkProperty.columnName + "\"=?", new String[]{key.toString()});
        List<T> list = loadAllFromCursor(cursor);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> loadAll() {
        return loadAllFromCursor(db.rawQuery("SELECT * FROM \"" + config.tablename + "\"", null));
    }

    /** 读出游标中的全部实体并关闭游标 */
    public List<T> loadAllFromCursor(Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(readEntity(cursor, 0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
