package ru.fenvavo.cardreaderlib.manager.methods.output;

import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;

/**
 * Интерфейс ReaderInfoStatusTransactionHandler ответ на запрос произведения операции на считываторе который возвращает данные о ридере
 */
public interface ReaderInfoStatusTransactionHandler extends BaseStatusTransactionHandler {

    /**
     * Произведено успешно
     * @param readerInfo информация о ридере
     */
    void success(ReaderInfo readerInfo);
}
