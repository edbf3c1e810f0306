/*
 * Stand-in for ActiveAndroid's Select query (the library is not served as a jar):
 * new Select().from(Type.class).where("Column = ?", value).execute() reads the rows from SQLite.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    /**
     * Unlike ActiveAndroid's Select, this stub takes no column list.
     */
    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
