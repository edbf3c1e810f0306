/*
 * Holds one transaction record bound from XML attributes by the Simple XML framework, each field
 * tied to a short attribute name. Every attribute is optional, so any attribute missing from the
 * element leaves its field null, boxed numbers and Booleans included. There are no setters: values
 * arrive only through the framework's field binding, so callers must null-check what each getter
 * returns. Status arrives twice, as an enum in "st" and as text in "sts".
 */
package ru.fenvavo.mpos.service.transactions.data;

import org.simpleframework.xml.Attribute;

public class ObjectTransaction {
    /**
     * Operational day and transaction number come from "opd" and "tnm"; both are boxed, so a
     * missing attribute reads as null rather than 0.
     */
    @Attribute(name = "opd", required = false)
    private Integer operationalDayNumber;

    @Attribute(name = "tnm", required = false)
    private Integer transactionNumber;

    /**
     * Bound straight to the enum by the XML framework; this class never calls
     * ExtendedTransactionType.getByCode, so that method's UNKNOWN fallback is not applied here.
     */
    @Attribute(name = "tp", required = false)
    private ExtendedTransactionType transactionType;

    /**
     * Long rather than long, so an element without "sm" yields null, not zero.
     */
    @Attribute(name = "sm", required = false)
    private Long amount;

    @Attribute(name = "stm", required = false)
    private String transactionDate;

    @Attribute(name = "gmt", required = false)
    private String gmt;

    /**
     * Two result pairs, "rc"/"rs" for the result and "hrc"/"hrs" for the host result, all kept as
     * raw text.
     */
    @Attribute(name = "rc", required = false)
    private String resultCode;

    @Attribute(name = "rs", required = false)
    private String resultString;

    @Attribute(name = "hrc", required = false)
    private String hostResultCode;

    @Attribute(name = "hrs", required = false)
    private String hostResultString;

    @Attribute(name = "cr", required = false)
    private String currencyCode;

    /**
     * Card fields "mpan", "expd", "tpan" and "hnm" are plain strings with no format checks here.
     */
    @Attribute(name = "mpan", required = false)
    private String pan;

    @Attribute(name = "expd", required = false)
    private String expiryDate;

    @Attribute(name = "tpan", required = false)
    private String cardType;

    @Attribute(name = "email", required = false)
    private String email;

    @Attribute(name = "phone", required = false)
    private String phone;

    @Attribute(name = "hnm", required = false)
    private String cardHolderName;

    /**
     * Enum form of the status; "sts" below is a separate text field, and the class does not
     * reconcile the two.
     */
    @Attribute(name = "st", required = false)
    private TransactionStatus transactionStatus;

    @Attribute(name = "sts", required = false)
    private String transactionStatusAsString;

    /**
     * Boolean wrappers, so a missing "apch" or "fch" gives null, which callers must not unbox
     * directly.
     */
    @Attribute(name = "apch", required = false)
    private Boolean accessPrintCheck;

    @Attribute(name = "fch", required = false)
    private Boolean fiscalCheck;

    /**
     * The "psn", "chdn", "inn", "chnm" and "gnm" values are stored exactly as read.
     */
    @Attribute(name = "psn", required = false)
    private String serialNumberPrinter;

    @Attribute(name = "chdn", required = false)
    private String numberDoc;

    @Attribute(name = "inn", required = false)
    private String inn;

    @Attribute(name = "chnm", required = false)
    private String numberCheck;

    @Attribute(name = "gnm", required = false)
    private String nameCheck;

    /**
     * Getters return the fields as bound, with no defaults substituted for missing attributes.
     */
    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public ExtendedTransactionType getTransactionType() {
        return transactionType;
    }

    public Long getAmount() {
        return amount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getGmt() {
        return gmt;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultString() {
        return resultString;
    }

    public String getHostResultCode() {
        return hostResultCode;
    }

    public String getHostResultString() {
        return hostResultString;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getPan() {
        return pan;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getCardType() {
        return cardType;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionStatusAsString() {
        return transactionStatusAsString;
    }

    public Boolean getAccessPrintCheck() {
        return accessPrintCheck;
    }

    public Boolean getFiscalCheck() {
        return fiscalCheck;
    }

    public String getSerialNumberPrinter() {
        return serialNumberPrinter;
    }

    public String getNumberDoc() {
        return numberDoc;
    }

    public String getInn() {
        return inn;
    }

    public String getNumberCheck() {
        return numberCheck;
    }

    public String getNameCheck() {
        return nameCheck;
    }
}
