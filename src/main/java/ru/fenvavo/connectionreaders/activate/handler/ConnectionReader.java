package ru.fenvavo.connectionreaders.activate.handler;

import java.util.List;

import ru.fenvavo.cardreaderlib.manager.CardReader;

/**
 * Listener for reader connection state; the reader passed in may be null after a disconnect.
 */
public interface ConnectionReader {

    /**
     Выбранный ридер подключился
     */
    void onConnected(CardReader cardReader);

    /**
     * Выбранный ридерп отключился
     *
     */
    void onDisconnected(CardReader cardReader);

    /**
     * Ошибка подключения ридера
     *
     */
    void onConnectedError(CardReader cardReader);

    /**
     * На канале найден список спаренных ридеров
     *
     * @param names List - лист устройств
     */
    void onDeviceList(List<String> names);
}
