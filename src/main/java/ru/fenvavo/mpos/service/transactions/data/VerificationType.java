package ru.fenvavo.mpos.service.transactions.data;

/**
 * Тип верификации
 *
 * SIGN - по подписи
 * PIN - по PIN
 * NO_SIGN_NO_PIN - без подписи и без PIN
 */
public enum VerificationType {
    /**
     * Callers switching on this must handle all three values.
     */
    SIGN, PIN, NO_SIGN_NO_PIN
}
