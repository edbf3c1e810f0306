package ru.fenvavo.mpos.service.authorization.util;

/**
 * Интерфейс для предоставления кодирования пароля
 */
public interface PasswordEncoder {

    /**
     * Преобразует пароль в закодированный
     *
     * @param clearPassword пароль в открытом виде
     * @return закодированный пароль
     */
    String encode(String clearPassword);
}
