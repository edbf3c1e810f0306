/*
 * Maps a CloseSession XML reply onto inherited base response fields, ignoring unknown elements.
 */
package ru.fenvavo.mpos.service.authorization.network;

import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.response.BaseResponse;

@Root(name = "CloseSession", strict = false)
public class LogOutResponse extends BaseResponse {
}
