package ru.fenvavo.utils.network.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import ru.fenvavo.utils.network.Mappable;

/**
 * This class expects to define serialization of an object to JSON format with the use of Gson implementation.
 */
public class JsonSerializer implements Serializer {
    private final SerializationInterceptor interceptor = new SerializationInterceptor(new JsonSerializationErasingStrategy());
    private final Gson serializer;

    /**
     * Default constructor for this class.
     */
    public JsonSerializer() {
        // Only fields marked with Expose are serialized, so fields without that annotation never
        // appear in the output.
        serializer = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    /**
     * Constructor with the ability to assign custom serializers to specified classes.
     * @param customSerializers  Map of custom serializers for classes.
     */
    public JsonSerializer(Map<Class<?>, com.google.gson.JsonSerializer<?>> customSerializers) {
        final GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
        for (final Map.Entry<Class<?>, com.google.gson.JsonSerializer<?>> customSerializer
                : customSerializers.entrySet()) {
            // Each serializer is registered for its exact class, and registering a class again
            // replaces the earlier adapter.
            builder.registerTypeAdapter(customSerializer.getKey(), customSerializer.getValue());
        }
        serializer = builder.create();
    }

    @Override
    public String serialize(Mappable objectToSerialize) throws SerializationException {
        // Null is rejected before the try block, so it surfaces as IllegalArgumentException and is
        // never wrapped.
        if (objectToSerialize == null)
            throw new IllegalArgumentException ("Null reference to object, which should have been serialized!");

        try {
            String jsonString = serializer.toJson(objectToSerialize);

            // Erasing runs on the finished JSON text and uses the runtime class, so IgnoreRoot
            // fields declared in superclasses are found as well.
            return interceptor.intercept (objectToSerialize.getClass(), jsonString);
        } catch (Exception e) {
            throw new SerializationException(e);
        }
    }
}
