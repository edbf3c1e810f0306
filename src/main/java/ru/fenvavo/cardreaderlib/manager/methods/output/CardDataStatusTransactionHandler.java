package ru.fenvavo.cardreaderlib.manager.methods.output;

import ru.fenvavo.cardreaderlib.parser.carddata.CardData;

/**
 * Интерфейс BaseStatus ответ на запрос произведения операции на считываторе, который возвращает данные карты
 */
public interface CardDataStatusTransactionHandler extends BaseStatusTransactionHandler {

    /**
     *
     * @param cardData Данные карты

     */
    void success(CardData cardData);

}
