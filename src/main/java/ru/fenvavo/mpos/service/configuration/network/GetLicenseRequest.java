/*
 * Request with no body of its own, tagged with its JSON path and carrying no XML root annotation.
 */
package ru.fenvavo.mpos.service.configuration.network;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath("/json/GetLicense")
public class GetLicenseRequest extends BaseRequest {
}
