/*
 * Empty marker interface that PaymentHandler and SendLoginAndPasswordHandler mix into their types.
 */
package ru.fenvavo.mpos.service.handling;

public interface GetWorkFlowParametersHandler
{
}
