/*
 * Maps a CloseSession reply that carries only the shared BaseResponse header.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Root;

@Root(name = "CloseSession", strict = false)
public class CloseSessionResponse extends BaseResponse {
}
