package ru.fenvavo.utils.network.deserialization;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.strategy.TreeStrategy;
import org.simpleframework.xml.transform.Matcher;

import ru.fenvavo.utils.network.Mappable;

/**
 * Implementation, that deserializes xml-string into objects of {@link Mappable} type.
 */
public class XmlDeserializer implements Deserializer {

    /**
     * A null matcher means Persister is built without one.
     */
    private Matcher matcher;
    private Strategy strategy = new AnnotationStrategy();

    /**
     * Defines the strategy, according to which document elements have to be deserialized.
     *
     * @param strategy specified strategy.
     */
    protected void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    /**
     * Defines the matcher, according to which data from the document have to be deserialized.
     *
     * @param matcher specified matcher.
     */
    protected void setMatcher(Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public <T extends Mappable> T deserialize(Class<? extends T> targetClass, String data) throws DeserializationException {
        // Null or empty input is rejected before reaching the Persister and is reported as a
        // DeserializationException.
        if (data == null || data.length() == 0) {
            throw new DeserializationException(new IllegalArgumentException(
                    "Empty or null response can not be mapped into object properly!"));
        }

        // A new Persister is built on every call, so strategy or matcher changes apply to the next
        // deserialization.
        Serializer serializer = configureSerializer();
        try {
            // Non-strict read: XML elements without a matching field are ignored instead of
            // causing an error.
            return  serializer.read(targetClass, data, false);
        } catch (Exception e) {
            throw new DeserializationException(e);
        }
    }

    private Serializer configureSerializer() {
        // A subclass may set the strategy to null; in that case it falls back to TreeStrategy and
        // keeps it for later calls.
        if (strategy == null) {
            strategy = new TreeStrategy();
        }
        Serializer serializer;
        if (matcher == null) {
            serializer = new Persister(strategy);
        } else {
            serializer = new Persister(strategy, matcher);
        }
        return serializer;
    }
}
