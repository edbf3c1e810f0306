/*
 * Classifies a BaseResponse by its result code: exactly "00", or any code containing "i", counts
 * as success, and exactly "22" tells the caller to repeat the request.
 */
package com.renmelio.acquiring.network.response.processing;

import com.renmelio.acquiring.network.response.BaseResponse;

import ru.fenvavo.utils.network.Mappable;
import ru.fenvavo.utils.network.response.ResponseProcessingStrategy;

public class ResponseProcessingStrategyImpl implements ResponseProcessingStrategy {

    public final static String RESPONSE_CODE_SUCCESS = "00";
    public final static String RESPONSE_CODE_SUCCESS_WITH_INFORMATION = "i";
    public final static String RESPONSE_CODE_IN_PROGRESS = "22";

    @Override
    public boolean isSuccessful(final Mappable response) {

        // The response must be a BaseResponse with a non-null result code, or the cast or the
        // string call throws.
        String resultCode = ((BaseResponse) response).getResultCode();

        // This is contains, not equals, so a code such as "i5" also counts as success.
        return resultCode.equals(RESPONSE_CODE_SUCCESS) || resultCode.contains(RESPONSE_CODE_SUCCESS_WITH_INFORMATION);
    }

    @Override
    public boolean shouldBeRepeated(final Mappable response) {

        // Only "22" asks for a repeat, so "00" and every other code do not.
        return ((BaseResponse) response).getResultCode().equals(RESPONSE_CODE_IN_PROGRESS);
    }
}
