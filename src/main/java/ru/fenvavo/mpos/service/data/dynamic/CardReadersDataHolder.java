/*
 * Holds the card reader list and the reader type list behind the object lock. The lock covers only
 * swapping the list references. The getters hand out the held lists themselves, so callers and
 * this holder share their contents.
 */
package ru.fenvavo.mpos.service.data.dynamic;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderTypes;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;

public class CardReadersDataHolder {

    private List<Reader> readersData = new ArrayList<>();
    private List<CardReaderTypes.ReaderType> readerTypes = new ArrayList<>();

    public synchronized List<Reader> getReadersData() {
        return readersData;
    }

    public synchronized void setReadersData(List<Reader> readersData) {
        // A null argument becomes a new empty list, so getReadersData never returns null.
        this.readersData = readersData == null ? Lists.<Reader>newArrayList() : readersData;
    }

    public synchronized List<CardReaderTypes.ReaderType> getReaderTypes() {
        return readerTypes;
    }

    public synchronized void setReaderTypes(List<CardReaderTypes.ReaderType> readerTypes) {
        this.readerTypes = readerTypes;
    }

    /**
     * Both lists are replaced with new empty ones instead of being cleared, so lists already
     * handed out keep their entries.
     */
    synchronized void clearData() {
        readersData = new ArrayList<>();
        readerTypes = new ArrayList<>();
    }

}
