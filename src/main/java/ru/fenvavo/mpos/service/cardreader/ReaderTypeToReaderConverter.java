/*
 * Builds a Reader from a reader type entry by copying its card reader type, and its description as
 * the Reader's info; all other Reader fields are left unset.
 */
package ru.fenvavo.mpos.service.cardreader;

import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderTypes;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;

public class ReaderTypeToReaderConverter implements Converter<CardReaderTypes.ReaderType, Reader> {

    @Override
    public Reader convert(CardReaderTypes.ReaderType readerType) {
        Reader reader = new Reader();

        reader.setCardReaderType(readerType.getCardReaderType());
        reader.setInfo(readerType.getDescription());

        return reader;
    }
}
