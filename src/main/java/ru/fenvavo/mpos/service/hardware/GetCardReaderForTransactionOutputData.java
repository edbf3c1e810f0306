/*
 * Immutable result of a reader-for-transaction request: a result type plus whichever of
 * description, device list or reader the outcome produced.
 */
package ru.fenvavo.mpos.service.hardware;

import java.util.List;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.commons.data.ResultType;

public class GetCardReaderForTransactionOutputData {
    private final ResultType resultType;
    /**
     * Error text such as "unable to connect"; null on success.
     */
    private final String description;
    /**
     * Stored as passed, not copied; it is an empty list in every result built by the callback
     * handler except a device-list one.
     */
    private final List<String> deviceList;
    /**
     * Non-null only for a successful connection.
     */
    private final CardReader cardReader;

    public GetCardReaderForTransactionOutputData(ResultType resultType, String description, List<String> deviceList, CardReader cardReader) {
        this.resultType = resultType;
        this.description = description;
        this.deviceList = deviceList;
        this.cardReader = cardReader;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public CardReader getCardReader() {
        return cardReader;
    }
}
