package ru.fenvavo.utils.network.serialization;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.utils.network.Mappable;
import ru.fenvavo.utils.network.util.ClassUtils;

/**
 * This class makes possible to inject some changes into the serialized string before it will be posted to server
 */
public class SerializationInterceptor {
    private final SerializationErasingStrategy serializationErasingStrategy;

    /**
     * Constructor for this class.
     * @param serializationErasingStrategy  Purposeful strategy for resolving the right way
     *                                      of manipulating with serialized strings.
     */
    public SerializationInterceptor(SerializationErasingStrategy serializationErasingStrategy) {
        this.serializationErasingStrategy = serializationErasingStrategy;
    }

    /**
     * This method expects to resolve, which fields of serialized object should be erased and calls for particular
     * {@link SerializationErasingStrategy} implementation for every field specified.
     * @param   serializedObjectClass Class of the serialized object.
     * @param   serializedString Object serialized to string, which will be posted to server.
     * @return Serialized string without erased elements.
     */
    public String intercept (Class<? extends Mappable> serializedObjectClass, String serializedString) {
        // Names are collected first and erased afterwards, one pass per name, in the order the
        // fields are listed.
        List<String> tagsToErase = new ArrayList<>();
        List<Field> fields = ClassUtils.getAllFields(serializedObjectClass);
        for (Field field : fields)
            if (field.getAnnotation (IgnoreRoot.class) != null) {
                String tagName = serializationErasingStrategy.getRedundantFieldSerializedName(field);
                // Duplicate names are kept, so a second erase pass runs on the already-changed
                // string.
                tagsToErase.add(tagName);
            }

        // For JSON, each pass removes only the first wrapper with that name, so a name listed
        // twice strips two wrappers.
        for (String tag : tagsToErase)
            serializedString = serializationErasingStrategy.eraseRedundant(serializedString, tag);

        return serializedString;
    }
}
