/*
 * Holds the inline list of Reader elements taken from XML or JSON; the list is optional and may
 * stay null when no Reader entries appear.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * Список считывающих устройств
 *
 */

public class Readers {

    /*******************************************************   Аттрибуты   ***********************************************/

    @Expose
    @SerializedName("Reader")
    @ElementList(entry = "Reader", inline = true, required = false, empty = false)
    private List<Reader> arrayOfReaders;

    /*******************************************************   Гетеры   **************************************************/

    public List<Reader> getArrayOfReaders() {
        // Null entries are removed from the stored list itself before it is handed out, so callers
        // only see real readers, though the result can still be null.
        if (arrayOfReaders != null) {
            arrayOfReaders.removeAll(Collections.singleton(null));
        }
        return arrayOfReaders;
    }

}
