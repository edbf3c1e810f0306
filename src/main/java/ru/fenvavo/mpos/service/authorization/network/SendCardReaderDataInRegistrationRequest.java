/*
 * Builds the GetReaderFirst XML request sent when a card reader is first presented during
 * registration. A fixed version collector adds phone info, OS and application version. A
 * card-reader collector carries just two of its seven values, the reader identifier in the first
 * slot and a code in the fifth, with every other slot null.
 */
package ru.fenvavo.mpos.service.authorization.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.commons.data.CardReaderInformationDto;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.CardReaderRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.VersionRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.enums.VersionDataType;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "GetReaderFirst")
public class SendCardReaderDataInRegistrationRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private VersionRequestDataCollector versionRequestDataCollector = new VersionRequestDataCollector(
            VersionDataType.PHONE_INFO,
            VersionDataType.OS,
            VersionDataType.APPLICATION_VERSION
		);
    @Element
    @IgnoreRoot
    private CardReaderRequestDataCollector cardReaderRequestDataCollector;

    public SendCardReaderDataInRegistrationRequest(String readerNumber, String code) {
        cardReaderRequestDataCollector = new CardReaderRequestDataCollector(
				readerNumber,
				null,
				null,
				null,
				code,
				null,
				null
		);
    }

    /**
     * The DTO's code fills the first slot, which the other constructor fills with readerNumber,
     * and the DTO's pin fills the slot the other constructor uses for code.
     */
    public SendCardReaderDataInRegistrationRequest(CardReaderInformationDto data) {
        cardReaderRequestDataCollector = new CardReaderRequestDataCollector(
				data.getCode(),
				null,
				null,
				null,
				data.getPin(),
				null,
				null
		);
    }

}
