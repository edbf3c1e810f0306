/*
 * Stand-in for ActiveAndroid (the library is not served as a jar): opens the app's SQLite
 * database that the Model classes are stored in.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    static final String DB_NAME = "Application.db";

    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (database == null) {
            // The name is fixed here; ActiveAndroid reads it from the manifest's AA_DB_NAME,
            // defaulting to Application.db.
            database = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            created.clear();
        }
    }

    public static synchronized void dispose() {
        if (database != null) {
            database.close();
            database = null;
        }
        created.clear();
    }

    /** The open database, with the table of the given Model class created if it was not yet. */
    static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        if (created.add(type)) {
            database.execSQL(TableInfo.of(type).createSql());
        }
        return database;
    }
}
