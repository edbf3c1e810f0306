/*
 * Maps TransactionStatus between XML strings and objects: read looks the code up through
 * getByCode, and write emits getCode when serialising a status.
 */
package ru.fenvavo.mpos.service.network.xml.transform;

import org.simpleframework.xml.transform.Transform;

import ru.fenvavo.mpos.service.transactions.data.TransactionStatus;

public class TransactionStatusTransform implements Transform<TransactionStatus> {

    @Override
    public TransactionStatus read(String value) throws Exception {
        return TransactionStatus.getByCode(value);
    }

    @Override
    public String write(TransactionStatus value) throws Exception {
        return value.getCode();
    }

}
