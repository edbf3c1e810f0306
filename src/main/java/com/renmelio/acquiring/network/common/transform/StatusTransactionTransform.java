/*
 * Maps strings to StatusTransactionType through getByCode and writes the enum's code back.
 * CustomMatcher selects it for fields declared as StatusTransactionType.
 */
package com.renmelio.acquiring.network.common.transform;

import com.renmelio.acquiring.network.response.enums.StatusTransactionType;

import org.simpleframework.xml.transform.Transform;

public class StatusTransactionTransform implements Transform<StatusTransactionType> {

    @Override
    public StatusTransactionType read(String value) throws Exception {
        return StatusTransactionType.getByCode(value);
    }

    @Override
    public String write(StatusTransactionType value) throws Exception {
        return value.getCode();
    }

}
