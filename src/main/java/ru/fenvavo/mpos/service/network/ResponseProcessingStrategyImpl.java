/*
 * Classifies server replies by the result code of a BaseResponse, deciding whether a reply counts
 * as a success and whether the request should be repeated.
 */
package ru.fenvavo.mpos.service.network;

import ru.fenvavo.mpos.service.network.response.BaseResponse;
import ru.fenvavo.utils.network.Mappable;
import ru.fenvavo.utils.network.response.ResponseProcessingStrategy;

public class ResponseProcessingStrategyImpl implements ResponseProcessingStrategy {

    private static final String RESPONSE_CODE_SUCCESS = "00";

    private static final String RESPONSE_CODE_SUCCESS_WITH_INFORMATION = "i";

    private static final String RESPONSE_CODE_IN_PROGRESS_1 = "22";
    private static final String RESPONSE_CODE_IN_PROGRESS_2 = "022";

    @Override
    public boolean isSuccessful(Mappable response) {
        // Requires the response to be a BaseResponse with a non-null result code.
        final String responseCode = ((BaseResponse) response).getResultCode();

        // An exact "00" is a success, and so is any code containing "i", such as "i05".
        return responseCode.equals(RESPONSE_CODE_SUCCESS) || responseCode.contains(RESPONSE_CODE_SUCCESS_WITH_INFORMATION);
    }

    @Override
    public boolean shouldBeRepeated(Mappable response) {
        final String responseCode = ((BaseResponse) response).getResultCode();

        // Only an exact "22" or "022" asks for a repeat; "0022" does not.
        return responseCode.equals(RESPONSE_CODE_IN_PROGRESS_1) || responseCode.equals(RESPONSE_CODE_IN_PROGRESS_2);
    }
}
