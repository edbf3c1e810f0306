/*
 * Holds the four credential fields shared by requests; each is optional and is written only when
 * non-null.
 */
package com.renmelio.acquiring.network.request.collectors;

import org.simpleframework.xml.Element;

public class AuthRequestDataCollector {

    @Element(name = "OpLogin", required = false)
    protected String login;

    @Element(name = "OpPwd", required = false)
    protected String password;

    @Element(name = "Session", required = false)
    protected String session;

    @Element(name = "Token", required = false)
    protected String token;

    /**
     * Leaves all four fields null, so none of the elements is written unless a subclass sets them.
     */
    protected AuthRequestDataCollector() {

    }

    public AuthRequestDataCollector(String login, String password, String session, String token) {
        this.login = login;
        this.password = password;
        this.session = session;
        this.token = token;
    }

}
