/*
 * Second-step reply with no fields beyond those of BaseResponse.
 */
package ru.fenvavo.mpos.service.authorization.network;

import ru.fenvavo.mpos.service.network.response.BaseResponse;

public class ActivationSecondStepResponse extends BaseResponse {
}
