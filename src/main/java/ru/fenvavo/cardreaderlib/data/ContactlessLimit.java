/*
 * Holds one set of contactless limits and its currency code as five plain strings; ApplicationId
 * keeps a list of these, one per entry. No equals or hashCode is defined, so two limits with equal
 * values still compare unequal.
 */
package ru.fenvavo.cardreaderlib.data;

import java.io.Serializable;

public class ContactlessLimit implements Serializable {
    /**
     * Changing this value breaks deserialization of instances stored under the old value.
     */
    private static final long serialVersionUID = 9094222689133373463L;

    private String tagT9F5A;
    /**
     * Amounts are kept as text; no parsing, range check or comparison is done here, so callers
     * must do any numeric work.
     */
    private String contactlessTransactionLimit;
    private String cvmRequiredLimit;
    private String contactlessFloorLimit;
    private String currencyCode;

    /**
     * All five parameters are Strings passed by position, so their order must match the field
     * order exactly.
     */
    public ContactlessLimit(String tagT9F5A, String contactlessTransactionLimit, String cvmRequiredLimit, String contactlessFloorLimit, String currencyCode) {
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
