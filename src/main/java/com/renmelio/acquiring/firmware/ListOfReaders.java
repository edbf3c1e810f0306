/*
 * Filters readers down to those for which Config.managerFwHandler.loadFirmWareInReader returns
 * true for the reader's number and type. The result is null, not an empty list, when the handler
 * is unset or no reader qualifies. readers must be non-null whenever the handler is set.
 */
package com.renmelio.acquiring.firmware;

import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.ArrayList;
import java.util.List;

public class ListOfReaders {
    public ArrayList<Reader> getListReaders(List<Reader> readers) {
        ArrayList<Reader> readersList = null;
        if (Config.managerFwHandler != null) {
            for (int i = 0; i < readers.size(); i++) {
                String nameReader = readers.get(i).getReaderNumber();
                ReaderType typeReader = readers.get(i).getReaderType();

                boolean isLoaded = Config.managerFwHandler.loadFirmWareInReader(nameReader, typeReader);
                if (isLoaded) {
                    // Created lazily, so null remains the result when no reader matches.
                    if (readersList == null) {
                        readersList = new ArrayList<>();
                    }
                    readersList.add(readers.get(i));
                }
            }
        }

        return readersList;
    }
}
