/*
 * Carries a login, a password and a full name between authorization steps. Login and full name are
 * fixed at construction, while the password can be replaced through its setter. onlineTag is not a
 * constructor argument and stays null until set.
 */
package ru.fenvavo.mpos.service.authorization.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class LoginAndPasswordDto extends DataTransferObject {

    private final String login;

    private String password;

    private final String fullName;

    private Boolean onlineTag;

    public LoginAndPasswordDto(String login, String password, String fullName) {
        this.login = login;
        this.password = password;
        this.fullName = fullName;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullName() {
        return fullName;
    }

    public Boolean getOnlineTag() {
        return onlineTag;
    }

    public void setOnlineTag(Boolean onlineTag) {
        this.onlineTag = onlineTag;
    }
}
