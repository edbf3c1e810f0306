/*
 * An XmlDeserializer that receives the given Matcher through setMatcher during construction,
 * before any use.
 */
package ru.fenvavo.mpos.service.network.xml;

import org.simpleframework.xml.transform.Matcher;

import ru.fenvavo.utils.network.deserialization.XmlDeserializer;

public class MatchingXMLDeserializer extends XmlDeserializer {

    public MatchingXMLDeserializer(Matcher matcher) {
        super();
        setMatcher(matcher);
    }

}
