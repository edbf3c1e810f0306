/*
 * Used by CustomMatcher for CardReaderType fields: read turns a code string into a reader type
 * with getByCode, and write gives back getCode.
 */
package ru.fenvavo.mpos.service.network.xml.transform;

import org.simpleframework.xml.transform.Transform;

import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;

public class ReaderTypeTransform implements Transform<CardReaderType> {

    @Override
    public CardReaderType read(String value) throws Exception {
        return CardReaderType.getByCode(value);
    }

    @Override
    public String write(CardReaderType value) throws Exception {
        return value.getCode();
    }

}
