/*
 * Parses boolean values in XML attributes or text and accepts both digit and word forms.
 * CustomMatcher applies it to Boolean fields.
 */
package com.renmelio.acquiring.network.common.transform;

import org.simpleframework.xml.transform.Transform;

public class BooleanTransform implements Transform<Boolean> {

    @Override
    public Boolean read(String value) throws Exception {
        // "0", "false" and null give false; "1" and "true" give true. Anything else, such as
        // "TRUE" or "yes", also gives false.
        return value == null || value.equals("0") || value.equals("false") ?
                false :
                value.equals("1") || value.equals("true") ?
                        true :
                        false;
    }

    @Override
    public String write(Boolean value) throws Exception {
        throw new UnsupportedOperationException();
    }

}
