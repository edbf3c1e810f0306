/*
 * Request with no body of its own, mapped to the XML root element Test and tagged with its JSON
 * path.
 */
package ru.fenvavo.mpos.service.configuration.network;

import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.utils.network.serialization.JsonPath;

@Root(name = "Test")
@JsonPath("/json/TestConnection")
public class CheckConnectionRequest extends BaseRequest {
}
