/*
 * Builds the XML request whose root element is named Parser. It carries the login and session, the
 * raw card read data (track data, allowed track length, plain-text TLV and KSN TLV), the reader
 * number, firmware version and reader error, and the card method. The constructor spreads its ten
 * arguments over four collector objects and sets every other collector slot to null. Nothing is
 * passed to BaseRequest, so its no-argument constructor runs.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CardMethodCollector;
import com.renmelio.acquiring.network.request.collectors.CardRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.ReaderRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "Parser")
public class ParserRequest extends BaseRequest {
    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;
    @Element
    @IgnoreRoot
    private CardRequestDataCollector cardRequestDataCollector;
    @Element
    @IgnoreRoot
    private ReaderRequestDataCollector readerRequestDataCollector;
    @Element
    @IgnoreRoot
    private CardMethodCollector cardMethodCollector;

    public ParserRequest(String login, String session, String trackData, Integer allowedTrackLength,
                        String plainTextTlv, String ksnTlv, String readerNumber, String firmwareVersion,
                        String readerError, String cardMethod) {
        // Only the first and third AuthRequestDataCollector slots are filled, the same login and
        // session pair used by each session-based request in these files. The second slot is where
        // RegisterRequest puts the password.
        this.authRequestDataCollector = new AuthRequestDataCollector(login, null, session, null);

        this.cardRequestDataCollector = new CardRequestDataCollector(
                null,
                null,
                trackData,
                allowedTrackLength,
                plainTextTlv,
                ksnTlv,
                null,
                null,
                null
        );

        this.readerRequestDataCollector = new ReaderRequestDataCollector(
                readerNumber,
                null,
                null,
                null,
                null,
                firmwareVersion,
                readerError
        );

        this.cardMethodCollector = new CardMethodCollector(cardMethod);
    }
}
