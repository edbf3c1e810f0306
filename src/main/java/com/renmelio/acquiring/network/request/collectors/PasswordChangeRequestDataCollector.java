/*
 * Holds the old and new password as the optional OldPwd and NewPwd elements. The class is final,
 * both fields are set only by the constructor, and neither value is compared or validated here.
 */
package com.renmelio.acquiring.network.request.collectors;

import org.simpleframework.xml.Element;

/**
 * Сбор данных для изменения пароля.
 */
public final class PasswordChangeRequestDataCollector {

    /**
     * Старый пароль.
     */
    @Element(name = "OldPwd", required = false)
    private String oldPassword;

    /**
     * Новый пароль.
     */
    @Element(name = "NewPwd", required = false)
    private String newPassword;

    public PasswordChangeRequestDataCollector(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
