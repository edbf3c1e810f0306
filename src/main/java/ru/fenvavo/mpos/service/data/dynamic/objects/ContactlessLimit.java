/*
 * Holds one set of contactless limit values, kept as unparsed strings and mapped to JSON keys
 * prefixed with "@" and to matching optional XML attributes. The fluent methods set one field and
 * return this, so a limit can be built in a single chain. equals and hashCode both compare all
 * five fields, so two limits with the same values behave as one in sets and as map keys.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class ContactlessLimit implements Serializable {
    private static final long serialVersionUID = 9094222689133373463L;

    @SerializedName("@T9F5A")
    @Expose
    @Attribute(name = "T9F5A", required = false)
    private String tagT9F5A;

    @SerializedName("@CTL")
    @Expose
    @Attribute(name = "CTL", required = false)
    private String contactlessTransactionLimit;

    @SerializedName("@CVMRL")
    @Expose
    @Attribute(name = "CVMRL", required = false)
    private String cvmRequiredLimit;

    @SerializedName("@CFL")
    @Expose
    @Attribute(name = "CFL", required = false)
    private String contactlessFloorLimit;

    @SerializedName("@CD3")
    @Expose
    @Attribute(name = "CD3", required = false)
    private String currencyCode;

    /**
     * Fluent setters: new ContactlessLimit().tagT9F5A(x).currencyCode(y) sets two fields and
     * leaves the other three null; each call returns the same instance rather than a copy.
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

    /**
     * Two limits are equal only when they are the same class and every field matches, with two
     * nulls counting as a match; comparing getClass means a subclass instance never equals a plain
     * ContactlessLimit.
     */
    @Override
    public boolean equals(Object o) {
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

    /**
     * Combines the field hashes in the same order as equals, treating null as 0: result starts as
     * the first field's hash, then each next field does result = 31 * result + hash, with int
     * overflow wrapping. If every field is null the hash is 0.
     */
    @Override
    public int hashCode() {
        int result = tagT9F5A != null ? tagT9F5A.hashCode() : 0;
        result = 31 * result + (contactlessTransactionLimit != null ? contactlessTransactionLimit.hashCode() : 0);
        result = 31 * result + (cvmRequiredLimit != null ? cvmRequiredLimit.hashCode() : 0);
        result = 31 * result + (contactlessFloorLimit != null ? contactlessFloorLimit.hashCode() : 0);
        result = 31 * result + (currencyCode != null ? currencyCode.hashCode() : 0);
        return result;
    }
}
