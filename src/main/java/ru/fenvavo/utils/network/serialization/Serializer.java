package ru.fenvavo.utils.network.serialization;

import ru.fenvavo.utils.network.Mappable;

/**
 * This interface expects to be a common representation of serialisers components, which makes possible to transform
 * Java POJO's to strings.
 */
public interface Serializer {

    /**
     * This method expects to define serialization of an object to corresponding string value.
     * @param   objectToSerialize Serializable object, which implements {@link Mappable} interface.
     * @return Serialized string.
     */
     String serialize (Mappable objectToSerialize) throws SerializationException;
}
