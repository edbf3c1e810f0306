/*
 * Part of the ActiveAndroid stand-in: the table, columns and unique constraints of a Model class,
 * read from its @Table and @Column annotations.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

    static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> cache = new LinkedHashMap<>();

    final String name;
    final Map<String, Field> columns = new LinkedHashMap<>();
    private final List<String> constraints = new ArrayList<>();

    public static synchronized TableInfo of(Class<?> type) {
        TableInfo info = cache.get(type);
        if (info == null) {
            info = new TableInfo(type);
            cache.put(type, info);
        }
        return info;
    }

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        Map<String, List<String>> groups = new LinkedHashMap<>();
        Map<String, Column.ConflictAction> groupActions = new LinkedHashMap<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                field.setAccessible(true);
                String columnName = column.name().isEmpty() ? field.getName() : column.name();
                columns.put(columnName, field);
                if (column.unique()) {
                    constraints.add("UNIQUE (" + columnName + ") ON CONFLICT " + column.onUniqueConflict());
                }
                String[] names = column.uniqueGroups();
                for (int i = 0; i < names.length; i++) {
                    List<String> members = groups.get(names[i]);
                    if (members == null) {
                        members = new ArrayList<>();
                        groups.put(names[i], members);
                    }
                    members.add(columnName);
                    Column.ConflictAction[] actions = column.onUniqueConflicts();
                    if (i < actions.length) {
                        groupActions.put(names[i], actions[i]);
                    }
                }
            }
        }
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            Column.ConflictAction action = groupActions.get(group.getKey());
            constraints.add("UNIQUE (" + String.join(", ", group.getValue()) + ") ON CONFLICT "
                    + (action != null ? action : Column.ConflictAction.FAIL));
        }
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            sql.append(", ").append(column.getKey()).append(' ').append(sqlType(column.getValue().getType()));
        }
        for (String constraint : constraints) {
            sql.append(", ").append(constraint);
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        // Any other field type, enums and Model references included, gets an INTEGER column here;
        // ActiveAndroid makes enum columns TEXT and runs other types through its type serializers.
        return "INTEGER";
    }

    ContentValues values(Model model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            Object value = column.getValue().get(model);
            String key = column.getKey();
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value ? 1 : 0);
            } else if (value instanceof Number) {
                if (value instanceof Double || value instanceof Float) {
                    values.put(key, ((Number) value).doubleValue());
                } else {
                    values.put(key, ((Number) value).longValue());
                }
            } else if (value instanceof byte[]) {
                values.put(key, (byte[]) value);
            } else {
                // Any other value is stored as its toString() here; ActiveAndroid stores a Model
                // reference as its id and an enum as its name().
                values.put(key, value.toString());
            }
        }
        return values;
    }

    /** The rows that match the WHERE clause (all when it is null), its values bound as parameters. */
    public Cursor query(Class<? extends Model> type, String where, String[] args) {
        return ActiveAndroid.getDatabase(type).query(name, null, where, args, null, null, null);
    }

    /** A new object of the Model class filled from the cursor's current row. */
    public Model newRow(Class<? extends Model> type, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Model model = constructor.newInstance();
            load(model, cursor);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load a row of " + name, e);
        }
    }

    private void load(Model model, Cursor cursor) throws IllegalAccessException {
        model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            int index = cursor.getColumnIndex(column.getKey());
            if (index < 0) {
                continue;
            }
            Field field = column.getValue();
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(model, null);
                }
            } else if (type == String.class) {
                field.set(model, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(model, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(model, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(model, cursor.getShort(index));
            } else if (type == double.class || type == Double.class) {
                field.set(model, cursor.getDouble(index));
            } else if (type == float.class || type == Float.class) {
                field.set(model, cursor.getFloat(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(model, cursor.getInt(index) != 0);
            } else if (type == byte[].class) {
                field.set(model, cursor.getBlob(index));
            } else if (type == char.class || type == Character.class) {
                // Fields of other types, such as enums and Model references, keep what the
                // constructor set here, while ActiveAndroid restores them from the stored name or
                // id.
                field.set(model, cursor.getString(index).charAt(0));
            }
        }
    }
}
