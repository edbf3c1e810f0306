/*
 * Stores the payment type in XML as a boolean string: "true" stands for cash and "false" for card.
 * Both reading and writing use Boolean's string forms.
 */
package com.renmelio.acquiring.network.common.conversion;

import com.renmelio.acquiring.network.request.enums.PaymentType;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class PaymentTypeConverter implements Converter<PaymentType> {

    @Override
    public PaymentType read(InputNode node) throws Exception {
        // A missing or empty node gives UNKNOWN. Otherwise only the exact lowercase "true" selects
        // CASH, so "TRUE" and "false" both give CARD.
        return node == null || node.isEmpty() ?
                PaymentType.UNKNOWN :
                Boolean.TRUE.toString().equals(node.getValue()) ?
                        PaymentType.CASH :
                        PaymentType.CARD;
    }

    @Override
    public void write(OutputNode node, PaymentType value) throws Exception {
        // CASH writes "true" and CARD writes "false".
        switch (value) {
            case CASH:
                node.setValue(Boolean.TRUE.toString());
                break;
            case CARD:
                node.setValue(Boolean.FALSE.toString());
                break;
        }
    }

}
