/*
 * Merges the non-null values of mapNew into mapOld in place and returns mapOld.
 */
package ru.fenvavo.cardreaderlib.readers.roam.util;

import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Обновление объектов
 */

public class UpdateObject {

    public static Map<Parameter, Object> updateMapParameters(Map<Parameter, Object> mapOld, Map<Parameter, Object> mapNew){
        if (mapOld != null && mapNew != null && mapNew.size() != 0){
            Set<Parameter> keysParameters = mapNew.keySet();
            Iterator<Parameter> iter = keysParameters.iterator();
            while (iter.hasNext()){
                Parameter param = iter.next();
                // Null values in mapNew are skipped, so they never remove or blank an existing
                // entry; when either map is null or mapNew is empty, mapOld is returned untouched,
                // possibly null.
                if (mapNew.get(param)!= null){
                    mapOld.put(param, mapNew.get(param));
                }
            }
        }
        return mapOld;
    }
}
