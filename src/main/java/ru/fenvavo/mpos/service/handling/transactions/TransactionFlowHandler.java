package ru.fenvavo.mpos.service.handling.transactions;

import ru.fenvavo.mpos.service.transactions.data.TransactionData;
import ru.fenvavo.mpos.service.transactions.data.TransactionExecutionStatus;

/**
 * Common callbacks for every transaction flow; the card and reconciliation handlers both extend
 * this contract.
 */
public interface TransactionFlowHandler {

    /**
     * Метод, вызываемый при ошибке
     *
     * @param description Описание ошибки
     */
    void onError(String description);

    /**
     * Метод, вызываемый при ошибке, позволяющей повторить платежную операцию
     *
     * @param description Описание ошибки
     */
    void onErrorWithPossibilityToRetry(String description);

    /**
     * Метод, вызываемый при возникновении ошибки, при которой дальнейшее проведение
     * платежной операции невозможно и требуется провести повторное соединение с ридером
     *
     * @param repeatCount Количество повторных операций
     */
    void onRepeat(int repeatCount);

    /**
     * Метод, вызываемый при завершении платежной операции
     */
    void onTransactionCompleted();

    /**
     * Метод, вызываемый на этапе обмена данными между терминалом и процессингом
     *
     * @param transactionData Информация по транзакции
     */
    void onTransactionDataReceived(TransactionData transactionData);

    /**
     * Метод, вызываемый при изменении статуса исполнения транзакции
     *
     * @param status Статус исполнения транзакции
     */
    void onTransactionExecutionStatusChanged(TransactionExecutionStatus status);

    /**
     * Метод, вызываемый, когда от пользователя необходимо дополнительно ввести информацию PIN-код, данные карты.
     *
     * @param isAllowedPin  true - Необходимо обязательно запрашиваем у клиента посредством услуги
     * @param isAllowedCard true - Возникли неполадки при чтении данных с карты и
     *                      требуется ручной ввод данных с помощью услуги GetManuallyDetailedCardInformationService
     */
    void onUserInformationRequested(boolean isAllowedPin, boolean isAllowedCard);
}
