/*
 * Gson-mapped reply that carries the license string from the JSON field License; the field stays
 * null when the JSON omits it.
 */
package ru.fenvavo.mpos.service.configuration.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.network.response.BaseResponse;

public class GetLicenseResponse extends BaseResponse {

    @SerializedName("License")
    @Expose
    private String license;


    public String getLicense() {
        return license;
    }

}
