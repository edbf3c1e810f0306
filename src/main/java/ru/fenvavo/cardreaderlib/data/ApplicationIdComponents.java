/*
 * Serializable bean passed to Controller.writeAids beside the current and archive AID lists; the
 * base CardReader answers that call with unsupportedMethod and never reads it. All three fields
 * start null and are set independently, with no validation. The country code is kept as a string,
 * so leading zeros survive.
 */
package ru.fenvavo.cardreaderlib.data;

import java.io.Serializable;

import ru.fenvavo.cardreaderlib.enums.ReaderTypeContact;
import ru.fenvavo.cardreaderlib.enums.TransactionType;

/**
 * Общие данные для записи списков AID: тип операции, код страны и режим считывания ридера
 */
public class ApplicationIdComponents implements Serializable {

    private TransactionType transactionType;
    private String countryCode;
    private ReaderTypeContact readerTypeContact;

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public ReaderTypeContact getReaderTypeContact() {
        return readerTypeContact;
    }

    public void setReaderTypeContact(ReaderTypeContact readerTypeContact) {
        this.readerTypeContact = readerTypeContact;
    }
}
