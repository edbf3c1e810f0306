/*
 * Bundles registration inputs: login and password, a code and PIN, and the card reader's serial
 * number, key serial number and firmware information. Every field is fixed at construction except
 * the password, which setPassword can replace later. No value is checked here, so nulls pass
 * through unchanged to whoever reads them.
 */
package ru.fenvavo.mpos.service.authorization.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class RegisterDto extends DataTransferObject {

    private final String login;
    /**
     * Not final, unlike the other fields, so it can be replaced after construction.
     */
    private String password;

    private final String code;
    private final String pin;

    private final String serialNumber;
    private final String keySerialNumber;
    private final String cardReaderFirmwareInformation;

    public RegisterDto(final String login,
                       final String password,
                       final String code,
                       final String pin,
                       final String serialNumber,
                       final String keySerialNumber,
                       final String cardReaderFirmwareInformation) {
        this.login = login;
        this.password = password;
        this.code = code;
        this.pin = pin;
        this.serialNumber = serialNumber;
        this.keySerialNumber = keySerialNumber;
        this.cardReaderFirmwareInformation = cardReaderFirmwareInformation;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getCode() {
        return code;
    }

    public String getPin() {
        return pin;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getKeySerialNumber() {
        return keySerialNumber;
    }

    public String getCardReaderFirmwareInformation() {
        return cardReaderFirmwareInformation;
    }

}
