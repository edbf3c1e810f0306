/*
 * Maps a Hold reply that adds nothing to the fields of BaseResponse.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Root;

@Root(name = "Hold", strict = false)
public class ProlongSessionResponse extends BaseResponse {
    //nothing inside
}
