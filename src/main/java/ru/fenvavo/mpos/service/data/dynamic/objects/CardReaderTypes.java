/*
 * Wraps a Gson-read list of reader type entries, each pairing a CardReaderType with display text
 * under the keys Type and Text.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class CardReaderTypes {
    @SerializedName("ReaderType")
    @Expose
    private List<ReaderType> readerTypes;

    /**
     * Strips null entries from the stored list in place before returning it; returns null, not an
     * empty list, when the key was absent.
     */
    public List<ReaderType> getReaderTypes() {
        if (readerTypes != null) {
            readerTypes.removeAll(Collections.singleton(null));
        }
        return readerTypes;
    }

    /**
     * cardReaderType starts as UNKNOWN, so an entry without a Type key still yields a non-null
     * type.
     */
    public static class ReaderType {

        @SerializedName("Type")
        @Expose
        private CardReaderType cardReaderType = CardReaderType.UNKNOWN;

        @SerializedName("Text")
        @Expose
        private String description;

        public CardReaderType getCardReaderType() {
            return cardReaderType;
        }

        public String getDescription() {
            return description;
        }
    }
}
