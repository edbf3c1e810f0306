/*
 * Maps a Reversal reply by reusing the ConfirmResponse fields without additions.
 */
package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Root;

@Root(name = "Reversal", strict = false)
public class ReversalContinueResponse extends ConfirmResponse {
}
