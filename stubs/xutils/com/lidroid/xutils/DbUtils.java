// A small stand-in for xUtils 2's DbUtils, written for this app, with only the members the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores plain objects in SQLite, one table per entity class, named by the class's full name with
 * dots replaced by underscores. Columns are the class's own non-static, non-transient fields of
 * type String, int/Integer or long/Long (fields of other types are not stored). A field named
 * "id" or "_id" of type int/long/Integer/Long is an INTEGER PRIMARY KEY AUTOINCREMENT: SQLite
 * assigns it on save and it is written back to the entity.
 */
public class DbUtils {

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** All rows in insertion order; an empty list when the table is empty or not yet created. */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        List<T> list = new ArrayList<T>();
        String table = tableName(entityType);
        try {
            if (!tableExists(table)) {
                return list;
            }
            List<Field> fields = columns(entityType);
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            try (Cursor cursor = db.rawQuery("SELECT * FROM " + quote(table) + " ORDER BY rowid", null)) {
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field field : fields) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index >= 0) {
                            readColumn(cursor, index, field, entity);
                        }
                    }
                    list.add(entity);
                }
            }
            return list;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException("findAll failed for " + entityType.getName(), e);
        }
    }

    /** Creates the table if missing and inserts the entity as a new row. */
    public void save(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        String table = tableName(type);
        try {
            List<Field> fields = columns(type);
            Field idField = idField(fields);

            StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            List<Field> inserted = new ArrayList<Field>();
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                if (i > 0) {
                    create.append(", ");
                }
                create.append(quote(field.getName()));
                if (field == idField) {
                    create.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                    continue;
                }
                create.append(field.getType() == String.class ? " TEXT" : " INTEGER");
                if (!inserted.isEmpty()) {
                    names.append(", ");
                    marks.append(", ");
                }
                names.append(quote(field.getName()));
                marks.append('?');
                inserted.add(field);
            }
            create.append(')');
            db.execSQL(create.toString());

            String sql = inserted.isEmpty()
                    ? "INSERT INTO " + quote(table) + " DEFAULT VALUES"
                    : "INSERT INTO " + quote(table) + " (" + names + ") VALUES (" + marks + ")";
            SQLiteStatement statement = db.compileStatement(sql);
            try {
                for (int i = 0; i < inserted.size(); i++) {
                    Object value = inserted.get(i).get(entity);
                    if (value == null) {
                        statement.bindNull(i + 1);
                    } else if (value instanceof String) {
                        statement.bindString(i + 1, (String) value);
                    } else {
                        statement.bindLong(i + 1, ((Number) value).longValue());
                    }
                }
                long rowId = statement.executeInsert();
                if (rowId == -1) {
                    throw new DbException("insert failed for " + type.getName());
                }
                if (idField != null) {
                    Class<?> t = idField.getType();
                    if (t == int.class || t == Integer.class) {
                        idField.set(entity, (int) rowId);
                    } else {
                        idField.set(entity, rowId);
                    }
                }
            } finally {
                statement.close();
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException("save failed for " + type.getName(), e);
        }
    }

    /** Deletes every row of the entity's table; nothing happens when the table does not exist. */
    public void deleteAll(Class<?> entityType) throws DbException {
        String table = tableName(entityType);
        try {
            if (tableExists(table)) {
                db.execSQL("DELETE FROM " + quote(table));
            }
        } catch (SQLException e) {
            throw new DbException("deleteAll failed for " + entityType.getName(), e);
        }
    }

    private boolean tableExists(String table) {
        try (Cursor cursor = db.rawQuery(
                "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] {table})) {
            return cursor.moveToFirst();
        }
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    /** The stored fields of {@code type}, in declaration order, made accessible. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                continue;
            }
            Class<?> t = field.getType();
            if (t == String.class || t == int.class || t == Integer.class
                    || t == long.class || t == Long.class) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The first field named "id" or "_id" of an integer type, or null. */
    private static Field idField(List<Field> fields) {
        for (Field field : fields) {
            String name = field.getName();
            if ((name.equals("id") || name.equals("_id")) && field.getType() != String.class) {
                return field;
            }
        }
        return null;
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object entity)
            throws IllegalAccessException {
        Class<?> t = field.getType();
        if (cursor.isNull(index)) {
            if (!t.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (t == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (t == int.class || t == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else {
            field.set(entity, cursor.getLong(index));
        }
    }
}
