/*
 * Turns the connection library's ConnectionReader callbacks into a single
 * GetCardReaderForTransactionOutputData passed to the internal handler, for a caller waiting for a
 * reader to run a transaction on. A successful connect carries the CardReader. A device list
 * carries the names and no reader. Disconnects and failed connects carry a short error text and no
 * reader.
 */
package ru.fenvavo.mpos.service.hardware;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;
import ru.fenvavo.mpos.service.commons.data.ResultType;

public class GetCardReaderForTransactionDeviceCallbackHandler implements ConnectionReader {

    private final GetCardReaderForTransactionInternalHandler handler;

    public GetCardReaderForTransactionDeviceCallbackHandler(GetCardReaderForTransactionInternalHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConnected(CardReader cardReader) {
        // The reader is passed on while still connected, unlike
        // GetCardReaderInformationDeviceCallbackHandler, which disconnects after reading info.
        handler.onResult(new GetCardReaderForTransactionOutputData(ResultType.SUCCESSFUL, null, new ArrayList<>(), cardReader));
    }

    @Override
    public void onDisconnected(CardReader cardReader) {
        handler.onResult(new GetCardReaderForTransactionOutputData(ResultType.WITH_ERROR, "disconnected", new ArrayList<>(), null));
    }

    @Override
    public void onConnectedError(CardReader cardReader) {
        handler.onResult(new GetCardReaderForTransactionOutputData(ResultType.WITH_ERROR, "unable to connect", new ArrayList<>(), null));
    }

    @Override
    public void onDeviceList(List<String> list) {
        // A device list is reported as SUCCESSFUL with a null reader, so callers must check
        // getCardReader to tell it apart from a real connection.
        handler.onResult(new GetCardReaderForTransactionOutputData(ResultType.SUCCESSFUL, null, list, null));
    }
}
