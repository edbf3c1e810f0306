/*
 * Turns XML flag strings into Boolean. write always throws UnsupportedOperationException, so this
 * transform serves reading only.
 */
package ru.fenvavo.mpos.service.network.xml.transform;

import org.simpleframework.xml.transform.Transform;

public class BooleanTransform implements Transform<Boolean> {

    @Override
    public Boolean read(String value) throws Exception {
        // Matching is exact and case-sensitive: only "1" and "true" yield TRUE. Null, "0",
        // "false", "TRUE" or "yes" all yield FALSE.
        return value != null && !value.equals("0") && !value.equals(Boolean.FALSE.toString()) ? (value.equals("1") || value.equals(Boolean.TRUE.toString()) ? Boolean.TRUE : Boolean.FALSE) : Boolean.FALSE;
    }

    @Override
    public String write(Boolean value) throws Exception {
        throw new UnsupportedOperationException();
    }

}
