/*
 * Converts ExtendedTransactionType for Simple XML after CustomMatcher picks it: read resolves the
 * string with getByCode, and write emits getCode, the same kind of string read gets.
 */
package ru.fenvavo.mpos.service.network.xml.transform;

import org.simpleframework.xml.transform.Transform;

import ru.fenvavo.mpos.service.transactions.data.ExtendedTransactionType;

public class ExtendedTransactionTypeTransform implements Transform<ExtendedTransactionType> {

    @Override
    public ExtendedTransactionType read(String value) throws Exception {
        return ExtendedTransactionType.getByCode(value);
    }

    @Override
    public String write(ExtendedTransactionType value) throws Exception {
        return value.getCode();
    }

}
