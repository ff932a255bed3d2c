/*
 * Maps annotated classes onto SQLite tables in one app database opened by init, which must run
 * before any other method. Every path reaches table(), which creates a class's table once per run
 * and records the name in sTables. save builds an INSERT OR REPLACE from the entity's annotated
 * fields, and query builds a SELECT and fills new instances by reflection. saveOrUpdate and query
 * lock the class, so table creation and writes are serialized.
 */
package cn.ml.base.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SQLite store of annotated entities: the table comes from @Table, the columns from the @Id and
 * @Column fields (String, int/Integer, long/Long). Tables are created when first used.
 */
public class MLDBUtils {
    /**
     * Null until init runs; any call before that throws NullPointerException.
     */
    private static SQLiteDatabase sDb;
    /**
     * Names of tables created or confirmed in this run; init clears it, so the next use of each
     * table checks again.
     */
    private static final Set<String> sTables = new HashSet<String>();

    /** Opens the app database; MLApplication calls it in onCreate. */
    public static synchronized void init(Context context) {
        sDb = context.openOrCreateDatabase("ml_base.db", Context.MODE_PRIVATE, null);
        sTables.clear();
    }

    public static <T> List<T> getAll(Class<T> cls) {
        // No where clause and no limit, so every row comes back.
        return query(cls, null, false);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getAll(Selector selector) {
        // Only the selector's entity type and where clause are used.
        return (List<T>) query(selector.getEntityType(), selector.getWhereBuilder(), false);
    }

    /** The first row, or null when none. */
    public static <T> T getFirst(Class<T> cls) {
        List<T> list = query(cls, null, true);
        // Asks for one row with LIMIT 1 rather than loading all rows.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first matching row, or null when none. */
    @SuppressWarnings("unchecked")
    public static <T> T getFirst(Selector selector) {
        List<?> list = query(selector.getEntityType(), selector.getWhereBuilder(), true);
        return list.isEmpty() ? null : (T) list.get(0);
    }

    /** Saves one entity or a List of them, replacing rows with the same id. */
    public static synchronized void saveOrUpdate(Object entity) {
        // A null entity is ignored, and nothing is written.
        if (entity == null)
            return;
        if (!(entity instanceof List)) {
            save(entity);
            return;
        }
        // A List is saved in one transaction, so rows commit together. If any save throws,
        // endTransaction rolls back every row.
        sDb.beginTransaction();
        try {
            for (Object item : (List<?>) entity)
                save(item);
            sDb.setTransactionSuccessful();
        } finally {
            sDb.endTransaction();
        }
    }

    /**
     * Writes one entity. For MLHttpCacheEntity this yields INSERT OR REPLACE INTO "ml_http_cache"
     * ("key","value","expiry") VALUES (?,?,?), with the field values as arguments.
     */
    private static void save(Object entity) {
        Class<?> cls = entity.getClass();
        List<Field> fields = columns(cls);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Object[] args = new Object[fields.size()];
        // Column names, placeholders and arguments come from the same loop, so they line up
        // whatever order getDeclaredFields returns.
        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            names.append(i == 0 ? "" : ",").append('"').append(columnName(f)).append('"');
            marks.append(i == 0 ? "?" : ",?");
            try {
                args[i] = f.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // REPLACE swaps out the row with the same primary key. A class without an @Id field has no
        // key, so each save adds a new row.
        sDb.execSQL("INSERT OR REPLACE INTO \"" + table(cls) + "\" (" + names + ") VALUES ("
                + marks + ")", args);
    }

    private static synchronized <T> List<T> query(Class<T> cls, WhereBuilder where, boolean first) {
        String sql = "SELECT * FROM \"" + table(cls) + "\"";
        String[] args = null;
        if (where != null) {
            // Each where value is passed as String.valueOf of itself, and SQLite compares it using
            // the column's type.
            sql += " WHERE " + where.getWhereClause();
            Object[] values = where.getWhereArgs();
            args = new String[values.length];
            for (int i = 0; i < values.length; i++)
                args[i] = values[i] == null ? null : String.valueOf(values[i]);
        }
        // getFirst adds LIMIT 1, so at most one instance is built.
        if (first)
            sql += " LIMIT 1";
        List<T> list = new ArrayList<T>();
        List<Field> fields = columns(cls);
        try (Cursor c = sDb.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Needs a no-argument constructor; if it is missing or fails, the error surfaces
                // as IllegalStateException.
                T item = cls.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int index = c.getColumnIndex(columnName(f));
                    // A column absent from the result, or a NULL value, leaves the field at
                    // whatever the constructor set.
                    if (index < 0 || c.isNull(index))
                        continue;
                    Class<?> type = f.getType();
                    // long and int fields, boxed or primitive, are read as numbers; every other
                    // field is read as text.
                    if (type == long.class || type == Long.class)
                        f.set(item, c.getLong(index));
                    else if (type == int.class || type == Integer.class)
                        f.set(item, c.getInt(index));
                    else
                        f.set(item, c.getString(index));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** The entity's table name, creating the table on first use. */
    private static String table(Class<?> cls) {
        Table t = cls.getAnnotation(Table.class);
        // Uses @Table's name when set, otherwise the simple class name, so MLHttpCacheEntity maps
        // to ml_http_cache.
        String name = t != null && !MLStrUtil.isEmpty(t.name()) ? t.name() : cls.getSimpleName();
        // After the first use in a run, the CREATE is skipped. IF NOT EXISTS leaves an existing
        // table, and its columns, untouched.
        if (!sTables.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
            List<Field> fields = columns(cls);
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                Class<?> type = f.getType();
                // Integer fields become INTEGER columns and all others TEXT. MLHttpCacheEntity
                // yields "key" TEXT PRIMARY KEY, "value" TEXT, "expiry" INTEGER.
                boolean integer = type == long.class || type == Long.class
                        || type == int.class || type == Integer.class;
                sql.append(i == 0 ? "" : ", ").append('"').append(columnName(f)).append("\" ")
                        .append(integer ? "INTEGER" : "TEXT")
                        .append(f.isAnnotationPresent(Id.class) ? " PRIMARY KEY" : "");
            }
            sDb.execSQL(sql.append(')').toString());
            sTables.add(name);
        }
        return name;
    }

    /** The non-static fields marked @Id or @Column. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : cls.getDeclaredFields()) {
            // Static fields and fields without @Id or @Column are never stored.
            if (Modifier.isStatic(f.getModifiers())
                    || !(f.isAnnotationPresent(Id.class) || f.isAnnotationPresent(Column.class)))
                continue;
            // Opens private fields to the reflective get and set calls in save and query.
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    private static String columnName(Field f) {
        // The column name is taken from @Id's column if set, then from @Column's, then from the
        // field name.
        Id id = f.getAnnotation(Id.class);
        if (id != null && !MLStrUtil.isEmpty(id.column()))
            return id.column();
        Column column = f.getAnnotation(Column.class);
        if (column != null && !MLStrUtil.isEmpty(column.column()))
            return column.column();
        return f.getName();
    }
}
