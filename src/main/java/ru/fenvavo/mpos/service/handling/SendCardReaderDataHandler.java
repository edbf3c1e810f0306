package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.SendCardReaderDataResult;

/**
 * отправка данных считанной карты
 */
public interface SendCardReaderDataHandler extends RepeatHandler<SendCardReaderDataResult>
{
}
