/*
 * Wraps the inline list of firmware elements read from XML or JSON, each entry mapped to a
 * ReaderFirmware.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class ReaderFirmwares {

    @Expose
    @SerializedName("firmware")
    @ElementList(entry = "firmware", inline = true, required = false, empty = false)
    private List<ReaderFirmware> readerFirmwares;

    /**
     * Removes null entries from the stored list in place before returning it; may still return
     * null.
     */
    public List<ReaderFirmware> getListOfReaderFirmwares() {
        if (readerFirmwares != null) {
            readerFirmwares.removeAll(Collections.singleton(null));
        }
        return readerFirmwares;
    }

}
