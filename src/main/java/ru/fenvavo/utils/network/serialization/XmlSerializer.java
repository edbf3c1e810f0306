/*
 * Serializes a Mappable to XML with Simple XML's Persister, then passes the text to a
 * SerializationInterceptor that strips the wrapper tags of fields marked IgnoreRoot. A null
 * argument raises IllegalArgumentException directly, while failures during writing or interception
 * are wrapped in SerializationException.
 */
package ru.fenvavo.utils.network.serialization;

import java.io.StringWriter;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import ru.fenvavo.utils.network.Mappable;

/**
 * This class expects to define serialization of an object to XML format with the use
 * of Org.Simplexml implementation.
 */
public class XmlSerializer implements Serializer {
    private final org.simpleframework.xml.Serializer serializer = new Persister (new AnnotationStrategy());
    private final SerializationInterceptor interceptor = new SerializationInterceptor(new XmlSerializationErasingStrategy());

    @Override
    public String serialize(Mappable objectToSerialize) throws SerializationException {
        if (objectToSerialize == null)
            throw new IllegalArgumentException ("Null reference to object, which should have been serialized!");

        final StringWriter sw = new StringWriter();
        try {
            serializer.write (objectToSerialize, sw);
            // The runtime class, not the declared Mappable type, decides which fields' tags are
            // erased.
            return interceptor.intercept (objectToSerialize.getClass(), sw.toString());
        } catch (Exception e) {
            throw new SerializationException(e);
        }
    }
}
