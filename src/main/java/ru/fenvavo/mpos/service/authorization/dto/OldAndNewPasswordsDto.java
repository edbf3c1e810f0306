/*
 * Carries a password change. Both passwords come in through the constructor, while login and
 * session stay null until their setters are called. All four fields remain mutable, so any holder
 * of the object can change them before it is used.
 */
package ru.fenvavo.mpos.service.authorization.dto;

import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class OldAndNewPasswordsDto extends DataTransferObject {

    private String oldPassword;

    private String newPassword;

    private String login;

    private String session;

    public OldAndNewPasswordsDto(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
