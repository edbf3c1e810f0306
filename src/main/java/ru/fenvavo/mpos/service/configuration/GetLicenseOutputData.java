/*
 * Result of a license request: a BaseOutputData typed to GetLicenseResponse that adds no fields or
 * behaviour and passes all three values to the parent constructor.
 */
package ru.fenvavo.mpos.service.configuration;

import ru.fenvavo.mpos.service.commons.data.BaseOutputData;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.configuration.network.GetLicenseResponse;

public class GetLicenseOutputData extends BaseOutputData<GetLicenseResponse> {
    public GetLicenseOutputData(ResultType resultType, String description, GetLicenseResponse response) {
        super(resultType, description, response);
    }
}
