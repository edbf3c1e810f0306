package ru.fenvavo.utils.network.serialization;

import java.lang.reflect.Field;

import org.simpleframework.xml.Element;

/**
 * This class expects to make possible for object serialized to XML to ignore redundant element within xml tree,
 * which was marked with custom annotation IgnoreRoot.
 *
 * Opening, closing and empty tags of such element are replaced with empty string, delivering its content
 * without tag wrapper.
 */
public class XmlSerializationErasingStrategy implements SerializationErasingStrategy {

    @Override
    public String getRedundantFieldSerializedName(Field fieldToIgnore) {
        String tagName = fieldToIgnore.getName();
        Element elementAnnotation = fieldToIgnore.getAnnotation(Element.class);
        // A non-empty name on Element wins over the field name, because that name is what the XML
        // tag uses.
        if (elementAnnotation != null && !elementAnnotation.name().isEmpty())
            tagName = elementAnnotation.name();

        return tagName;
    }

    @Override
    public String eraseRedundant(String input, String redundantFieldSerializedName) {
        // Every occurrence is removed, including same-named tags at other depths. A tag that
        // carries attributes is left untouched.
        return input.replace("<" + redundantFieldSerializedName + ">", "")
                .replace("</" + redundantFieldSerializedName + ">", "")
                .replace("<" + redundantFieldSerializedName + "/>", "");
    }
}
