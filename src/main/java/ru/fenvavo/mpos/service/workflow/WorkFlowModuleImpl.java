/*
 * Implements the workflow contract. A fixed list decides which first steps need further steps. The
 * fetch and send calls each wrap their DTO in a request, post it through the shared network
 * manager, and give the reply to a receiver that builds output data for the handler.
 */
package ru.fenvavo.mpos.service.workflow;

import java.util.List;

import com.google.common.collect.Lists;
import ru.fenvavo.mpos.service.network.NetworkManager;
import ru.fenvavo.mpos.service.network.request.collectors.data.Catalog;
import ru.fenvavo.mpos.service.workflow.dto.GetWorkFlowParametersDto;
import ru.fenvavo.mpos.service.workflow.dto.SendWorkFlowParametersDto;
import ru.fenvavo.mpos.service.workflow.network.GetWorkFlowStepParametersRequest;
import ru.fenvavo.mpos.service.workflow.network.GetWorkFlowStepParametersRequestNetworkCallbackReceiver;
import ru.fenvavo.mpos.service.workflow.network.GetWorkFlowStepParametersResponse;
import ru.fenvavo.mpos.service.workflow.network.SendWorkFlowStepParametersRequest;
import ru.fenvavo.mpos.service.workflow.network.SendWorkFlowStepParametersRequestNetworkCallbackHandler;
import ru.fenvavo.mpos.service.workflow.network.SendWorkFlowStepParametersResponse;

public class WorkFlowModuleImpl
        implements WorkFlowModule {

    /**
     * Only NumDocumentAndName is listed, so only that exact, case-sensitive name returns true;
     * null returns false.
     */
    private final List<String> WORKFLOWS_WITH_ADDITIONAL_STEPS = Lists.newArrayList(
            "NumDocumentAndName"
    );

    private final NetworkManager networkManager;

    public WorkFlowModuleImpl(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    @Override
    public boolean areAdditionalStepsRequired(String type) {
        return WORKFLOWS_WITH_ADDITIONAL_STEPS.contains(type);
    }

    @Override
    public void getWorkFlowParameters(GetWorkFlowParametersDto data,
                                      GetWorkFlowParametersInternalHandler handler) {
        // Replaces any catalogs already on the caller's DTO with a single request for the
        // TYPE_OF_NUMDOC catalog, version 0, package size 100.
        data.setCatalogs(Lists.newArrayList(
                new Catalog().setName("TYPE_OF_NUMDOC").setVersion("0").setPackageSize(100)
        ));

        // The reply is parsed as GetWorkFlowStepParametersResponse, and the receiver turns
        // success, error or exception into output data for the handler.
        networkManager.executePostRequest(new GetWorkFlowStepParametersRequest(data),
                GetWorkFlowStepParametersResponse.class,
                new GetWorkFlowStepParametersRequestNetworkCallbackReceiver(handler));
    }

    @Override
    public void sendWorkFlowParameters(SendWorkFlowParametersDto data,
                                       SendWorkFlowParametersInternalHandler handler) {
        // No catalogs are added here; the DTO is posted as given and the reply is parsed as
        // SendWorkFlowStepParametersResponse.
        networkManager.executePostRequest(new SendWorkFlowStepParametersRequest(data),
                SendWorkFlowStepParametersResponse.class,
                new SendWorkFlowStepParametersRequestNetworkCallbackHandler(handler));
    }
}
