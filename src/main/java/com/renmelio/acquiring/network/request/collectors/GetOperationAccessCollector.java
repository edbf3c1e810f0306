/*
 * Sends only OpLogin: the constructor never sets password, so OpPwd stays null and is omitted
 * unless a subclass fills it.
 */
package com.renmelio.acquiring.network.request.collectors;

import org.simpleframework.xml.Element;

public class GetOperationAccessCollector {

    @Element(name = "OpPwd", required = false)
    protected String password;

    @Element(name = "OpLogin", required = false)
    protected String login;

    public GetOperationAccessCollector(String login) {
        this.login = login;
    }
}
