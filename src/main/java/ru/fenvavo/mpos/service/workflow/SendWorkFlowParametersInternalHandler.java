/*
 * Handler type that receives the result of sending workflow step parameters.
 */
package ru.fenvavo.mpos.service.workflow;

import ru.fenvavo.mpos.service.commons.handler.InternalHandler;

public interface SendWorkFlowParametersInternalHandler
        extends InternalHandler<SendWorkFlowParametersOutputData> {

}
