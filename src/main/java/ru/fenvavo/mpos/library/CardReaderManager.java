/*
 * Card-reader operations: start adding another reader, answer its code-and-PIN and
 * reader-selection steps, and read the known readers synchronously.
 */
package ru.fenvavo.mpos.library;

import java.util.List;

import ru.fenvavo.mpos.library.external.cardreader.AddAdditionalCardReaderCallbackHandler;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;

public interface CardReaderManager {

    void addAdditionalCardReader(AddAdditionalCardReaderCallbackHandler callbackHandler);

    void sendCardReaderCodeAndPin(String code, String pin);

    void selectCardReader(String cardReader);

    List<Reader> getInformationAboutCardReaders();
}
