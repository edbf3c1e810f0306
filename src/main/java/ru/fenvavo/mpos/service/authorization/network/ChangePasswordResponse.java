/*
 * Maps a PwdChange XML reply onto inherited session fields, ignoring unknown elements.
 */
package ru.fenvavo.mpos.service.authorization.network;

import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

@Root(name = "PwdChange", strict = false)
public class ChangePasswordResponse extends BaseSessionResponse {
}
