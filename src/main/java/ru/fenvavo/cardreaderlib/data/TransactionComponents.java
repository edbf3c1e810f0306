/*
 * Serializable bean carried into Controller.readCard. Every field starts null and is filled by its
 * setter, with no checks. CardReaderD200 parses amount with Long.parseLong and passes currency and
 * RRN unchanged to the terminal, while the base CardReader reads none of the fields.
 */
package ru.fenvavo.cardreaderlib.data;

import java.io.Serializable;

import ru.fenvavo.cardreaderlib.enums.ReaderTypeContact;
import ru.fenvavo.cardreaderlib.enums.TransactionType;

/**
 * Данные операции для считывания карты: тип, сумма в минимальных единицах, валюта, страна,
 * возможности терминала, RRN, сессионные ключи и режим считывания ридера
 */
public class TransactionComponents implements Serializable {

    /**
     * CardReaderD200 chooses the terminal operation from this value through
     * D200TransactionTypeConverter.
     */
    private TransactionType transactionType;
    /**
     * Must be plain decimal digits of minor units, because CardReaderD200 throws
     * NumberFormatException on anything else, null included.
     */
    private String amount;
    private String currency;
    private String countryCode;
    /**
     * Kept as text next to currency, and neither CardReader nor CardReaderD200 reads it.
     */
    private String currencyExponent;
    private String terminalCapabilities;
    /**
     * Passed to the D200 terminal as given, null included.
     */
    private String rrn;
    private EncryptionKeys encryptionKeys;
    /**
     * Separate from the reader's own readerTypeContact field, which starts as CONTACT.
     */
    private ReaderTypeContact readerTypeContact;

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCurrencyExponent() {
        return currencyExponent;
    }

    public void setCurrencyExponent(String currencyExponent) {
        this.currencyExponent = currencyExponent;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public void setTerminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public EncryptionKeys getEncryptionKeys() {
        return encryptionKeys;
    }

    public void setEncryptionKeys(EncryptionKeys encryptionKeys) {
        this.encryptionKeys = encryptionKeys;
    }

    public ReaderTypeContact getReaderTypeContact() {
        return readerTypeContact;
    }

    public void setReaderTypeContact(ReaderTypeContact readerTypeContact) {
        this.readerTypeContact = readerTypeContact;
    }
}
