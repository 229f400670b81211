// Working replacement for xUtils 2 (com.lidroid.xutils): maps entity classes to SQLite tables by reflection.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table name: the class name with '.' as '_'. Columns: the non-static, non-transient fields of simple
 * types (String, numbers, boolean, char, Date) of the class and its superclasses. The field "id" (or
 * "_id") is the primary key, AUTOINCREMENT when it is an int or long.
 */
public class DbUtils {
    private static final String TAG = "DbUtils";
    private static final Map<Class<?>, Map<String, Field>> COLUMNS = new HashMap<Class<?>, Map<String, Field>>();

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Each call opens the database and builds a new DbUtils; xUtils 2 keeps one instance per
     * database name and returns it again, which this stub does not.
     */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, dbVersion);
                } else {
                    db.dropAllTables();
                }
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    // ---- tables ----

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        if (tableIsExist(entityType)) {
            return;
        }
        Field id = idField(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(tableName(entityType))).append(" (");
        // A non-auto id gets TEXT here whatever its field type, where xUtils gives the id column
        // the database type of its own field.
        sql.append(q(id.getName())).append(autoIncrement(id) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
        for (Field f : columns(entityType).values()) {
            if (!f.equals(id)) {
                sql.append(", ").append(q(f.getName())).append(' ').append(sqlType(f.getType()));
            }
        }
        exec(sql.append(")").toString());
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor c = null;
        try {
            c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName(entityType)});
            return c.moveToFirst() && c.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        exec("DROP TABLE IF EXISTS " + q(tableName(entityType)));
    }

    private void dropAllTables() {
        List<String> names = new ArrayList<String>();
        Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name <> 'sqlite_sequence' AND name <> 'android_metadata'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        for (String name : names) {
            database.execSQL("DROP TABLE IF EXISTS " + q(name));
        }
    }

    // ---- writes ----

    public void save(Object entity) throws DbException {
        begin();
        try {
            insert(entity);
            success();
        } finally {
            end();
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            success();
        } finally {
            end();
        }
    }

    /** Inserts an entity whose auto id is unset (and sets its id); otherwise replaces the row with its id. */
    public void saveOrUpdate(Object entity) throws DbException {
        begin();
        try {
            Field id = idField(entity.getClass());
            if (autoIncrement(id) && isUnset(get(id, entity))) {
                long rowId = insert(entity);
                set(id, entity, rowId);
            } else {
                createTableIfNotExist(entity.getClass());
                log("REPLACE INTO " + tableName(entity.getClass()));
                database.replaceOrThrow(tableName(entity.getClass()), null, values(entity, true, null));
            }
            success();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    /** Updates the row with the entity's id: the named columns, or all columns when none are named. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        Class<?> type = entity.getClass();
        if (!tableIsExist(type)) {
            return;
        }
        Field id = idField(type);
        Object idValue = get(id, entity);
        if (idValue == null) {
            throw new DbException("this entity[" + type + "]'s id value is null");
        }
        begin();
        try {
            log("UPDATE " + tableName(type));
            database.update(tableName(type), values(entity, false, updateColumnNames),
                    q(id.getName()) + " = ?", new String[]{String.valueOf(idValue)});
            success();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    public void delete(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        if (!tableIsExist(type)) {
            return;
        }
        Field id = idField(type);
        Object idValue = get(id, entity);
        if (idValue == null) {
            throw new DbException("this entity[" + type + "]'s id value is null");
        }
        deleteWhere(type, q(id.getName()) + " = ?", new String[]{String.valueOf(idValue)});
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        deleteWhere(entityType, whereBuilder.getSql(), whereBuilder.getArgs().toArray(new String[0]));
    }

    private void deleteWhere(Class<?> type, String where, String[] args) throws DbException {
        begin();
        try {
            log("DELETE FROM " + tableName(type) + " WHERE " + where);
            database.delete(tableName(type), where, args);
            success();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    // ---- reads (null when the table does not exist) ----

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector, 0);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<?> list = query(selector, 1);
        return list == null || list.isEmpty() ? null : (T) list.get(0);
    }

    private List<Object> query(Selector selector, int limit) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) {
            return null;
        }
        String sql = selector.toSql(tableName(type), limit);
        log(sql);
        Map<String, Field> columns = columns(type);
        List<Object> result = new ArrayList<Object>();
        Cursor c = null;
        try {
            c = database.rawQuery(sql, selector.getArgs());
            while (c.moveToNext()) {
                Object entity = newInstance(type);
                for (int i = 0; i < c.getColumnCount(); i++) {
                    Field f = columns.get(c.getColumnName(i).toLowerCase());
                    if (f != null && !c.isNull(i)) {
                        set(f, entity, read(c, i, f.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    // ---- mapping ----

    private long insert(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        Field id = idField(entity.getClass());
        try {
            log("INSERT INTO " + tableName(entity.getClass()));
            return database.insertOrThrow(tableName(entity.getClass()), null, values(entity, !autoIncrement(id), null));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private ContentValues values(Object entity, boolean withId, String[] only) throws DbException {
        Field id = idField(entity.getClass());
        ContentValues cv = new ContentValues();
        for (Field f : columns(entity.getClass()).values()) {
            if ((f.equals(id) && !withId) || (only != null && only.length > 0 && !contains(only, f.getName()))) {
                continue;
            }
            Object v = get(f, entity);
            String name = f.getName();
            if (v == null) {
                cv.putNull(name);
            } else if (v instanceof Boolean) {
                cv.put(name, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Date) {
                cv.put(name, ((Date) v).getTime());
            } else if (v instanceof Character) {
                cv.put(name, (int) (Character) v);
            } else if (v instanceof Double || v instanceof Float) {
                cv.put(name, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                cv.put(name, ((Number) v).longValue());
            } else {
                cv.put(name, v.toString());
            }
        }
        return cv;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == char.class || t == Character.class) return (char) c.getInt(i);
        return new Date(c.getLong(i));
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return "INTEGER";
    }

    private static boolean simple(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Date.class || t == Integer.class || t == Long.class
                || t == Short.class || t == Byte.class || t == Double.class || t == Float.class
                || t == Boolean.class || t == Character.class;
    }

    /** Column fields by lower-case name; a subclass field hides a superclass field of the same name. */
    private static synchronized Map<String, Field> columns(Class<?> type) {
        // Only modifiers and field types decide the columns here; no xUtils annotation (@Table,
        // @Column, @Id, @Transient, @Foreign) is read, so table or column names set by them are
        // ignored in this stub.
        Map<String, Field> map = COLUMNS.get(type);
        if (map != null) {
            return map;
        }
        map = new LinkedHashMap<String, Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !simple(f.getType())) {
                    continue;
                }
                String key = f.getName().toLowerCase();
                if (!map.containsKey(key)) {
                    f.setAccessible(true);
                    map.put(key, f);
                }
            }
        }
        COLUMNS.put(type, map);
        return map;
    }

    private static Field idField(Class<?> type) throws DbException {
        Map<String, Field> columns = columns(type);
        Field id = columns.containsKey("id") ? columns.get("id") : columns.get("_id");
        if (id == null) {
            throw new DbException(type.getName() + " has no id field");
        }
        return id;
    }

    private static boolean autoIncrement(Field id) {
        Class<?> t = id.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static boolean isUnset(Object idValue) {
        return idValue == null || ((Number) idValue).longValue() == 0;
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static String q(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (name.equalsIgnoreCase(n)) {
                return true;
            }
        }
        return false;
    }

    private static Object newInstance(Class<?> type) throws DbException {
        try {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static Object get(Field f, Object entity) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Field f, Object entity, Object value) throws DbException {
        try {
            Class<?> t = f.getType();
            if (value instanceof Long && (t == int.class || t == Integer.class)) {
                value = ((Long) value).intValue();
            }
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    // ---- plumbing ----

    private void exec(String sql) throws DbException {
        log(sql);
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    /**
     * With transactions off this stub takes no lock, unlike xUtils, which holds its write lock
     * around each write instead.
     */
    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void success() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }
}
