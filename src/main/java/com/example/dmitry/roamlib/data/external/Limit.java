/*
 * Mutable, serializable holder for five strings: tagT9F5A, three contactless limit amounts and a
 * currency code. The no-argument constructor leaves every field null, and the five-argument one
 * fills them all at once. Amounts stay in the string form they were given in, with no parsing or
 * validation.
 */
package com.example.dmitry.roamlib.data.external;

import java.io.Serializable;

public class Limit implements Serializable {
    /**
     * A fixed value keeps serialized Limit objects readable while the class changes compatibly.
     * Changing it makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 9094222689133373463L;
    private String tagT9F5A;
    private String contactlessTransactionLimit;
    private String cvmRequiredLimit;
    private String contactlessFloorLimit;
    private String currencyCode;

    public Limit(){

    }

    /**
     * Arguments follow field order. All five are String, so swapping two of them still compiles
     * and silently stores the values in the wrong fields.
     */
    public Limit(String tagT9F5A, String contactlessTransactionLimit, String cvmRequiredLimit, String contactlessFloorLimit, String currencyCode){
        this.tagT9F5A = tagT9F5A;
        this.contactlessTransactionLimit = contactlessTransactionLimit;
        this.cvmRequiredLimit = cvmRequiredLimit;
        this.contactlessFloorLimit = contactlessFloorLimit;
        this.currencyCode = currencyCode;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getTagT9F5A() {
        return tagT9F5A;
    }

    public void setTagT9F5A(String tagT9F5A) {
        this.tagT9F5A = tagT9F5A;
    }

    public String getContactlessTransactionLimit() {
        return contactlessTransactionLimit;
    }

    public void setContactlessTransactionLimit(String contactlessTransactionLimit) {
        this.contactlessTransactionLimit = contactlessTransactionLimit;
    }

    public String getCvmRequiredLimit() {
        return cvmRequiredLimit;
    }

    public void setCvmRequiredLimit(String cvmRequiredLimit) {
        this.cvmRequiredLimit = cvmRequiredLimit;
    }

    public String getContactlessFloorLimit() {
        return contactlessFloorLimit;
    }

    public void setContactlessFloorLimit(String contactlessFloorLimit) {
        this.contactlessFloorLimit = contactlessFloorLimit;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

}
