/*
 * Login request with root OpenSession2 in XML and path /json/OpenSession2 in JSON. It combines
 * credential data, version data for the OS, application version and phone info, and an Online
 * flag. One constructor takes login, password and token and leaves Online true. The other reads
 * the login and password from a LoginAndPasswordDto, copies its online tag and passes no token.
 */
package ru.fenvavo.mpos.service.authorization.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.authorization.dto.LoginAndPasswordDto;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.AuthorizationRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.collectors.VersionRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.enums.VersionDataType;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;
import ru.fenvavo.utils.network.serialization.JsonPath;

@Root(name = "OpenSession2")
@JsonPath("/json/OpenSession2")
public class AuthorizationRequest extends BaseRequest {

    @Expose
    @Element
    @IgnoreRoot
    private AuthorizationRequestDataCollector authorizationRequestDataCollector;

    @Expose
    @Element
    @IgnoreRoot
    private VersionRequestDataCollector versionRequestDataCollector;

    /**
     * Defaults to true. The field initializer runs before a constructor body, so the DTO
     * constructor's assignment overrides it, even with null.
     */
    @Element(name = "Online", required = false)
    @SerializedName("Online")
    @Expose
    protected Boolean online = true;

    public AuthorizationRequest(final String login,
                                final String password,
                                final String token) {
        // The third slot, which ChangePasswordRequest fills with a session, is null here because
        // no session exists before login.
        this.authorizationRequestDataCollector = new AuthorizationRequestDataCollector(login,
                password, null, token);
        this.versionRequestDataCollector = new VersionRequestDataCollector(VersionDataType.OS, VersionDataType.APPLICATION_VERSION, VersionDataType.PHONE_INFO);
    }

    public AuthorizationRequest(final LoginAndPasswordDto loginAndPasswordDto) {
        this.online = loginAndPasswordDto.getOnlineTag();
        // Both the third and fourth slots are null, so this path sends no token, unlike the
        // three-argument constructor.
        this.authorizationRequestDataCollector = new AuthorizationRequestDataCollector(loginAndPasswordDto.getLogin(), loginAndPasswordDto.getPassword(),
                null, null);
        this.versionRequestDataCollector = new VersionRequestDataCollector(VersionDataType.OS, VersionDataType.APPLICATION_VERSION, VersionDataType.PHONE_INFO);
    }
}
