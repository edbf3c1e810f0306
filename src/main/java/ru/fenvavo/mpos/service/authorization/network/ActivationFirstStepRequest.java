/*
 * First activation request, mapped to /json/Activation; it sends only the type, destination and
 * version data from the base class.
 */
package ru.fenvavo.mpos.service.authorization.network;

import ru.fenvavo.mpos.service.authorization.dto.ActivationDto;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath("/json/Activation")
public class ActivationFirstStepRequest extends BaseActivationRequest {

    public ActivationFirstStepRequest(final ActivationDto activationDto) {
        super(activationDto);
    }
}
