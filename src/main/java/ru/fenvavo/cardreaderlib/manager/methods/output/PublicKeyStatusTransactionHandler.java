package ru.fenvavo.cardreaderlib.manager.methods.output;

/**
 * Интерфейс PublicKeyStatus ответ на запрос произведения операции на считываторе, который возвращает данные записанного ключа
 */
public interface PublicKeyStatusTransactionHandler extends BaseStatusTransactionHandler {

    /**
     * Выполнение прошло успешно
     */
    void success();

    /**
     * Выполнение с ощибкой
     * @param exception - информация об ошибке
     */
    void exception(String exception);
}
