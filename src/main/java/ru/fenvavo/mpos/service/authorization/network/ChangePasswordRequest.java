/*
 * Password change request with XML root PwdChange. It is built from identity data, the login and
 * session, and from the old and new passwords. Both constructors produce the same content, one
 * from separate strings and one from an OldAndNewPasswordsDto. Only Simple XML annotations appear,
 * with no Gson or JsonPath ones.
 */
package ru.fenvavo.mpos.service.authorization.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.authorization.dto.OldAndNewPasswordsDto;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.PasswordChangeRequestDataCollector;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "PwdChange")
public class ChangePasswordRequest extends BaseRequest {

    @IgnoreRoot
    @Element
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;

    @IgnoreRoot
    @Element
    private PasswordChangeRequestDataCollector passwordChangeRequestDataCollector;

    public ChangePasswordRequest(final String login,
                                 final String session,
                                 final String oldPassword,
                                 final String newPassword) {
        // Login and session fill the first and third slots. The password slot and the slot
        // AuthorizationRequest uses for a token are null, since the old password goes in the
        // change collector instead.
        this.authorizationRequestDataCollector = new AuthorizationRequestDataCollector(login, null, session, null);
        this.passwordChangeRequestDataCollector = new PasswordChangeRequestDataCollector(oldPassword, newPassword);
    }

    public ChangePasswordRequest(final OldAndNewPasswordsDto oldAndNewPasswordsDto) {
        // Same slot layout as the string constructor, with the values read from the DTO.
        this.authorizationRequestDataCollector = new AuthorizationRequestDataCollector(oldAndNewPasswordsDto.getLogin(),
                null, oldAndNewPasswordsDto.getSession(), null);
        this.passwordChangeRequestDataCollector = new PasswordChangeRequestDataCollector(oldAndNewPasswordsDto.getOldPassword(),
                oldAndNewPasswordsDto.getNewPassword());
    }
}
