/*
 * Result of the first activation step, holding status, message, result code and the parsed
 * ActivationFirstStepResponse.
 */
package ru.fenvavo.mpos.service.authorization;

import ru.fenvavo.mpos.service.authorization.network.ActivationFirstStepResponse;
import ru.fenvavo.mpos.service.commons.data.ResultType;

public class ActivationFirstStepOutputData extends BaseOutputActivationData<ActivationFirstStepResponse> {

    public ActivationFirstStepOutputData(ResultType status, String resultCode, String message,
                                         ActivationFirstStepResponse activationFirstStepResponse) {
        // Arguments are reordered to match the base constructor, which expects the result code
        // last.
        super(status, message, activationFirstStepResponse, resultCode);
    }
}
