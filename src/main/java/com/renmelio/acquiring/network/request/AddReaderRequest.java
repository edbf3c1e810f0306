/*
 * Builds the AddReader message: the shared header from BaseRequest, an auth block carrying login
 * and session, and a reader block carrying the two keys, the serial number and the code.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.ReaderRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "AddReader")
public class AddReaderRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    @Element
    @IgnoreRoot
    private ReaderRequestDataCollector readerRequestDataCollector;

    public AddReaderRequest(String login, String session, String readerKey, String readerKeyChip, String readerSerialNumber, String code) {
        super();

        authRequestDataCollector = new AuthRequestDataCollector(login, null, session, null);
        // Reader values fill slots two to five of the collector; the first slot, which
        // GetReaderRequest uses for the reader number, and the last two stay null.
        readerRequestDataCollector = new ReaderRequestDataCollector(null, readerKey, readerKeyChip, readerSerialNumber, code, null, null);
    }
}
