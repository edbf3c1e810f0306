/*
 * Stores the reader's version, KSN and serial number for callers to read through the getters. The
 * create methods receive the reader's raw answer but here only return the stored field, so unless
 * a subclass overrides them and sets the fields, every getter returns null.
 */
package ru.fenvavo.cardreaderlib.parser.readerinfo;

/**
 * Информация о ридере: версия, KSN и серийный номер. Наследники разбирают ответ своего ридера,
 * базовые методы возвращают уже сохраненное значение
 */
public class ReaderInfo {

    protected String readerVersion;
    protected String ksn;
    protected String serialNumber;

    public String createReaderVersion(Object info) {
        return readerVersion;
    }

    public String createKsn(Object info) {
        return ksn;
    }

    public String createSerialNumber(Object info) {
        return serialNumber;
    }

    public String getReaderVersion() {
        return readerVersion;
    }

    public String getKsn() {
        return ksn;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
