/*
 * Captures nine transaction and terminal values from a reader parameter map so they can be copied
 * into another parameter map later. Until buildData is called, every getter returns null, and
 * after it each getter returns null for any key the input lacked. Values are kept as plain Object
 * references, with no type conversion or checking.
 */
package com.renmelio.interfaces.roam;

import com.valnetia.roamreaderunifiedapi.constants.Parameter;

import java.util.EnumMap;

public class AdditionalDataInformationRoam {


    /**
     * Each field holds whatever object the map held for its Parameter key, or null.
     */
    private Object amountAuthorizedNumeric;
    private Object transactionCurrencyCode;
    private Object transactionDate;
    private Object transactionType;
    private Object transactionCurrencyExponent;
    private Object terminalCountryCode;
    private Object terminalCapabilities;
    private Object additionalTerminalCapabilities;
    private Object amountOtherNumeric;


    /**
     * Each call overwrites all nine fields, so a key absent from a later input clears the value
     * captured earlier. A null input map throws NullPointerException on the first get.
     */
    public void buildData(EnumMap<Parameter, Object> input) {
        this.amountAuthorizedNumeric = input.get(Parameter.AmountAuthorizedNumeric);
        this.transactionCurrencyCode = input.get(Parameter.TransactionCurrencyCode);
        this.transactionDate = input.get(Parameter.TransactionDate);
        this.transactionType = input.get(Parameter.TransactionType);
        this.transactionCurrencyExponent = input.get(Parameter.TransactionCurrencyExponent);
        this.terminalCountryCode = input.get(Parameter.TerminalCountryCode);
        this.terminalCapabilities = input.get(Parameter.TerminalCapabilities);
        this.additionalTerminalCapabilities = input.get(Parameter.AdditionalTerminalCapabilities);
        this.amountOtherNumeric = input.get(Parameter.AmountOtherNumeric);
    }


    /**
     * Getters return the stored references unchanged, so a mutable value is shared with the
     * caller.
     */
    public Object getAmountAuthorizedNumeric() {
        return amountAuthorizedNumeric;
    }

    public Object getTransactionCurrencyCode() {
        return transactionCurrencyCode;
    }

    public Object getTransactionDate() {
        return transactionDate;
    }

    public Object getTransactionType() {
        return transactionType;
    }

    public Object getTransactionCurrencyExponent() {
        return transactionCurrencyExponent;
    }

    public Object getTerminalCountryCode() {
        return terminalCountryCode;
    }

    public Object getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public Object getAdditionalTerminalCapabilities() {
        return additionalTerminalCapabilities;
    }

    public Object getAmountOtherNumeric() {
        return amountOtherNumeric;
    }
}
