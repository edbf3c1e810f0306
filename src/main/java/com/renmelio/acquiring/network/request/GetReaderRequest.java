/*
 * Builds the GetReader message: an auth block with login and session and a reader block holding
 * the reader number and sale code.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.ReaderRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "GetReader")
public class GetReaderRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    @Element
    @IgnoreRoot
    private ReaderRequestDataCollector readerRequestDataCollector;

    public GetReaderRequest(
            String login,
            String session,

            String readerNumber,
            String saleCode
    ) {
        super();

        authRequestDataCollector = new AuthRequestDataCollector(login, null, session, null);
        // Same reader slots as GetReaderFirstRequest, number first and sale code fifth, but here
        // with auth data and no version block.
        readerRequestDataCollector = new ReaderRequestDataCollector(readerNumber, null, null, null, saleCode, null, null);
    }

}
