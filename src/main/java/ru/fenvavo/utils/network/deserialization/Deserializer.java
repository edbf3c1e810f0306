package ru.fenvavo.utils.network.deserialization;

import ru.fenvavo.utils.network.Mappable;

/**
 * Entity which represents simple deserializer.
 */
public interface Deserializer {

    /**
     * Deserializes specified data to an object of specified type.
     * @param targetClass class of result object.
     * @param data data to deserialize.
     * @param <T> type of result object.
     * @return resultant instance of specified class.
     */
    public <T extends Mappable> T deserialize(Class<? extends T> targetClass, String data) throws DeserializationException;
}
