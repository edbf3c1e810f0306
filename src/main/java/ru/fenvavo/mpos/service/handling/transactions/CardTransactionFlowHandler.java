package ru.fenvavo.mpos.service.handling.transactions;

import ru.fenvavo.mpos.service.transactions.dto.OnlineCardDataDto;

/**
 * Callbacks for a card payment flow; adds card data, reconciliation and reconnect events to the
 * common transaction callbacks.
 */
public interface CardTransactionFlowHandler extends TransactionFlowHandler {

    /**
     * Метод, вызываемый на этапе получения данных карты
     *
     * @param cardData Данные карты, считанные по протоколу и/или через CallBack в ходе выполнения транзакции
     * @param isAllowedManualEntry Требуется ли дополнительный ввод в ручную от пользователя, т.е. булевое условие,
     *                             самостоятельно созданное приложением
     */
    void onReceiveCardData(OnlineCardDataDto cardData, boolean isAllowedManualEntry);

    /**
     * Метод, вызываемый при необходимости провести процедуру сверки итогов
     */
    void onReconciliationRequired();

    /**
     * Метод, вызываемый в случаях, когда дефайсу необходимо передать контроль обратно в ITF. После этого,
     * в зависмости от ожидаемой транзакции придёт метод
     */
    void onReconnectNeededToProcess();
}
