/*
 * Serializable description of one transaction: country code, currency, currency exponent and
 * amount as strings, the transaction and reader contact types, two flags and terminal
 * capabilities. Unlike AidsComponentData, it sets no defaults and has no constructor. Every
 * reference field therefore starts null and both flags start false until a setter runs. Values are
 * stored exactly as passed, with no parsing of the amount or the currency fields.
 */
package com.example.dmitry.roamlib.data.external;

import com.example.dmitry.roamlib.enums.TypeReaderContactRoam;
import com.example.dmitry.roamlib.enums.TypeTransRoam;

import java.io.Serializable;

public class TransactionData implements Serializable {
    /**
     * Serialization compatibility depends only on this number staying the same. Changing it makes
     * previously serialized TransactionData objects unreadable.
     */
    private static final long serialVersionUID = 9014727926033375223L;

    private String countryCode;
    private String currency;
    private String currencyExponent;
    /**
     * The amount is kept as text next to a separate currencyExponent string. This class never
     * combines the two or converts either of them.
     */
    private String amount;
    private TypeTransRoam typeTransRoam;
    /**
     * The field has the same name as its enum type. In an expression inside this class, that
     * simple name means the field, so enum constants need the fully qualified type name here.
     */
    private TypeReaderContactRoam TypeReaderContactRoam;
    private boolean stripeSuccessConfiguration;
    /**
     * The explicit false matches the JVM default for a boolean field. It is still false after
     * deserializing a stream that lacks this field.
     */
    private boolean tagCryptogramInformationData = false;

    private String terminalCapabilities;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencyExponent() {
        return this.currencyExponent;
    }

    public void setCurrencyExponent(String currencyExponent) {
        this.currencyExponent = currencyExponent;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTerminalCapabilities() {
        return terminalCapabilities;
    }

    public void setTerminalCapabilities(String terminalCapabilities) {
        this.terminalCapabilities = terminalCapabilities;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public TypeTransRoam getTypeTransRoam() {
        return this.typeTransRoam;
    }

    public void setTypeTransRoam(TypeTransRoam typeTransRoam) {
        this.typeTransRoam = typeTransRoam;
    }

    public boolean isStripeSuccessConfiguration() {
        return this.stripeSuccessConfiguration;
    }

    public void setStripeSuccessConfiguration(boolean stripeSuccessConfiguration) {
        this.stripeSuccessConfiguration = stripeSuccessConfiguration;
    }

    public TypeReaderContactRoam getTypeReaderContactRoam() {
        return this.TypeReaderContactRoam;
    }

    public void setTypeReaderContactRoam(TypeReaderContactRoam typeReaderContactRoam) {
        this.TypeReaderContactRoam = typeReaderContactRoam;
    }


    public boolean isTagCryptogramInformationData() {return tagCryptogramInformationData;}

    public void setTagCryptogramInformationData(boolean tagCryptogramInformationData) {
        this.tagCryptogramInformationData = tagCryptogramInformationData;
    }
}
