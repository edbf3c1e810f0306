/*
 * Mutable holder for card-reader identification and credential strings. Each of the seven fields
 * has a plain getter and a fluent setter that assigns the field and returns the same instance, so
 * several values can be set in one chained expression. Fields start as null and nothing here
 * validates them.
 */
package ru.fenvavo.mpos.service.commons.data;

/**
 * Extends the empty DataTransferObject type and adds nothing beyond field access.
 */
public class CardReaderInformationDto extends DataTransferObject {
    private String code;
    private String pin;
    private String login;
    private String session;
    private String keySerialNumber;
    private String serialNumber;
    private String firmwareInformation;

    public String getCode() {
        return code;
    }

    /**
     * Each fluent setter mutates this object and returns it rather than a copy, so every link in a
     * chain writes to one instance; passing null simply clears the field.
     */
    public CardReaderInformationDto code(String code) {
        this.code = code;
        return this;
    }

    public String getPin() {
        return pin;
    }

    public CardReaderInformationDto pin(String pin) {
        this.pin = pin;
        return this;
    }

    public String getLogin() {
        return login;
    }

    public CardReaderInformationDto login(String login) {
        this.login = login;
        return this;
    }

    public String getSession() {
        return session;
    }

    public CardReaderInformationDto session(String session) {
        this.session = session;
        return this;
    }

    public String getKeySerialNumber() {
        return keySerialNumber;
    }

    public CardReaderInformationDto keySerialNumber(String keySerialNumber) {
        this.keySerialNumber = keySerialNumber;
        return this;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public CardReaderInformationDto serialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
        return this;
    }

    public String getFirmwareInformation() {
        return firmwareInformation;
    }

    public CardReaderInformationDto firmwareInformation(String firmwareInformation) {
        this.firmwareInformation = firmwareInformation;
        return this;
    }
}
