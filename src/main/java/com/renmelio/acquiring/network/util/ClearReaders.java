/*
 * Drops null readers and readers of type UNKNOWN from a list.
 */
package com.renmelio.acquiring.network.util;

import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClearReaders {

    public static ArrayList<Reader> clearEmpty(List<Reader> readers) {
        if (readers != null) {
            // This removes the nulls from the caller's own list, so the caller sees that change.
            readers.removeAll(Collections.singleton(null));
        }
        // Null input returns null. UNKNOWN readers are removed from this copy, so the loop can
        // walk the original without a concurrent modification error.
        ArrayList<Reader> readersTemp= readers != null ? new ArrayList<Reader>(readers) : null;
        if (readers != null && readers.size() > 0) {
            for (Reader reader: readers) {
                if(reader.getReaderType()== ReaderType.UNKNOWN) {
                    readersTemp.remove(reader);
                }
            }

        }
        return readersTemp;
    }
}
