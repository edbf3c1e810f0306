/*
 * Process-wide static holder for one transaction map. create replaces the map, and clear empties
 * it in place, which also empties any AppenderData map it shares. fillMap shares AppenderData's
 * map without copying, and getMap returns null until create or fillMap runs.
 */
package com.renmelio.acquiring.transaction;

import java.util.HashMap;

public class TransactionInformation {

    public static HashMap<String, String> map;

    public static void create() {
        map = new HashMap<>();
    }

    public static void clear() {
        if (map != null)
            map.clear();
    }

    public static void fillMap(AppenderData appenderData)
    {
        map=appenderData.getData();
    }

    public static HashMap<String, String> getMap() {
        return map;
    }
}
