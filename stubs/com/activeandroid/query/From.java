/*
 * Part of the ActiveAndroid Select stand-in: the table, its WHERE clauses (joined by AND, values
 * bound as parameters) and the query that loads the rows as Model objects.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike ActiveAndroid's From, this stub has no join, orderBy, groupBy, limit or executeSingle.
 */
public final class From {

    private final Class<? extends Model> type;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    From(Class<? extends Model> type) {
        this.type = type;
    }

    public From where(String clause, Object... values) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        for (Object value : values) {
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> rows = new ArrayList<>();
        TableInfo info = TableInfo.of(type);
        try (Cursor cursor = info.query(type, where.length() > 0 ? where.toString() : null,
                args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                rows.add((T) info.newRow(type, cursor));
            }
        }
        return rows;
    }
}
