/*
 * Builds the PwdChange XML request: the login and session go into an AuthRequestDataCollector, and
 * the old and new passwords go into a PasswordChangeRequestDataCollector.
 */
package com.renmelio.acquiring.network.request;

import com.renmelio.acquiring.network.request.collectors.AuthRequestDataCollector;
import com.renmelio.acquiring.network.request.collectors.PasswordChangeRequestDataCollector;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import ru.fenvavo.utils.network.serialization.IgnoreRoot;

@Root(name = "PwdChange")
public class PasswordChangeRequest extends BaseRequest {
    @Element
    @IgnoreRoot
    private AuthRequestDataCollector authRequestDataCollector;
    @Element
    @IgnoreRoot
    private PasswordChangeRequestDataCollector passwordChangeRequestDataCollector;

    public PasswordChangeRequest(String login,
                                 String session,
                                 String oldPassword,
                                 String newPassword) {
        this.authRequestDataCollector = new AuthRequestDataCollector(
                login,
                null,
                session,
                null
        );

        // Both arguments are Strings, so a swapped pair still compiles; keep the old password
        // before the new one, matching the constructor's parameter order.
        this.passwordChangeRequestDataCollector = new PasswordChangeRequestDataCollector(
                oldPassword,
                newPassword
        );
    }
}
