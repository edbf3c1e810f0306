/*
 * Deserializer backed by Gson that reads JSON text into Mappable objects, filling only fields
 * marked with Gson's Expose annotation. Callers may supply per-class Gson deserializers, which
 * Gson then uses for those classes.
 */
package ru.fenvavo.utils.network.deserialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import ru.fenvavo.utils.network.Mappable;

public class JsonDeserializer implements Deserializer {
    private final Gson deserializer;

    public JsonDeserializer() {
        deserializer = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();;
    }

    public JsonDeserializer(Map<Class<?>, com.google.gson.JsonDeserializer<?>> customDeserializers) {
        GsonBuilder builder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
        // Each entry registers its adapter for exactly the key class; an empty map yields the same
        // setup as the no-argument constructor.
        for (Map.Entry<Class<?>, com.google.gson.JsonDeserializer<?>> customDeserializer : customDeserializers.entrySet()) {
            builder.registerTypeAdapter(customDeserializer.getKey(), customDeserializer.getValue());
        }
        deserializer = builder.create();
    }

    @Override
    public <T extends Mappable> T deserialize(Class<? extends T> targetClass, String data) throws DeserializationException {
        // Any failure during parsing is wrapped in DeserializationException.
        try {
            return deserializer.fromJson(data, targetClass);
        } catch (Exception e) {
            throw new DeserializationException(e);
        }
    }
}
