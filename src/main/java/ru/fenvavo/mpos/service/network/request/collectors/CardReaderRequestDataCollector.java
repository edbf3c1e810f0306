package ru.fenvavo.mpos.service.network.request.collectors;

import org.simpleframework.xml.Element;

/**
 * Класс, содержащий данные для библиотеки {@link org.simpleframework.xml simpleframework-xml} о xml-тегах,
 * соответствующих полям класса, необходимых для регистрации кард-ридера.
 */
public class CardReaderRequestDataCollector {

    /**
     * None of the tags is required, so null fields are left out of the XML and the server decides
     * which ones it needs.
     */
    @Element(name = "ReaderNumber", required = false)
    protected String readerNumber; //Номер считывателя, полученный от вашего администратора

    @Element(name = "ReaderKey", required = false)
    protected String readerKey; //Мастер-ключ считывателя

    @Element(name = "ReaderKeyChip", required = false)
    protected String readerKeyChip; //Ключ для чтения чипа считывателя

    @Element(name = "ReaderSN", required = false)
    protected String readerSerialNumber; //Серийный номер считывателя

    @Element(name = "OTP", required = false)
    protected String code; //Одноразовый пароль для привязки считывателя (опциональное)

    @Element(name = "FWVersion", required = false)
    protected String firmwareVersion; //Версия прошивки кард-ридера

    @Element(name = "ReaderError", required = false)
    protected String readerError; //Ошибки (опциональное)


    /**
     * The arguments follow the field order, so the order of the strings passed in must match it
     * exactly. All seven are Strings, so if two are swapped the compiler will not catch it.
     */
    public CardReaderRequestDataCollector(String readerNumber, String readerKey,
                                          String readerKeyChip, String readerSerialNumber, String code,
                                          String firmwareVersion, String readerError) {
        this.readerNumber = readerNumber;
        this.readerKey = readerKey;
        this.readerKeyChip = readerKeyChip;
        this.readerSerialNumber = readerSerialNumber;
        this.code = code;
        this.firmwareVersion = firmwareVersion;
        this.readerError = readerError;
    }
}
