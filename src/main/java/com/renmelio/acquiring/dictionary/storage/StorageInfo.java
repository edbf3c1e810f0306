/*
 * Stores one DictionaryInfo in a file named by namePrefs through Util and reads it back. Both
 * directions pass through validateData. Only an object with a non-empty local dictionary name and
 * at least one supported language is written by saveInfo or returned by loadInfo; anything else is
 * dropped as null.
 */
package com.renmelio.acquiring.dictionary.storage;

import android.content.Context;

import com.renmelio.acquiring.dictionary.data.DictionaryInfo;
import com.renmelio.acquiring.network.response.objects.SupportLangs;
import com.renmelio.util.Util;

import java.util.List;

public class StorageInfo {
    private final String namePrefs = "DictionaryInfoLangsStore";

    public StorageInfo() {
    }

    public void saveInfo(Context context, DictionaryInfo dictionaryInfo){
        // An invalid object is not written, and the call does not report this to the caller.
        if (validateData(dictionaryInfo) != null){
            Util.writeObjectToFile(context, dictionaryInfo, namePrefs);
        }
    }

    public DictionaryInfo loadInfo(Context context){
        Object object = Util.readObjectFromFile(context, namePrefs);

        DictionaryInfo dictionaryInfo = validateData(object);

        return dictionaryInfo;
    }

    /**
     * Returns the argument cast to DictionaryInfo, or null if it is not a DictionaryInfo, its
     * dicLocalName is null or empty, or its supportLangs list is null or empty.
     */
    public DictionaryInfo validateData(Object object){
        String dicLocalName = null;
        List<SupportLangs> supportLangs = null;
        DictionaryInfo dictionaryInfo = null;
        if (object instanceof DictionaryInfo){
            dictionaryInfo = (DictionaryInfo) object;
        }
        if (dictionaryInfo != null) {
            dicLocalName = dictionaryInfo.getDicLocalName();

            if (dicLocalName == null || "".equals(dicLocalName)){
                dictionaryInfo = null;
            }
        }

        if (dictionaryInfo != null) {
            supportLangs = dictionaryInfo.getSupportLangs();
        }

        // Also taken when dictionaryInfo was already null, since supportLangs then stays null.
        if (supportLangs == null || supportLangs.size() < 1){
            dictionaryInfo = null;
        }
        return dictionaryInfo;
    }
}
