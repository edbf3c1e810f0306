/*
 * Second activation request, mapped to /json/ActivationCheck. It sends the DTO's code along with
 * the base class's type, destination and version data; a DTO built without a code leaves the field
 * null.
 */
package ru.fenvavo.mpos.service.authorization.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.authorization.dto.ActivationDto;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath("/json/ActivationCheck")
public class ActivationSecondStepRequest extends BaseActivationRequest {

    @SerializedName("Code")
    @Expose
    private String activationCode;

    public ActivationSecondStepRequest(final ActivationDto activationDto) {
        super(activationDto);
        this.activationCode = activationDto.getActivationCode();
    }
}
