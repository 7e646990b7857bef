/*
 * Stand-in for LitePal's DataSupport (LitePal is not served here): each subclass is a table of
 * Android's SQLite whose columns are the subclass's own fields. Only the members the app calls.
 */
package org.litepal.crud;

import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.*;
import java.util.*;

public class DataSupport {
    private static SQLiteDatabase db;
    private static Context dbContext;
    private static final Set<Class<?>> tables = new HashSet<>();

    private static synchronized SQLiteDatabase db(Class<?> cls) {
        Context context = LitePalApplication.getContext();
        if (dbContext != context) {
            // The database name is fixed at "litepal.db" in this stub. LitePal itself takes the
            // name from litepal.xml.
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            dbContext = context;
            tables.clear();
        }
        if (tables.add(cls)) {
            String sql = "CREATE TABLE IF NOT EXISTS " + cls.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT";
            for (Field f : fields(cls)) {
                sql += ", " + f.getName() + (f.getType() == String.class ? " TEXT" : " INTEGER");
            }
            db.execSQL(sql + ")");
        }
        return db;
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String clause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /**
     * In this stub, every call inserts a new row and never assigns the object's id. LitePal's
     * save() records the id and updates that same row on later calls.
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                values.put(f.getName(), f.get(this) == null ? null : f.get(this).toString());
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        return db(getClass()).insert(getClass().getSimpleName(), null, values) != -1;
    }

    public static int updateAll(Class<?> cls, ContentValues values, String... conditions) {
        return db(cls).update(cls.getSimpleName(), values, clause(conditions), args(conditions));
    }

    public static int deleteAll(Class<?> cls, String... conditions) {
        return db(cls).delete(cls.getSimpleName(), clause(conditions), args(conditions));
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return where().find(cls);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static <T> List<T> find(Class<T> cls, String[] conditions) {
        List<T> rows = new ArrayList<>();
        try (Cursor c = db(cls).query(cls.getSimpleName(), null, clause(conditions), args(conditions), null, null, "id")) {
            while (c.moveToNext()) {
                T row = cls.newInstance();
                for (Field f : fields(cls)) {
                    int i = c.getColumnIndex(f.getName());
                    f.set(row, f.getType() == String.class ? c.getString(i) : (Object) c.getInt(i));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
