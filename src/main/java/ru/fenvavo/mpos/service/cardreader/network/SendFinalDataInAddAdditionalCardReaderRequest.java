/*
 * Request body for the final step of adding a card reader, serialized with Simple XML under the
 * AddReader root. It holds an authorization collector and a card reader collector, both marked
 * @IgnoreRoot. Only login and session are set on the authorization side, and its second and fourth
 * slots stay null.
 */
package ru.fenvavo.mpos.service.cardreader.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardReaderRequestDataCollector;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "AddReader", strict = false)
public class SendFinalDataInAddAdditionalCardReaderRequest
        extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;

    @Element
    @IgnoreRoot
    private CardReaderRequestDataCollector cardReaderRequestDataCollector;

    /**
     * Positional arguments: readerKey, readerKeyChip, readerSerialNumber and code fill slots two
     * to five of the card reader collector, and the first, sixth and seventh slots are null.
     */
    public SendFinalDataInAddAdditionalCardReaderRequest(String login, String session, String readerKey, String readerKeyChip, String readerSerialNumber, String code) {
        this.authorizationRequestDataCollector = new AuthorizationRequestDataCollector(login, null, session, null);
        this.cardReaderRequestDataCollector = new CardReaderRequestDataCollector(null, readerKey, readerKeyChip, readerSerialNumber, code, null, null);
    }

    /**
     * Unlike the string constructor, this one passes null as the third card reader slot and puts
     * the firmware information into the sixth. The key serial number goes in slot two, the serial
     * number in slot four and the pin in slot five.
     */
    public SendFinalDataInAddAdditionalCardReaderRequest(CardReaderInformationDto cardReaderInformationDto) {
        this.authorizationRequestDataCollector = new AuthorizationRequestDataCollector(cardReaderInformationDto.getLogin(), null, cardReaderInformationDto.getSession(), null);
        this.cardReaderRequestDataCollector = new CardReaderRequestDataCollector(null, cardReaderInformationDto.getKeySerialNumber(), null, cardReaderInformationDto.getSerialNumber(), cardReaderInformationDto.getPin(), cardReaderInformationDto.getFirmwareInformation(), null);
    }


}
