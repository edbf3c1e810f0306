/*
 * Builds the GetStepParams message from a session and workflow data: the workflow type, the
 * responseTo value and a catalog list.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.common.enums.WorkFlowType;
import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.WorkFlowRequestDataCollector;
import com.renmelio.acquiring.network.request.objects.Catalog;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "GetStepParams")
public class GetStepParamsRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    @Element
    @IgnoreRoot
    private WorkFlowRequestDataCollector workFlowRequestDataCollector;

    public GetStepParamsRequest(
            String session,

            WorkFlowType workFlowType,
            String responseTo,
            ArrayList<Catalog> catalog) {
        super();

        // Only the session is sent; login is null here, unlike most other requests, which pass
        // both.
        authRequestDataCollector = new AuthRequestDataCollector(null, null, session, null);

        // The catalog list reference is handed to the collector as is; the fourth workflow slot
        // stays null.
        workFlowRequestDataCollector = new WorkFlowRequestDataCollector(workFlowType, responseTo, catalog, null);
    }
}
