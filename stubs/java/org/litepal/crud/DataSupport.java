/*
 * Stand-in for LitePal's DataSupport (LitePal is not served here): each subclass is a table of
 * Android's SQLite whose columns are the subclass's own fields. Only the members the app calls.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    private static SQLiteDatabase db;
    private static Context dbContext;
    private static final Set<String> tables = new HashSet<>();

    private static synchronized SQLiteDatabase db(Class<?> cls) {
        Context context = LitePalApplication.getContext();
        if (db == null || dbContext != context) {
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            dbContext = context;
            tables.clear();
        }
        if (tables.add(table(cls))) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(cls)
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(cls)) {
                sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    private static String table(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static String clause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    public synchronized boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field f : fields(getClass())) {
                Object value = f.get(this);
                if (value != null) {
                    values.put(f.getName(), value.toString());
                }
            }
            return db(getClass()).insert(table(getClass()), null, values) != -1;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    public static synchronized int updateAll(Class<?> cls, ContentValues values, String... conditions) {
        return db(cls).update(table(cls), values, clause(conditions), args(conditions));
    }

    public static synchronized int deleteAll(Class<?> cls, String... conditions) {
        return db(cls).delete(table(cls), clause(conditions), args(conditions));
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return where().find(cls);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static synchronized <T> List<T> find(Class<T> cls, String[] conditions) {
        List<T> rows = new ArrayList<>();
        try (Cursor c = db(cls).query(table(cls), null, clause(conditions), args(conditions), null, null, "id")) {
            while (c.moveToNext()) {
                T row = cls.newInstance();
                for (Field f : fields(cls)) {
                    int i = c.getColumnIndex(f.getName());
                    if (f.getType() == String.class) {
                        f.set(row, c.getString(i));
                    } else if (f.getType() == long.class) {
                        f.setLong(row, c.getLong(i));
                    } else {
                        f.setInt(row, c.getInt(i));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
