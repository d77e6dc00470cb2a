// Stands in for org.litepal.crud.DataSupport of LitePal 1.x, which no Maven registry serves. The
// app's local models extend it; rows are kept in memory, one table per model class, for as long as
// the process lives. Conditions are LitePal's "column = ? and column = ?" form, matched against the
// model's fields by name (case ignored).
package org.litepal.crud;

import android.content.ContentValues;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DataSupport {

    private static final Map<Class<?>, List<DataSupport>> TABLES = new HashMap<>();
    private static long lastId;

    private long baseObjId;

    /**
     * In this stub save() always returns true and keeps the row only in memory for the life of the
     * process, whereas LitePal writes it to its SQLite database and returns false when saving
     * fails.
     */
    public boolean save() {
        synchronized (TABLES) {
            List<DataSupport> rows = table(getClass());
            if (!rows.contains(this)) {
                baseObjId = ++lastId;
                rows.add(this);
            }
            return true;
        }
    }

    public int delete() {
        synchronized (TABLES) {
            return table(getClass()).remove(this) ? 1 : 0;
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        List<T> out = new ArrayList<>();
        synchronized (TABLES) {
            for (DataSupport row : table(modelClass)) {
                if (ids.length == 0 || contains(ids, row.baseObjId)) {
                    out.add(modelClass.cast(row));
                }
            }
        }
        return out;
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        int count = 0;
        synchronized (TABLES) {
            for (DataSupport row : table(modelClass)) {
                if (matches(row, conditions)) {
                    for (String key : values.keySet()) {
                        set(row, key, values.get(key));
                    }
                    count++;
                }
            }
        }
        return count;
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        int count = 0;
        synchronized (TABLES) {
            List<DataSupport> rows = table(modelClass);
            for (DataSupport row : new ArrayList<>(rows)) {
                if (matches(row, conditions)) {
                    rows.remove(row);
                    count++;
                }
            }
        }
        return count;
    }

    private static List<DataSupport> table(Class<?> modelClass) {
        List<DataSupport> rows = TABLES.get(modelClass);
        if (rows == null) {
            rows = new ArrayList<>();
            TABLES.put(modelClass, rows);
        }
        return rows;
    }

    private static boolean contains(long[] ids, long id) {
        for (long each : ids) {
            if (each == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * This stub reads a condition only as equality tests joined by "and", comparing String.valueOf
     * of the field with the matching argument. LitePal hands the where clause to SQLite, so
     * operators such as > or like work there; here such a part names no field, and its value
     * compares as "null" with the argument.
     */
    private static boolean matches(DataSupport row, String... conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null) {
            return true;
        }
        String[] parts = conditions[0].split("(?i)\\s+and\\s+");
        for (int i = 0; i < parts.length; i++) {
            String column = parts[i].split("=")[0].trim();
            Field f = field(row.getClass(), column);
            Object value = null;
            try {
                value = f == null ? null : f.get(row);
            } catch (IllegalAccessException ignored) {
                // unreadable: no match
            }
            if (i + 1 >= conditions.length || !String.valueOf(value).equals(conditions[i + 1])) {
                return false;
            }
        }
        return true;
    }

    private static void set(DataSupport row, String column, Object value) {
        Field f = field(row.getClass(), column);
        if (f == null) {
            return;
        }
        try {
            Class<?> t = f.getType();
            String text = String.valueOf(value);
            if (t == int.class || t == Integer.class) {
                f.set(row, Integer.valueOf(text));
            } else if (t == long.class || t == Long.class) {
                f.set(row, Long.valueOf(text));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(row, Boolean.valueOf(text));
            } else if (t == String.class) {
                f.set(row, value == null ? null : text);
            } else {
                f.set(row, value);
            }
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new IllegalStateException("cannot set " + column, e);
        }
    }

    private static Field field(Class<?> c, String column) {
        for (; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().toLowerCase(Locale.ROOT).equals(column.toLowerCase(Locale.ROOT))) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }
}
