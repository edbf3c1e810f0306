/*
 * Common body of the three activation requests. It copies the activation type and destination from
 * the DTO and attaches version data for the OS, application version and phone info. Only Gson
 * annotations appear here, so these values map to the JSON keys Type and Destination; subclasses
 * add the code or password and choose the path.
 */
package ru.fenvavo.mpos.service.authorization.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.authorization.dto.ActivationDto;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.network.request.BaseRequest;
import ru.fenvavo.mpos.service.network.request.collectors.VersionRequestDataCollector;
import ru.fenvavo.mpos.service.network.request.enums.VersionDataType;
import ru.fenvavo.utils.network.serialization.IgnoreRoot;

public class BaseActivationRequest extends BaseRequest {

    @SerializedName("Type")
    @Expose
    private ActivationType activationType;

    @SerializedName("Destination")
    @Expose
    private String destination;

    @Expose
    @IgnoreRoot
    private VersionRequestDataCollector versionRequestDataCollector;

    public BaseActivationRequest(final ActivationDto activationDto) {
        this.activationType = activationDto.getActivationType();
        this.destination = activationDto.getDestination();
        // A new collector per request, asking for the same three version kinds that
        // AuthorizationRequest sends.
        this.versionRequestDataCollector = new VersionRequestDataCollector(VersionDataType.OS, VersionDataType.APPLICATION_VERSION, VersionDataType.PHONE_INFO);
    }
}
