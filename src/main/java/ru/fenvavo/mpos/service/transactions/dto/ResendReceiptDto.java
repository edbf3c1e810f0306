/*
 * Describes a request to send a receipt again for one transaction, identified by operational day
 * number, transaction number and mobile terminal id, together with an email and a phone value.
 * Unlike the other objects in this package it has no builder and does not extend
 * DataTransferObject: those five values come through the public constructor and are final, while
 * login and session are filled later through setters.
 */
package ru.fenvavo.mpos.service.transactions.dto;

public class ResendReceiptDto {
    /**
     * Not final and not set by the constructor; getLogin() and getSession() return null until
     * setLogin and setSession are called, and the setters can overwrite them any number of times.
     */
    private String login;
    private String session;
    private final int operationalDayNumber;
    private final int transactionNumber;
    private final int mobileTerminalId;
    private final String email;
    private final String phone;

    public ResendReceiptDto(int operationalDayNumber,
                            int transactionNumber,
                            int mobileTerminalId,
                            String email,
                            String phone) {
        this.operationalDayNumber = operationalDayNumber;
        this.transactionNumber = transactionNumber;
        this.mobileTerminalId = mobileTerminalId;
        this.email = email;
        this.phone = phone;
    }

    public int getOperationalDayNumber() {
        return operationalDayNumber;
    }

    public int getTransactionNumber() {
        return transactionNumber;
    }

    public int getMobileTerminalId() {
        return mobileTerminalId;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getLogin() {
        return login;
    }

    public String getSession() {
        return session;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
