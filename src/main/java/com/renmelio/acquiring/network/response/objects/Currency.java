/*
 * Maps a currency element whose four attributes, snm, code, nm and exp, carry no required flag and
 * so are mandatory. Parsing fails if any of them is missing or if exp does not convert to an
 * integer. Setters return this for chaining, and equals and hashCode compare all four fields.
 */
package com.renmelio.acquiring.network.response.objects;

import org.simpleframework.xml.Attribute;

public class Currency {
    @Attribute(name = "snm")
    private String shortName;
    @Attribute(name = "code")
    private String code;
    @Attribute(name = "nm")
    private String name;
    /**
     * Boxed, so a hand-built instance may leave the exponent null, and equals and hashCode both
     * accept that.
     */
    @Attribute(name = "exp")
    private Integer exponent;

    public String getCode() {
        return code;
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

    public Currency setCode(String code) {
        this.code = code;
        return this;
    }

    public Currency setName(String name) {
        this.name = name;
        return this;
    }

    public Currency setShortName(String shortName) {
        this.shortName = shortName;
        return this;
    }

    public Currency setExponent(Integer exponent) {
        this.exponent = exponent;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Currency currency = (Currency) o;

        if (code != null ? !code.equals(currency.code) : currency.code != null) return false;
        if (name != null ? !name.equals(currency.name) : currency.name != null) return false;
        if (shortName != null ? !shortName.equals(currency.shortName) : currency.shortName != null)
            return false;
        return exponent != null ? exponent.equals(currency.exponent) : currency.exponent == null;

    }

    @Override
    public int hashCode() {
        // Hashes in the order code, name, shortName, exponent, which is not the order the fields
        // are declared. Example: with only exponent 2 set, the result is 31 * 0 + 2 = 2.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (shortName != null ? shortName.hashCode() : 0);
        result = 31 * result + (exponent != null ? exponent.hashCode() : 0);
        return result;
    }

}
