/*
 * Holds reader firmware entries under the object lock. The getter returns the held list itself, so
 * its contents are shared with callers.
 */
package ru.fenvavo.mpos.service.data.dynamic;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.ReaderFirmware;

public class FirmwareDataHolder {
    private List<ReaderFirmware> readerFirmwares = new ArrayList<>();

    public synchronized List<ReaderFirmware> getReaderFirmwares() {
        return readerFirmwares;
    }

    public synchronized void setReaderFirmwares(List<ReaderFirmware> readerFirmwares) {
        // Null becomes a new empty list, so getReaderFirmwares never returns null.
        this.readerFirmwares = readerFirmwares == null ? Lists.<ReaderFirmware>newArrayList() : readerFirmwares;
    }
    /**
     * A new list is assigned rather than clearing the old one, so lists already handed out are
     * left untouched.
     */
    synchronized void clearData(){
        readerFirmwares = new ArrayList<>();
    }

}
