package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.SendWorkFlowParametersResult;

/**
 * отправка параметров рабочего процесса
 */
public interface SendWorkFlowParametersHandler extends RepeatHandler<SendWorkFlowParametersResult>
{
}
