package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.commons.data.InternalResult;

/**
 * обработчик операций с выбором считывателя
 * @param <T> тип результата
 */
public interface SelectCardReaderHandler<T extends InternalResult> extends Handler<T>
{
}
