package ru.fenvavo.cardreaderlib.manager.methods.output;

import java.util.List;

import ru.fenvavo.cardreaderlib.enums.CompleteType;
import ru.fenvavo.cardreaderlib.parser.carddata.CardData;
import ru.fenvavo.cardreaderlib.readers.d200.TransactionCompletionData;

/**
 * Интерфейс CardReaderResponseExternal ответaов научитывания данных карты через хендлер сигнализирует о событиях преыввания транзакции
 * когда наступило событие передачи управление в плагин
 */
public interface CardReaderResponseExternalHandler {

    /**
     * Событие возвращство данных карты
     * @param cardData Данные карты
     */
    void onReceiveCardData(CardData cardData);

    /**
     * Событие когда пришел запрос на принятие решения о вибранной аппликации если массив не пустой значит нужно сделать выбор
     * @param arr список аппликаций получение решения
     */
    void onRequiredApplicationSelection(List<String> arr);

    /**
     * Событие требует выполнения онлайн верификации
     * @param cardData Данные карты
     * @param isOnline признак онлайн
     */
    void onRequiredOnlineVerification(CardData cardData, boolean isOnline);

    /**
     * Событие требует подтверждения онлайн
     */
    void confirmOnlineVerification();

    /**
     * Событие завершения транзакции
     * @param type тип завершения
     * @param message информация о завершении
     */
    void onCompleteTransaction(CompleteType type, String message);

    /**
     * Событие завершения транзакции с хостом
     */
    void onTransactionWithHostCompleted(TransactionCompletionData transactionCompletionData);

}
