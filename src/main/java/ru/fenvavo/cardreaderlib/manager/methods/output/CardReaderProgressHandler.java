package ru.fenvavo.cardreaderlib.manager.methods.output;

/**
 * Интерфейс CardReaderProgress , который отображает шаги, проделанные карридером в процессе проведения операции, с целью информирования покупателя
 */
public interface CardReaderProgressHandler {

    /**
     * Сигнализирует что нужно  "Вставить карту" для продожения транзакции
     */
    void onPleaseInsertCard();

    /**
     * Сигнализирует что карта вставлена
     */
    void onCardInserted();

    /**
     * Сигнализирует что нужно  "Удалить карту"
     */
    void onPleaseRemoveCard();
}
