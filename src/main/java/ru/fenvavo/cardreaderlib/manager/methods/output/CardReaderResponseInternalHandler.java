package ru.fenvavo.cardreaderlib.manager.methods.output;

import java.util.List;

/**
 * Интереф CardReaderResponseInternal который обрабатывает внетрению логику работы ридера
 */
public interface CardReaderResponseInternalHandler {

    /**
     * Метод завершения транзакции
     */
    void completeTransactionData();

    /**
     * Метод отклонения транзакции
     */
    void declineTransactionData();

    /**
     * Метод совет какой способ онлайн верификации вибрать
     * @param advice инфортмация
     */
    void adviceRequiredTransactionData(String advice);

    /**
     * Передача объекта данных для разбора
     * @param object - объект данных
     */
    void setParserData(Object object);

    /**
     * Результат онлайн верификации
     * @param object - объект данных
     * @param success результат верификации
     */
    void onlineVerificationResult(Object object, boolean success);

    /**
     * Метод передачи информации об аппликациях карты
     * @param listApplicationIdentifier список идентификаторов аппликаций карты
     */
    void viewApplicationIdentifierOfList(List<String> listApplicationIdentifier);
}
