/*
 * Builds the GetOperations message: an auth block plus a query block of type, timestamp, offset
 * and limit, passed through unchanged.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.GetOperationsCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "GetOperations")
public class GetOperationsRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    @Element
    @IgnoreRoot
    private GetOperationsCollector getOperationsCollector;

    public GetOperationsRequest(
            String login,
            String session,
            String type,

            String timestamp,
            Integer offset, // смещение
            Integer limit   // количество
    ) {
        super();

        authRequestDataCollector = new AuthRequestDataCollector(login, null, session, null);
        // The collector receives type, timestamp, offset and limit in that order; null Integer
        // values are handed on unchecked.
        getOperationsCollector = new GetOperationsCollector(type, timestamp, offset, limit);
    }
}
