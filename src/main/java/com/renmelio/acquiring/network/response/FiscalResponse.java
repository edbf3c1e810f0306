package com.renmelio.acquiring.network.response;

import org.simpleframework.xml.Root;

/**
 * Reply to the Fiscal request: only the common envelope fields.
 */
@Root(name = "Fiscal", strict = false)
public class FiscalResponse extends BaseResponse {
}
