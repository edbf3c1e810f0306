/*
 * Holds the outcome of picking a card reader for a transaction: the base result type and
 * description, the registered readers, the connected device names and the chosen reader. Both
 * constructors leave the two lists non-null, so callers can iterate them without checks; the
 * reader may be null.
 */
package ru.fenvavo.mpos.service.handling.result;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import com.google.common.collect.Lists;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;

/**
 * Структура ответа на получение устройства чтения карт для работы с транзакцией.
 */
public class GetCardReaderForTransactionResult extends BaseResult {

    /**
     * Used when no reader was picked: both lists start empty and no reader is set.
     */
    public GetCardReaderForTransactionResult(ResultType resultType, String description) {
        super(resultType, description);
        this.registeredCardReaders = Lists.newArrayList();
        this.connectedDevices = Lists.newArrayList();
        this.cardReader = null;
    }

    public GetCardReaderForTransactionResult(ResultType resultType, String description,
                                             List<Reader> registeredCardReaders, List<String> devices,
                                             CardReader cardReader) {
        super(resultType, description);
        // A null list becomes an empty one; a non-null list is kept by reference, so the caller's
        // later changes show through the getters.
        this.registeredCardReaders = registeredCardReaders == null ? new ArrayList<>() : registeredCardReaders;
        this.connectedDevices = devices == null ? new ArrayList<>() : devices;
        this.cardReader = cardReader;
    }

    private final List<Reader> registeredCardReaders;
    private final List<String> connectedDevices;
    private final CardReader cardReader;

    public List<Reader> getRegisteredCardReaders() {
        return registeredCardReaders;
    }

    public List<String> getConnectedDevices() {
        return connectedDevices;
    }

    public CardReader getCardReader() {
        return cardReader;
    }
}
