/*
 * Maps strings to PaymentAdviceType through getByCode and writes the enum's code back.
 * CustomMatcher returns it for fields declared as PaymentAdviceType.
 */
package com.renmelio.acquiring.network.common.transform;

import com.renmelio.acquiring.network.response.enums.PaymentAdviceType;

import org.simpleframework.xml.transform.Transform;

public class PaymentAdviceTypeTransform implements Transform<PaymentAdviceType> {

    @Override
    public PaymentAdviceType read(String value) throws Exception {
        return PaymentAdviceType.getByCode(value);
    }

    @Override
    public String write(PaymentAdviceType value) throws Exception {
        return value.getCode();
    }

}
