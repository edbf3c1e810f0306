package ru.fenvavo.cardreaderlib.manager.methods.output;

/**
 * Интерфейс ReaderStatus ответ на запрос произведения операции на считователе
 */
public interface StatusTransactionHandler extends BaseStatusTransactionHandler {

    /**
     * Действие произведено успешно
     *
     */
    void success();
}
