/*
 * Result of the second activation step, holding status, message, result code and the parsed
 * ActivationSecondStepResponse.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.authorization.network.ActivationSecondStepResponse;
import ru.fenvavo.mpos.service.commons.data.ResultType;

public class ActivationSecondStepOutputData extends BaseOutputActivationData<ActivationSecondStepResponse> {

    public ActivationSecondStepOutputData(ResultType status, String resultCode, String message,
                                          ActivationSecondStepResponse activationSecondStepResponse) {
        // Arguments are reordered to match the base constructor, which expects the result code
        // last.
        super(status, message, activationSecondStepResponse, resultCode);
    }
}
