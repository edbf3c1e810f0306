/*
 * Stand-in for ActiveAndroid's Model (the library is not served as a jar): a row of the table
 * named by the subclass's @Table, its @Column fields stored in SQLite.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    /** Inserts the row, or replaces it when it was saved or loaded before; returns its id. */
    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        TableInfo info = TableInfo.of(getClass());
        try {
            android.content.ContentValues values = info.values(this);
            if (mId != null) {
                values.put(TableInfo.ID, mId);
            }
            long id = db.insertWithOnConflict(info.name, null, values,
                    mId != null ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE);
            // A failed insert leaves the id null here, where ActiveAndroid keeps -1.
            mId = id == -1 ? null : id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return mId;
    }


    /** Two models are the same row when they are of one class and carry the same id. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass() || mId == null) {
            return false;
        }
        return mId.equals(((Model) obj).mId);
    }

    @Override
    public int hashCode() {
        return 31 * TableInfo.of(getClass()).name.hashCode() + (mId != null ? mId.hashCode() : 0);
    }
}
