/*
 * Describes a currency read from JSON or XML, with fluent methods for building one in code.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Attribute;

public class Currency {

    /**
     * None of these attributes sets required = false, so Simple XML demands all four and fails on
     * a missing one; Gson has no such check and leaves absent ones null.
     */
    @SerializedName("@code")
    @Expose
    @Attribute(name = "code")
    private Integer currency3DigitCode;

    @SerializedName("@nm")
    @Expose
    @Attribute(name = "nm")
    private String name;

    @SerializedName("@snm")
    @Expose
    @Attribute(name = "snm")
    private String shortName;

    /**
     * Boxed Integer like the code above, so an unset value is null and unboxing it into an int
     * throws NullPointerException.
     */
    @SerializedName("@exp")
    @Expose
    @Attribute(name = "exp")
    private Integer exponent;

    public Integer getCurrency3DigitCode() {
        return currency3DigitCode;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public Integer getExponent() {
        return exponent;
    }

    public Currency currency3DigitCode(Integer currency3DigitCode) {
        this.currency3DigitCode = currency3DigitCode;
        return this;
    }

    public Currency name(String name) {
        this.name = name;
        return this;
    }

    public Currency shortName(String shortName) {
        this.shortName = shortName;
        return this;
    }

    public Currency exponent(Integer exponent) {
        this.exponent = exponent;
        return this;
    }

}
