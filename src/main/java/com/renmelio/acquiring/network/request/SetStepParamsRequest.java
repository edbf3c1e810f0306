/*
 * Builds a SetStepParams XML request that carries the parameters of one workflow step, tied to a
 * session and to the transaction and operational-day counters. The constructor composes three
 * collectors marked @IgnoreRoot and passes null for everything it does not use.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.common.enums.WorkFlowType;
import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.CountersRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.WorkFlowRequestDataCollector;
import com.renmelio.acquiring.network.request.objects.Parameter;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "SetStepParams")
public class SetStepParamsRequest extends BaseRequest {

    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;

    @Element
    @IgnoreRoot
    private CountersRequestDataCollector countersRequestDataCollector;

    @Element
    @IgnoreRoot
    private WorkFlowRequestDataCollector workFlowRequestDataCollector;

    public SetStepParamsRequest(String session, Integer transactionNumber,
                                Integer operationalDayNumber, WorkFlowType workFlowType,
                                String step, ArrayList<Parameter> parameters) {
        // Only the session is filled; login, password and token stay null.
        authRequestDataCollector = new AuthRequestDataCollector(
                null,
                null,
                session,
                null);
        countersRequestDataCollector = new CountersRequestDataCollector(
                transactionNumber,
                operationalDayNumber,
                null);
        // Catalogs are null, so only the Params list is written; workFlowType must be non-null
        // because TypeWorkFlow is a required element.
        workFlowRequestDataCollector = new WorkFlowRequestDataCollector(
                workFlowType,
                step,
                null,
                parameters);
    }

}
