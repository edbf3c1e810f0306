package ru.fenvavo.cardreaderlib.manager.methods.output;

import java.util.List;

/**
 * Интерфейс CardReaderConnection ответ на запрос произведения операции на считываторе
 */
public interface CardReaderConnectionHandler {

    /**
     * Ридер ползвается блютуз протоколом в списк сопряженных устройств дабавлен, но не подключен
     * @param devices список устройств
     */
    void viewDeviceOfList(List<String> devices);

    /**
     * Ридер ползвается блютуз протоколом подключен
     */
    void onReaderConnected();

    /**
     * Ридер ползвается блютуз протоколом отключен
     */
    void onReaderDisconnected();

    /**
     * Ридер с ошибкой
     */
    void onReaderError();

    /**
     * Метод отключение всех устройств
     */
    void onReaderDisconnectedWithOutCallbacks();
}
