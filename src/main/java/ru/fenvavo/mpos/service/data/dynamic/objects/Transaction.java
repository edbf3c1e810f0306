/*
 * Plain serializable record of one card payment operation: card data, amounts, codes, receipt
 * contacts, a timestamp and a processing status. Values are set and read through accessors, with
 * no parsing annotations, so the caller fills every field. The date is copied on the way in and
 * out, and is also rendered as date, time and date-time text for display. Status arrives as an
 * enum, an integer code or a string code and is mapped to the nested Status enum.
 */
package ru.fenvavo.mpos.service.data.dynamic.objects;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Transaction implements Serializable {

    /**
     * Display patterns; each use builds a fresh SimpleDateFormat, so no formatter instance is
     * shared between calls.
     */
    private static final String VIEW_DATE_FORMAT = "dd.MM.yy";
    /**
     * Lowercase hh gives the hour on a 12-hour clock with no AM/PM marker, unlike the HH used in
     * VIEW_TIME_FORMAT.
     */
    private static final String VIEW_DATE_TIME_FORMAT = "dd.MM.yy hh:mm:ss";
    private static final String VIEW_TIME_FORMAT = "HH:mm";


    private String cardType;

    private String transactionType;

    private String cardHolderName;

    private String cardExpiryDate;

    private String authorizationCode;

    private Boolean fiscalCheckPrinted;

    private String rrn;

    /**
     * Kept private and copied in setDate and getDate so outside code cannot change the stored
     * instant through a shared Date.
     */
    private Date date;

    private Long amount;

    private Long amountAvailableToBeRefunded;

    private Integer currency3DigitCode;

    private Integer mobileTerminalId;

    private Integer operationalDayNumber;

    private Integer transactionNumber;

    private String additionalAuthorizationCode;

    private String maskedPan;

    private String checkNumber;

    private String email;

    private String phone;

    private String check;

    /**
     * Null until one of the setStatus overloads is called, or when the string overload gets null.
     */
    private Status status;

    /**
     * Each constant carries a numeric code; UNKNOWN uses -1 and is the fallback for any code that
     * matches no constant.
     */
    public enum Status {

        COMPLETED(0),

        IN_PROGRESS(1),

        NEED_MANUAL_ANALYSIS(2),

        HOST_REJECTION(3),

        WAITING_FOR_TERMINAL(4),

        HOST_TIMEOUT(5),

        AUTO_REVERSED(6),

        REVERSED(7),

        UNKNOWN(-1);

        private int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Null input gives null, text that is not an integer gives UNKNOWN, and anything else goes
         * through statusFromIntegerCode; for example "3" gives HOST_REJECTION, "abc" and "9" give
         * UNKNOWN.
         */
        public static Status statusFromStringCode(String strCode) {
            if (strCode == null) {
                return null;
            }
            int code = -1;
            try {
                code = Integer.parseInt(strCode);
            } catch (NumberFormatException ignore) {
                return UNKNOWN;
            }
            return statusFromIntegerCode(code);
        }

        /**
         * Linear scan over all constants comparing codes; a null code or an unmatched one such as
         * 12 gives UNKNOWN, and -1 also lands on UNKNOWN through its own code.
         */
        public static Status statusFromIntegerCode(Integer code) {
            if (code == null) {
                return UNKNOWN;
            }
            for (Status s : Status.values()) {
                if (s.getCode() == code) {
                    return s;
                }
            }
            return UNKNOWN;
        }

    }

    /**
     * Returns a copy, so the date must have been set first or getTime fails on null.
     */
    public Date getDate() {
        return new Date(date.getTime());
    }

    /**
     * Stores a copy of the argument; the argument must not be null.
     */
    public void setDate(Date date) {
        this.date = new Date(date.getTime());
    }

    public Long getAmount() {
        return amount;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public Integer getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public void setOperationalDayNumber(Integer operationalDayNumber) {
        this.operationalDayNumber = operationalDayNumber;
    }

    public Integer getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(Integer transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public Integer getCurrency3DigitCode() {
        return currency3DigitCode;
    }

    public void setCurrency3DigitCode(Integer currency3DigitCode) {
        this.currency3DigitCode = currency3DigitCode;
    }

    public Integer getMobileTerminalId() {
        return mobileTerminalId;
    }

    public void setMobileTerminalId(Integer mobileTerminalId) {
        this.mobileTerminalId = mobileTerminalId;
    }

    public String getAdditionalAuthorizationCode() {
        return additionalAuthorizationCode;
    }

    public void setAdditionalAuthorizationCode(String additionalAuthorizationCode) {
        this.additionalAuthorizationCode = additionalAuthorizationCode;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public Boolean getFiscalCheckPrinted() {
        return fiscalCheckPrinted;
    }

    public void setFiscalCheckPrinted(Boolean fiscalCheckPrinted) {
        this.fiscalCheckPrinted = fiscalCheckPrinted;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    /**
     * Formats the stored date as day.month.two-digit year, such as 05.03.24; needs the date to be
     * set.
     */
    public String getTransactionDate() {
        return new SimpleDateFormat(VIEW_DATE_FORMAT).format(this.date);
    }

    /**
     * Formats the stored date as 24-hour hours and minutes, such as 14:07.
     */
    public String getTransactionTime() {
        return new SimpleDateFormat(VIEW_TIME_FORMAT).format(this.date);
    }

    public Long getAmountAvailableToBeRefunded() {
        return amountAvailableToBeRefunded;
    }

    public void setAmountAvailableToBeRefunded(Long amountAvailableToBeRefunded) {
        this.amountAvailableToBeRefunded = amountAvailableToBeRefunded;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Maps an integer code to a Status; null here becomes UNKNOWN.
     */
    public void setStatus(Integer status) {
        this.status = Status.statusFromIntegerCode(status);
    }

    /**
     * Maps a string code to a Status; null here leaves the status null, unlike the Integer
     * overload.
     */
    public void setStatus(String status) {
        this.status = Status.statusFromStringCode(status);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    /**
     * Shows the date-time text followed by the raw amount, for example "05.03.24 02:07:09 1500";
     * needs the date to be set.
     */
    @Override
    public String toString() {
        return new SimpleDateFormat(Transaction.VIEW_DATE_TIME_FORMAT).format(this.date) + " " + this.amount;
    }
}
