/*
 * Connects to a reader only long enough to read its information. On connect it asks the reader for
 * ReaderInfo, then drops the connection. Each outcome becomes a GetCardReaderInformationOutputData
 * for the internal handler. Success carries the ReaderInfo, a reader error carries its text as
 * WITH_ERROR, and a reader without the method yields WITH_EXCEPTION with no description.
 * Disconnects, failed connects and device lists are reported the same way as in the transaction
 * handler.
 */
package ru.fenvavo.mpos.service.hardware;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;
import ru.fenvavo.connectionreaders.activate.handler.ConnectionReader;
import ru.fenvavo.mpos.service.commons.data.ResultType;

public class GetCardReaderInformationDeviceCallbackHandler implements ConnectionReader {

    private final GetCardReaderInformationInternalHandler handler;

    public GetCardReaderInformationDeviceCallbackHandler(GetCardReaderInformationInternalHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConnected(CardReader cardReader) {
        cardReader.getCardReaderInformation(new ReaderInfoStatusTransactionHandler() {
            @Override
            public void success(ReaderInfo readerInfo) {
                // The handler receives the result before the reader is disconnected, in all three
                // branches.
                handler.onResult(new GetCardReaderInformationOutputData(ResultType.SUCCESSFUL, null, new ArrayList<>(), readerInfo));
                cardReader.disconnectWithOutCallBacks(); // отключить  считыватель от устройства
            }

            @Override
            public void error(java.lang.String s) {
                // The reader's own error text becomes the description.
                handler.onResult(new GetCardReaderInformationOutputData(ResultType.WITH_ERROR, s, new ArrayList<>(), null));
                cardReader.disconnectWithOutCallBacks(); // отключить  считыватель от устройства
            }

            @Override
            public void unsupportedMethod() {
                // Unsupported is the only branch reported as WITH_EXCEPTION, and its description
                // is null, unlike the error branch.
                handler.onResult(new GetCardReaderInformationOutputData(ResultType.WITH_EXCEPTION, null, new ArrayList<>(), null));
                cardReader.disconnectWithOutCallBacks(); // отключить  считыватель от устройства
            }
        });
    }

    @Override
    public void onDisconnected(CardReader cardReader) {
        handler.onResult(new GetCardReaderInformationOutputData(ResultType.WITH_ERROR, "disconnected", new ArrayList<>(), null));
    }

    @Override
    public void onConnectedError(CardReader cardReader) {
        handler.onResult(new GetCardReaderInformationOutputData(ResultType.WITH_ERROR, "unable to connect", new ArrayList<>(), null));
    }

    @Override
    public void onDeviceList(List<String> list) {
        // As in the transaction handler, a device list counts as SUCCESSFUL with null reader
        // information.
        handler.onResult(new GetCardReaderInformationOutputData(ResultType.SUCCESSFUL, null, list, null));
    }
}
