/*
 * Holds two reader helpers. One casts an untyped object to a list of network reader objects only
 * when every element is one. The other records a newly chosen reader name in the shared
 * application model and clears the saved device when the name changes.
 */
package com.renmelio.util.reader.types;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.ArrayList;

public class ReaderMatchType {

    public ArrayList<com.renmelio.acquiring.network.response.objects.Reader> verificationTypesReader(Object ob) {
        boolean format = false;
        ArrayList<Object> obArray = (ArrayList<Object>) ob;
        // A null or empty list leaves format false and returns null, and a single non-reader
        // element also returns null. An argument that is not an ArrayList makes the cast throw
        // ClassCastException.
        if (obArray != null && obArray.size() > 0)
            for (int i = 0; i < obArray.size(); i++)
                if (obArray.get(i) instanceof com.renmelio.acquiring.network.response.objects.Reader)
                    format = true;
                else {
                    format = false;
                    break;
                }

        return format ? (ArrayList<com.renmelio.acquiring.network.response.objects.Reader>) ob : null;
    }

    public void memoryNameReader(String nameReader) {
        if (nameReader != null) {
            // A null name or an unchanged name keeps the saved device.
            if (!nameReader.equals(AcquiringApplication.model.savedRP750Name)) {
                AcquiringApplication.model.savedRP750Device = null;
                AcquiringApplication.model.savedRP750Name = nameReader;
            }
        }
    }

}
