/*
 * Immutable result of a reader-information request: a result type plus whichever of description,
 * device list or reader info the outcome produced.
 */
package ru.fenvavo.mpos.service.hardware;

import java.util.List;

import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;
import ru.fenvavo.mpos.service.commons.data.ResultType;

public class GetCardReaderInformationOutputData {
    private final ResultType resultType;
    private final String description;
    private final List<String> deviceList;
    /**
     * Set only on a successful read; null in every error and device-list result built by the
     * callback handler.
     */
    private final ReaderInfo cardReaderInformation;

    public GetCardReaderInformationOutputData(ResultType resultType, String description, List<String> deviceList, ReaderInfo cardReaderInformation) {
        this.resultType = resultType;
        this.description = description;
        this.deviceList = deviceList;
        this.cardReaderInformation = cardReaderInformation;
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

    public ReaderInfo getCardReaderInformation() {
        return cardReaderInformation;
    }
}
