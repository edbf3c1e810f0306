/*
 * Mutable holder of four string fields, set one at a time. Nothing here checks their length or
 * digits, and each getter returns null until its setter has run. Keeping the values as strings
 * preserves any leading zeros that a number would drop.
 */
package com.renmelio.acquiring.workflow.scaner.data;

/**
 * Fields of a 12-character barcode, kept as the raw substrings cut out by ParserBarCode12.
 */
public class BarCode12Data {
    private String regionCode;
    private String cityCode;
    private String recipientCode;
    private String digitCode;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getRecipientCode() {
        return recipientCode;
    }

    public void setRecipientCode(String recipientCode) {
        this.recipientCode = recipientCode;
    }

    public String getDigitCode() {
        return digitCode;
    }

    public void setDigitCode(String digitCode) {
        this.digitCode = digitCode;
    }
}
