package ru.fenvavo.utils.network.serialization;

import java.lang.reflect.Field;

/**
 * This interface expects to be a general representation of serialization component, which should observe
 * fields marked with some particular annotation and erase redundant information of serialization like,
 * for example, parents wrapper fields.
 */
public interface SerializationErasingStrategy {

    /**
     * This method expects to define redundant element name value during serialization,
     * which consequenced by client decision.
     * @param fieldToIgnore  Json serializable object field.
     * @return Element name within serialised form, which should be erased from input string.
     */
    String getRedundantFieldSerializedName (Field fieldToIgnore);

    /**
     * This method should erase redundant information for object data.
     * @param input  Serialized string
     * @param redundantFieldSerializedName  Element name within serialised form, which should be erased from input
     * string.
     * @return Serialized string, cleared from redundant elements.
     */
    String eraseRedundant(String input, String redundantFieldSerializedName);
}
