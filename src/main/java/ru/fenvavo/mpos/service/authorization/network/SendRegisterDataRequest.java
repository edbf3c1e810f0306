/*
 * Builds the Register2 XML request that registers a login against a card reader. It combines three
 * collectors. The version collector adds OS and application version but, unlike GetReaderFirst, no
 * phone info. The authorization collector carries login and password with both session slots null.
 * The card-reader collector carries reader identity, keys, serial number, code and firmware, with
 * its seventh slot always null.
 */
package ru.fenvavo.mpos.service.authorization.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.authorization.dto.RegisterDto;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.CardReaderRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.VersionRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.enums.VersionDataType;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Register2")
public class SendRegisterDataRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private VersionRequestDataCollector versionRequestDataCollector = new VersionRequestDataCollector(
            VersionDataType.OS,
            VersionDataType.APPLICATION_VERSION
		);
    @Element
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;
    @Element
    @IgnoreRoot
    private CardReaderRequestDataCollector cardReaderRequestDataCollector;

    /**
     * This constructor fills the card-reader slots positionally in the order its parameters are
     * declared.
     */
    public SendRegisterDataRequest(
			String login,
			String password,
			String readerNumber,
			String readerKey,
			String readerKeyChip,
			String readerSerialNumber,
			String code,
			String firmwareVersion) {
        authorizationRequestDataCollector = new AuthorizationRequestDataCollector(
				login,
				password,
				null,
				null
		);
        cardReaderRequestDataCollector = new CardReaderRequestDataCollector(
                readerNumber,
				readerKey,
				readerKeyChip,
				readerSerialNumber,
				code,
				firmwareVersion,
				null
		);
    }

    /**
     * Mapping from the DTO: code goes to the reader-number slot, key serial number to the
     * reader-key slot, and pin to the code slot. The key-chip slot is left null, unlike in the
     * explicit constructor.
     */
    public SendRegisterDataRequest(RegisterDto data) {
        authorizationRequestDataCollector = new AuthorizationRequestDataCollector(
				data.getLogin(),
				data.getPassword(),
				null,
				null
		);
        cardReaderRequestDataCollector = new CardReaderRequestDataCollector(
                data.getCode(),
				data.getKeySerialNumber(),
				null,
				data.getSerialNumber(),
				data.getPin(),
				data.getCardReaderFirmwareInformation(),
				null
		);
    }

}
