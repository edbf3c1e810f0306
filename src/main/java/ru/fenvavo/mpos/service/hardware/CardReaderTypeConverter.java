/*
 * Maps the application's card reader type to the connection library's ReaderType by looking up the
 * code that the source type returns from getCode.
 */
package ru.fenvavo.mpos.service.hardware;

import ru.fenvavo.connectionreaders.activate.enums.ReaderType;
import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;

/**
 * Конвертер для преобразования типа считывателей
 */
public class CardReaderTypeConverter implements Converter<CardReaderType, ReaderType> {

    @Override
    public ReaderType convert(CardReaderType source) {
       // A null source throws NullPointerException at getCode before any lookup happens.
       return ReaderType.getByCode(source.getCode());
    }
}
