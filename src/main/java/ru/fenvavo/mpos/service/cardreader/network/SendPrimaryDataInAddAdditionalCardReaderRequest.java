/*
 * Request body for the first add-reader step, serialized under the GetReader root. It carries the
 * same authorization and card reader collectors as the final request. Only login, session, a
 * reader number and a pin are set, and every other collector slot is null.
 */
package ru.fenvavo.mpos.service.cardreader.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardReaderRequestDataCollector;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "GetReader")
public class SendPrimaryDataInAddAdditionalCardReaderRequest
        extends BaseRequest{

    @Element
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;

    @Element
    @IgnoreRoot
    private CardReaderRequestDataCollector cardReaderRequestDataCollector;

    /**
     * readerNumber fills the first card reader slot and pin the fifth, the same slot positions the
     * final request uses for its code.
     */
    public SendPrimaryDataInAddAdditionalCardReaderRequest(String login, String session, String readerNumber, String pin) {
        this.authorizationRequestDataCollector = new AuthorizationRequestDataCollector(login, null, session, null);
        this.cardReaderRequestDataCollector = new CardReaderRequestDataCollector(readerNumber, null, null, null, pin, null, null);
    }

    public SendPrimaryDataInAddAdditionalCardReaderRequest(CardReaderInformationDto cardReaderInformationDto) {
        this.authorizationRequestDataCollector = new AuthorizationRequestDataCollector(cardReaderInformationDto.getLogin(), null, cardReaderInformationDto.getSession(), null);
        // The DTO's code goes into the first card reader slot, where the string constructor puts
        // readerNumber, and its pin goes into the fifth.
        this.cardReaderRequestDataCollector = new CardReaderRequestDataCollector(cardReaderInformationDto.getCode(), null, null, null, cardReaderInformationDto.getPin(), null, null);
    }

}
