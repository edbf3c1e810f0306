/*
 * Holds the card reader for a service menu entry request in a volatile field, so a value set on
 * one thread is visible to readers on other threads.
 */
package ru.fenvavo.mpos.service.transactions.dto;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

/**
 * Dto запроса входа в сервисное меню.
 */
public class EnterServiceMenuDto extends DataTransferObject {

    /** Устройство чтения карт */
    private volatile CardReader cardReader;

    public CardReader getCardReader() {
        return cardReader;
    }

    public void setCardReader(CardReader cardReader) {
        this.cardReader = cardReader;
    }
}
