/*
 * Handler type that receives the result of a workflow parameters fetch.
 */
package ru.fenvavo.mpos.service.workflow;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;

public interface GetWorkFlowParametersInternalHandler
        extends InternalHandler<GetWorkFlowParametersOutputData> {

}
