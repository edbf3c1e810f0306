package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.AddAdditionalCardReaderFinalRequestResult;

/**
 * окончательное подключение считывателя.
 */
public interface AddAdditionalCardReaderFinalRequestHandler extends
        RepeatHandler<AddAdditionalCardReaderFinalRequestResult>
{
}
