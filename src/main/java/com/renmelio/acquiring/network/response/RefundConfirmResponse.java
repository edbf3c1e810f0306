/*
 * Maps a Return reply by reusing every field of ConfirmResponse unchanged.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Root;

@Root(name = "Return", strict = false)
public class RefundConfirmResponse extends ConfirmResponse {
}
