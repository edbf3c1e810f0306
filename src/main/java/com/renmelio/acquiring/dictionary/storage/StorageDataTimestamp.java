/*
 * Lets StorageData.saveAll persist TimestampOrm objects unchanged; createItem only casts, so any
 * other element type throws ClassCastException.
 */
package com.renmelio.acquiring.dictionary.storage;

import com.activeandroid.Model;
import com.renmelio.acquiring.dictionary.data.TimestampOrm;

public class StorageDataTimestamp extends StorageData {
    public static final String columnLang = "Lang";

    @Override
    public Model createItem(Object element) {
        TimestampOrm timestampObject = (TimestampOrm) element;

        return timestampObject;
    }
}
