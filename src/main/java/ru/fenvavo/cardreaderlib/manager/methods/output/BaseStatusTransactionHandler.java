package ru.fenvavo.cardreaderlib.manager.methods.output;

/**
 * Интерфейс Base ответ на запрос произведения операции на считываторе
 */
public interface BaseStatusTransactionHandler {

    /**
     * Метод не поддерживается для данного ридера
     */
    void unsupportedMethod();

    /**
     * Ошибка исполнения на считователе методов или не коректное взаимодействие с ридером
     * @param message информация об ошибке
     */
    void error(String message);
}
