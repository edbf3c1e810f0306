/*
 * Carries the inputs of an activation exchange. The operation type and destination are always set,
 * while the code and password come only through the longer constructors. The three constructors
 * differ only in how many of these values they take and leave the rest null; only the password can
 * be changed afterwards, through setPassword.
 */
package ru.fenvavo.mpos.service.authorization.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

public class ActivationDto extends DataTransferObject {

    /**
     * Тип операции активации
     */
    private final ActivationType activationType;

    /**
     * получатель кода активации
     */
    private final String destination;

    /**
     * код активации
     */
    private final String activationCode;

    /**
     * Пароль для изменения
     */
    private String password;

    /**
     * Enough for ActivationFirstStepRequest, which reads only the type and destination; code and
     * password are null.
     */
    public ActivationDto(final ActivationType activationType, String destination) {
        this.activationType = activationType;
        this.destination = destination;
        this.activationCode = null;
        this.password = null;
    }

    /**
     * Adds the code that ActivationSecondStepRequest sends; the password stays null until it is
     * set.
     */
    public ActivationDto(final ActivationType activationType, String destination, String code) {
        this.activationType = activationType;
        this.destination = destination;
        this.activationCode = code;
        this.password = null;
    }

    /**
     * ActivationConfirmRequest reads all four of these values.
     */
    public ActivationDto(final ActivationType activationType, String destination, String code, String password) {
        this.activationType = activationType;
        this.destination = destination;
        this.activationCode = code;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public ActivationType getActivationType() {
        return activationType;
    }

    public String getDestination() {
        return destination;
    }

    public String getActivationCode() {
        return activationCode;
    }
}
