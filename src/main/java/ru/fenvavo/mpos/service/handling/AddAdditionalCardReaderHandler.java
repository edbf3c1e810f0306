package ru.fenvavo.mpos.service.handling;

import ru.fenvavo.mpos.service.handling.result.AddAdditionalCardReaderResult;

/**
 * добавление дополнительного считывателя
 */
public interface AddAdditionalCardReaderHandler extends Handler<AddAdditionalCardReaderResult>
{
}
