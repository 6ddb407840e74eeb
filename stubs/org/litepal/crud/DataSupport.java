/*
 * Stand-in for LitePal's DataSupport (ORM library, not served): a small working store on Android's
 * SQLite, in the database "litepal.db" of LitePalApplication.getContext(). Each entity class gets
 * a table named after the class, made on first use from its fields (static and transient ones
 * left out): String as TEXT, int, long and boolean as INTEGER, float and double as REAL, and the
 * field "id" as the row id. save() inserts a new row, or updates the object's row once it has one
 * (a clone shares the row of its original), fills the "id" field, and answers false on failure.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    private static final String ID = "id";
    private static SQLiteDatabase database;
    private static Context databaseContext;
    private static final Set<Class<?>> tables = new HashSet<Class<?>>();

    private transient long baseObjId;

    public boolean save() {
        try {
            synchronized (DataSupport.class) {
                SQLiteDatabase db = table(getClass());
                ContentValues values = new ContentValues();
                for (Field field : columns(getClass())) {
                    if (!ID.equals(field.getName())) {
                        put(values, field.getName(), field.get(this));
                    }
                }
                if (baseObjId <= 0 || db.update(tableName(getClass()), values, ID + " = ?",
                        new String[]{String.valueOf(baseObjId)}) == 0) {
                    long rowId = db.insert(tableName(getClass()), null, values);
                    if (rowId == -1) {
                        return false;
                    }
                    baseObjId = rowId;
                }
                setId(this, baseObjId);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        String selection = null;
        String[] args = null;
        if (ids != null && ids.length > 0) {
            StringBuilder marks = new StringBuilder();
            args = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                marks.append(i == 0 ? "?" : ", ?");
                args[i] = String.valueOf(ids[i]);
            }
            selection = ID + " IN (" + marks + ")";
        }
        List<T> rows = new ArrayList<T>();
        Cursor cursor = table(modelClass).query(tableName(modelClass), null, selection, args, null, null, ID);
        try {
            List<Field> fields = columns(modelClass);
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field field : fields) {
                    read(cursor, field, row);
                }
                long rowId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
                ((DataSupport) row).baseObjId = rowId;
                setId(row, rowId);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * With no conditions every row goes; otherwise conditions[0] is the WHERE clause and the rest
     * are its arguments.
     */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = null;
        if (conditions != null && conditions.length > 1) {
            args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        return table(modelClass).delete(tableName(modelClass), where, args);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The database, with the table of modelClass made; opened again for a new application. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (database == null || !database.isOpen() || databaseContext != context) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            databaseContext = context;
            tables.clear();
        }
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(modelClass)).append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                if (!ID.equals(field.getName())) {
                    sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
                }
            }
            // CREATE TABLE IF NOT EXISTS leaves a table already in litepal.db as it is, so a field
            // added to an entity later gets no column, and save() then answers false. LitePal
            // instead alters its tables when the version in litepal.xml goes up.
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        // A field of any other type, such as Date, short or char, gets no column and is neither
        // saved nor read back, while LitePal stores those types too.
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
            if (value instanceof Float || value instanceof Double) {
                values.put(column, ((Number) value).doubleValue());
            } else {
                values.put(column, ((Number) value).longValue());
            }
        } else {
            values.put(column, value.toString());
        }
    }

    private static void read(Cursor cursor, Field field, Object row) throws IllegalAccessException {
        int index = cursor.getColumnIndex(field.getName());
        if (index < 0 || ID.equals(field.getName()) || cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(row, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(row, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(row, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(row, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(row, cursor.getFloat(index));
        } else {
            field.set(row, cursor.getDouble(index));
        }
    }

    /** Fills the entity's own "id" field, when it has one, with the row id. */
    private static void setId(Object row, long rowId) throws IllegalAccessException {
        for (Field field : columns(row.getClass())) {
            if (ID.equals(field.getName())) {
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(row, (int) rowId);
                } else if (type == long.class || type == Long.class) {
                    field.set(row, rowId);
                } else if (type == String.class) {
                    field.set(row, String.valueOf(rowId));
                }
                return;
            }
        }
    }
}
