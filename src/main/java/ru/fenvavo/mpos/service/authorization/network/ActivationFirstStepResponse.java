/*
 * Reply to the first activation step: the base response fields plus the code lifetime, which stays
 * null when the reply omits it.
 */
package ru.fenvavo.mpos.service.authorization.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.fenvavo.mpos.service.network.response.BaseResponse;

public class ActivationFirstStepResponse extends BaseResponse {

    /**
     * время жизни кода активации
     */
    @SerializedName("CodeLifetime")
    @Expose
    private Integer codeLifetime;

    public Integer getCodeLifetime() {
        return codeLifetime;
    }
}
