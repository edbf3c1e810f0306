package ru.fenvavo.mpos.service.handling.result;

import java.util.List;

import ru.fenvavo.cardreaderlib.parser.readerinfo.ReaderInfo;
import ru.fenvavo.mpos.service.commons.data.ResultType;

/**
 * Cтруктура ответа на запрос получения информации об устройстве чтения карт.
 */
public class GetCardReaderInformationResult extends BaseResult {

    /**
     * Конструктор класса.
     *
     * @param resultType            Результат завершения операции.
     * @param description           Описание результата операции.
     * @param deviceList            Список устройств с которым можно хранить транзакцию
     * @param cardReaderInformation Информация об устройстве полученное  у устройства.
     */
    public GetCardReaderInformationResult(ResultType resultType, String description, List<String> deviceList,
                                          ReaderInfo cardReaderInformation) {
        // The device list and reader information are stored without null checks.
        super(resultType, description);
        this.deviceList = deviceList;
        this.cardReaderInformation = cardReaderInformation;
    }

    /**
     * Список устройств с которым можно хранить транзакцию
     */
    private final List<String> deviceList;

    /**
     * Информация об устройстве полученное  у устройства.
     */
    private final ReaderInfo cardReaderInformation;

    /**
     * Список устройств с которым можно хранить транзакцию
     *
     * @return Cписок устройств на которое можно сохранить транзакцию
     */
    public List<String> getDeviceList() {
        return deviceList;
    }

    /**
     * Серийный номер устройства.
     *
     * @return Серийный номер.
     */
    public String getSerialNumber() {
        // This throws NullPointerException when the result was built with null reader information,
        // which is likely on failure results. The same applies to the two getters below.
        return cardReaderInformation.getSerialNumber();
    }

    /**
     * Серийный номер ключа (KSN).
     *
     * @return Серийный номер ключа.
     */
    public String getKeySerialNumber() {
        return cardReaderInformation.getKsn();
    }

    /**
     * Версия прошивки.
     *
     * @return Версия прошивки.
     */
    public String getFirmwareInformation() {
        return cardReaderInformation.getReaderVersion();
    }
}
