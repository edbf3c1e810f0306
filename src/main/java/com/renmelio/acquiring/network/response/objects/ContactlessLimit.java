/*
 * Holds one set of contactless limit values parsed from XML by the Simple XML framework. Its five
 * optional attributes are kept as raw text with no numeric conversion. Fluent setters return this
 * for chaining. equals and hashCode cover all five fields, so a list of these limits inside AppId
 * compares by content rather than by identity.
 */
package com.renmelio.acquiring.network.response.objects;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * Represents the limit tags in the configuration data model.
 */
public class ContactlessLimit implements Serializable {

    /**
     * Fixed explicitly so the serialization identifier does not shift when members are added.
     */
    private static final long serialVersionUID = 9094222689133373463L;
    /**
     * Each attribute is optional, so a LIMIT element may carry any subset, and absent values stay
     * null. Amounts and the currency code are compared as text, so "0100" and "100" count as
     * different values.
     */
    @Attribute(name = "T9F5A", required = false)
    private String tagT9F5A;
    @Attribute(name = "CTL", required = false)
    private String contactlessTransactionLimit;
    @Attribute(name = "CVMRL", required = false)
    private String cvmRequiredLimit;
    @Attribute(name = "CFL", required = false)
    private String contactlessFloorLimit;
    @Attribute(name = "CD3", required = false)
    private String currencyCode;


    /**
     * Each setter stores its argument unchanged, including null, and returns this so calls can be
     * chained.
     */
    public ContactlessLimit tagT9F5A(String tagT9F5A) {
        this.tagT9F5A = tagT9F5A;
        return this;
    }

    public ContactlessLimit contactlessTransactionLimit(String contactlessTransactionLimit) {
        this.contactlessTransactionLimit = contactlessTransactionLimit;
        return this;
    }

    public ContactlessLimit cvmRequiredLimit(String cvmRequiredLimit) {
        this.cvmRequiredLimit = cvmRequiredLimit;
        return this;
    }

    public ContactlessLimit contactlessFloorLimit(String contactlessFloorLimit) {
        this.contactlessFloorLimit = contactlessFloorLimit;
        return this;
    }

    public ContactlessLimit currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public String getTagT9F5A() {
        return tagT9F5A;
    }

    public String getContactlessTransactionLimit() {
        return contactlessTransactionLimit;
    }

    public String getCvmRequiredLimit() {
        return cvmRequiredLimit;
    }

    public String getContactlessFloorLimit() {
        return contactlessFloorLimit;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public boolean equals(Object o) {
        // Fields are compared in declaration order, stopping at the first mismatch. Two nulls
        // count as equal, and getClass excludes subclasses.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactlessLimit that = (ContactlessLimit) o;

        if (tagT9F5A != null ? !tagT9F5A.equals(that.tagT9F5A) : that.tagT9F5A != null)
            return false;
        if (contactlessTransactionLimit != null ? !contactlessTransactionLimit.equals(that.contactlessTransactionLimit) : that.contactlessTransactionLimit != null)
            return false;
        if (cvmRequiredLimit != null ? !cvmRequiredLimit.equals(that.cvmRequiredLimit) : that.cvmRequiredLimit != null)
            return false;
        if (contactlessFloorLimit != null ? !contactlessFloorLimit.equals(that.contactlessFloorLimit) : that.contactlessFloorLimit != null)
            return false;
        return currencyCode != null ? currencyCode.equals(that.currencyCode) : that.currencyCode == null;

    }

    @Override
    public int hashCode() {
        // Example: with only currencyCode set, the first four steps give 0 and the result is that
        // string's hash. A value in tagT9F5A alone is multiplied by 31 four times, with int
        // overflow wrapping.
        int result = tagT9F5A != null ? tagT9F5A.hashCode() : 0;
        result = 31 * result + (contactlessTransactionLimit != null ? contactlessTransactionLimit.hashCode() : 0);
        result = 31 * result + (cvmRequiredLimit != null ? cvmRequiredLimit.hashCode() : 0);
        result = 31 * result + (contactlessFloorLimit != null ? contactlessFloorLimit.hashCode() : 0);
        result = 31 * result + (currencyCode != null ? currencyCode.hashCode() : 0);
        return result;
    }

}
