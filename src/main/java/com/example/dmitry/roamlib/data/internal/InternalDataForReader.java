/*
 * Serializable, mutable holder for one reader operation's inputs: parser, payment, transaction and
 * PIN/magnetic data, plus tpk, a raw command string, a firmware path and an application
 * identifier. Every field has a plain getter and setter with no checks, so any field stays null
 * until it is set. ReceiptDataForCommand and CommandExecutor read this object when they build
 * reader commands.
 */
package com.example.dmitry.roamlib.data.internal;

import com.example.dmitry.roamlib.data.external.ParserData;
import com.example.dmitry.roamlib.data.external.PaymentData;
import com.example.dmitry.roamlib.data.external.PinCodeMagneticData;
import com.example.dmitry.roamlib.data.external.TransactionData;

import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;

import java.io.Serializable;

/**
 * Требуется для передачи данных в с уровня интерфейса на нижний уровень
 */

public class InternalDataForReader implements Serializable {
    private ParserData parserData;
    private PaymentData paymentData;
    /**
     * CommandExecutor's KeyPadControl case reads the key locator and last four PAN digits from
     * this object, so it must be set before that command.
     */
    private PinCodeMagneticData pinCodeMagneticData;
    private String tpk;
    /**
     * CommandExecutor's RawCommand case sends this string to the reader unchanged.
     */
    private String rawStr;
    /**
     * When this is null, UpdateFirmware sends nothing.
     */
    private String pathFirmWare;
    /**
     * Passed unchecked to the final application selection map.
     */
    private ApplicationIdentifier applicationIdentifier;

    public TransactionData getTransactionData() {
        return transactionData;
    }

    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    /**
     * Must be set before ConfigureUserInterfaceOptions or EMVStartTransaction runs, because both
     * read it.
     */
    private TransactionData transactionData;

    public ParserData getParserData() {
        return parserData;
    }

    public void setParserData(ParserData parserData) {
        this.parserData = parserData;
    }

    public PaymentData getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(PaymentData paymentData) {
        this.paymentData = paymentData;
    }

    public PinCodeMagneticData getPinCodeMagneticData() {
        return pinCodeMagneticData;
    }

    public void setPinCodeMagneticData(PinCodeMagneticData pinCodeMagneticData) {
        this.pinCodeMagneticData = pinCodeMagneticData;
    }

    public String getTpk() {
        return tpk;
    }

    public void setTpk(String tpk) {
        this.tpk = tpk;
    }

    public String getRawStr() {
        return rawStr;
    }

    public void setRawStr(String rawStr) {
        this.rawStr = rawStr;
    }

    public String getPathFirmWare() {
        return pathFirmWare;
    }

    public void setPathFirmWare(String pathFirmWare) {
        this.pathFirmWare = pathFirmWare;
    }

    public ApplicationIdentifier getApplicationIdentifier() {
        return applicationIdentifier;
    }

    public void setApplicationIdentifier(ApplicationIdentifier applicationIdentifier) {
        this.applicationIdentifier = applicationIdentifier;
    }
}
