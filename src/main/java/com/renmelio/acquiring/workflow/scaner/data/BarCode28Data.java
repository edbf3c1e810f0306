/*
 * Holds the seven string fields cut from a 28-character barcode by ParserBarCode28, which
 * AppendEditText then copies into form fields. Values are stored exactly as sliced, leading zeros
 * included, with no validation.
 */
package com.renmelio.acquiring.workflow.scaner.data;

public class BarCode28Data {
    private String operationTypeCode;
    private String numberPersonalAccount;
    /**
     * Month and year are two characters each; AppendEditText joins them as month/year, so "05" and
     * "24" show as "05/24".
     */
    private String month;
    private String year;
    private String numberInvoices;
    /**
     * Seven digits with no decimal point; UtilPointAmount inserts the point from the currency
     * exponent.
     */
    private String amount;
    private String digitCode;

    public String getOperationTypeCode() {
        return operationTypeCode;
    }

    public void setOperationTypeCode(String operationTypeCode) {
        this.operationTypeCode = operationTypeCode;
    }

    public String getNumberPersonalAccount() {
        return numberPersonalAccount;
    }

    public void setNumberPersonalAccount(String numberPersonalAccount) {
        this.numberPersonalAccount = numberPersonalAccount;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getNumberInvoices() {
        return numberInvoices;
    }

    public void setNumberInvoices(String numberInvoices) {
        this.numberInvoices = numberInvoices;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDigitCode() {
        return digitCode;
    }

    public void setDigitCode(String digitCode) {
        this.digitCode = digitCode;
    }
}
