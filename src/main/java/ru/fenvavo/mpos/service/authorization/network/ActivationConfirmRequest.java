/*
 * Final activation request, mapped to /json/ActivationConfirm. It adds the code and the password
 * to the type, destination and version data set by the base class.
 */
package ru.fenvavo.mpos.service.authorization.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.authorization.dto.ActivationDto;
import ru.fenvavo.utils.network.serialization.JsonPath;

@JsonPath("/json/ActivationConfirm")
public class ActivationConfirmRequest extends BaseActivationRequest {

    @SerializedName("Code")
    @Expose
    private String activationCode;

    @SerializedName("OpPwd")
    @Expose
    private String password;

    public ActivationConfirmRequest(final ActivationDto activationDto) {
        super(activationDto);
        this.activationCode = activationDto.getActivationCode();
        // Null when the DTO was built without a password, e.g. through its three-argument
        // constructor.
        this.password = activationDto.getPassword();
    }
}
