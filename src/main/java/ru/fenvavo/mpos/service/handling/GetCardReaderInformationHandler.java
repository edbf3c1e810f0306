package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.GetCardReaderInformationResult;

/**
 * получение информации о считывателе
 */
public interface GetCardReaderInformationHandler extends SelectCardReaderHandler<GetCardReaderInformationResult>
{
}
