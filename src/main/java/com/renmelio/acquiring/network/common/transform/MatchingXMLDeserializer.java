/*
 * Subclass of XmlDeserializer whose constructor installs the given Simple XML Matcher, so
 * deserialization can use the transforms that matcher supplies.
 */
package com.renmelio.acquiring.network.common.transform;

import org.simpleframework.xml.transform.Matcher;

import ru.fenvavo.utils.network.deserialization.XmlDeserializer;

public class MatchingXMLDeserializer extends XmlDeserializer {

    public MatchingXMLDeserializer(Matcher matcher) {
        this.setMatcher(matcher);
    }

}
