package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.ResendReceiptResult;

/**
 * повторная отправка чека
 */
public interface ResendReceiptHandler extends RepeatHandler<ResendReceiptResult>
{
}
