/*
 * Maps PaymentType to and from the text of an XML element for the simpleframework Serializer, with
 * "true" standing for cash and "false" for card.
 */
package ru.fenvavo.mpos.service.network.request;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;

/**
 * Преобразователь объекта типа {@link PaymentType} в хмл-строку и обратно. Данный преобразователь должен быть
 * зарегистрирован в {@link org.simpleframework.xml.Serializer}.
 */
public class PaymentTypeConverter implements Converter<PaymentType> {

    @Override
    public PaymentType read(InputNode node) throws Exception {
        // A missing or empty node gives UNKNOWN; otherwise only the exact text "true" gives CASH,
        // so "false", "TRUE" or "1" all read as CARD.
        return node == null || node.isEmpty()
                ? PaymentType.UNKNOWN
                : Boolean.TRUE.toString().equals(node.getValue()) ? PaymentType.CASH : PaymentType.CARD;
    }

    @Override
    public void write(OutputNode node, PaymentType paymentType) throws Exception {
        // Values other than CARD and CASH leave the node without a value.
        switch (paymentType) {
            case CARD:
                node.setValue("false");
                break;
            case CASH:
                node.setValue("true");
                break;
        }
    }
}
