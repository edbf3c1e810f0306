/*
 * Maps PaymentAdviceType to and from XML: read hands the attribute or text string to getByCode,
 * and write returns the constant's getCode for output.
 */
package ru.fenvavo.mpos.service.network.xml.transform;

import org.simpleframework.xml.transform.Transform;

import ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType;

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
