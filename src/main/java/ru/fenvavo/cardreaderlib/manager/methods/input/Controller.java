package ru.fenvavo.cardreaderlib.manager.methods.input;

import java.util.List;

import ru.fenvavo.cardreaderlib.data.ApplicationId;
import ru.fenvavo.cardreaderlib.data.ApplicationIdComponents;
import ru.fenvavo.cardreaderlib.data.ParserComponents;
import ru.fenvavo.cardreaderlib.data.PublicKey;
import ru.fenvavo.cardreaderlib.data.TransactionComponents;
import ru.fenvavo.cardreaderlib.data.VerificationComponents;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardDataStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderProgressHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderResponseExternalHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.PublicKeyStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.ReaderInfoStatusTransactionHandler;
import ru.fenvavo.cardreaderlib.manager.methods.output.StatusTransactionHandler;

/**
 * Интерфейс Controller(внешний)
 * Определяет методы для работы с ридером
 */
public interface Controller {

    /**
     * Получение информации о ридере
     *
     * @param readerInfoStatusTransactionHandler {@link ReaderInfoStatusTransactionHandler}
     */
    void getCardReaderInformation(ReaderInfoStatusTransactionHandler readerInfoStatusTransactionHandler);

    /**
     * Запись TPK на ридер
     *
     * @param key    TPK для записи
     * @param kcv    Проверочное число
     * @param readerStatusTransactionHandler {@link StatusTransactionHandler}
     */
    void writeTpk(String key, String kcv, StatusTransactionHandler readerStatusTransactionHandler);

    /**
     * Запись публичных ключей на машину
     *
     * @param listKeys                         ключи для записи
     * @param publicKeyStatusTransactionHandler {@link PublicKeyStatusTransactionHandler}
     */
    void writePublicKeys(List<PublicKey> listKeys, PublicKeyStatusTransactionHandler publicKeyStatusTransactionHandler);

    /**
     * Запись на машину списка AID карт для приложений и списка AID архивных приложений
     *
     * @param listApplicationId            список AID для приложений
     * @param listArchiveApplicationId     список AID для архивных приложений
     * @param applicationIdComponents      компоненты считывания
     * @param readerStatusTransactionHandler    {@link StatusTransactionHandler}
     */
    void writeAids(List<ApplicationId> listApplicationId, List<ApplicationId> listArchiveApplicationId, ApplicationIdComponents applicationIdComponents, StatusTransactionHandler readerStatusTransactionHandler);

    /**
     * Выбор устройства считывания из списка полученных устройств
     *
     * @param numCardReader номер устройства
     */
    void selectedReader(String numCardReader);

    /**
     * Установит номер приложения, выбранного из списка полученных приложений(Для использвания карта с мультиприложением)
     *
     * @param applicationId номер приложения
     */
    void selectedApplicationIdentifier(String applicationId);

    /**
     * Старт процесса считывания
     *
     * @param transactionComponents компоненты транзакции
     * @param responseHandlerExternal   {@link CardReaderResponseExternalHandler}
     * @param progressHandler       {@link CardReaderProgressHandler}
     * @param readerStatusTransactionHandler   {@link CardDataStatusTransactionHandler}
     */
    void readCard(TransactionComponents transactionComponents, CardReaderResponseExternalHandler responseHandlerExternal, CardReaderProgressHandler progressHandler, CardDataStatusTransactionHandler readerStatusTransactionHandler);

    /**
     * Передача результатов от хоста
     *
     * @param parserComponents данные с хоста
     */
    void setCardDataProcessResultWithAdditionalSettings(ParserComponents parserComponents);

    /**
     * Отправка результата онлайн транзакции
     *
     * @param result true - если транзакция подтверждена
     */
    void completeTransaction(boolean result);

    /**
     * Отключить бесконтактный режим
     *
     * @param readerStatusTransactionHandler {@link StatusTransactionHandler}
     */
    void disableContactLess(StatusTransactionHandler readerStatusTransactionHandler);

    /**
     * Включить бесконтактный режим
     *
     * @param readerStatusTransactionHandler {@link StatusTransactionHandler}
     */
    void enableContactLess(StatusTransactionHandler readerStatusTransactionHandler);

    /**
     * Процесс подключения устройств считывания
     */
    void connect();

    /**
     * Отключение всех одключенных устройств
     */
    void disconnect();

    /**
     * отключение всех устройств без выполнения методов интерфейсов
     */
    void disconnectWithOutCallBacks();

    /**
     * Передача результатов проведения онлайн верификации с хоста
     */
    void setOnlineVerificationResult(VerificationComponents verificationComponents);

    /**
     * Запись прошивки на ридер
     *
     * @param firmwareData    данные прошивки
     * @param readerStatusTransactionHandler    {@link StatusTransactionHandler}
     */
    void installFirmWare(byte[] firmwareData, StatusTransactionHandler readerStatusTransactionHandler);
}
