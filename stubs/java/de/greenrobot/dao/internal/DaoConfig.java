/*
 * Stand-in for greenDAO 2.2's de.greenrobot.dao.internal.DaoConfig: a DAO's database, table name
 * and columns, read from the DAO class's TABLENAME and Properties.
 */
package de.greenrobot.dao.internal;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.database.Database;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

public final class DaoConfig {
    public final Database db;
    public final String tablename;
    /** 按序号排列的列 */
    public final Property[] properties;
    public final Property pkProperty;

    public DaoConfig(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.db = db;
        try {
            // the DAO class may be package-private
            Field tablenameField = daoClass.getField("TABLENAME");
            tablenameField.setAccessible(true);
            this.tablename = (String) tablenameField.get(null);
            Class<?> propertiesClass = Class.forName(daoClass.getName() + "$Properties");
            Field[] fields = propertiesClass.getDeclaredFields();
            Property[] props = new Property[fields.length];
            Property pk = null;
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                props[i] = (Property) fields[i].get(null);
                if (props[i].primaryKey) {
                    pk = props[i];
                }
            }
            // Sorting lets duplicate ordinals pass here, while greenDAO's DaoConfig places each
            // property at its ordinal and throws a DaoException on a duplicate.
            Arrays.sort(props, new Comparator<Property>() {
                @Override
                public int compare(Property a, Property b) {
                    return a.ordinal - b.ordinal;
                }
            });
            this.properties = props;
            this.pkProperty = pk;
        } catch (Exception e) {
            throw new DaoException("Could not init DAOConfig: " + e);
        }
    }
}
