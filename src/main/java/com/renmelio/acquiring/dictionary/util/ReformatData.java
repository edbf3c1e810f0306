/*
 * Builds a language-to-timestamp map from TimestampOrm rows, such as those
 * StorageData.loadOneTable returns. Rows with a null language or timestamp are skipped, and for
 * duplicate languages the later row overwrites the earlier one. A null or empty list gives an
 * empty map, never null.
 */
package com.renmelio.acquiring.dictionary.util;

import com.activeandroid.Model;
import com.renmelio.acquiring.dictionary.data.TimestampOrm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReformatData {
    public Map<String, String> fromListToMap(List<Model> list){
        Map<String, String> map = new HashMap<>();

        if (list != null && list.size() > 0){
            Iterator itr = list.iterator();
            while (itr.hasNext()){
                Object element = itr.next();
                map = getTypeObject(element, map);
            }
        }
        return map;
    }

    private Map<String, String> getTypeObject(Object element, Map<String, String> map){
        // Every element must be a TimestampOrm, so a list of any other Model type throws
        // ClassCastException. The map passed in is filled and returned.
        TimestampOrm timestampOrm = (TimestampOrm) element;

        if (timestampOrm != null && timestampOrm.getTimestamp() != null && timestampOrm.getLang() != null) {
            map.put(timestampOrm.getLang(), timestampOrm.getTimestamp());
        }

        return map;
    }
}
