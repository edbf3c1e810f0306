package ru.fenvavo.mpos.service.handling.result;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;

/**
 * Стуктура ответа на передачу информации о подключаемом устройстве чтения карт.
 */
public class SendCardReaderDataResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType     Результат завершения операции.
     * @param description    Описание результата операции.
     * @param cardReaderType Тип подключаемого устройства чтения карт.
     */
    public SendCardReaderDataResult(ResultType resultType, String description, CardReaderType cardReaderType) {
        // The reader type may be null.
        super(resultType, description);
        this.cardReaderType = cardReaderType;
    }

    /**
     * Тип подключаемого устройства чтения карт.
     */
    private final CardReaderType cardReaderType;

    /**
     * Тип подключаемого устройства чтения карт.
     *
     * @return Тип подключаемого устройства чтения карт.
     */
    public CardReaderType getCardReaderType() {
        return cardReaderType;
    }
}
