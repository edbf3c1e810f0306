package ru.fenvavo.utils.network.serialization;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

/**
 * This class expects to make possible for object serialized to Json to ignore redundant element within json tree,
 * which was marked with custom annotation IgnoreRoot.
 *
 * In this case field 'wrapper' should be marked with IgnoreRoot annotation to make this class erase redundant
 * element 'wrapper' and its closing bracket, leaving its inner fields in place:
 *
 * {
 * ...
 *      "wrapper":{
 *          "nested":{
 *              "data": "..."
 *          }
 *      }
 * ...
 * }
 */
public class JsonSerializationErasingStrategy implements SerializationErasingStrategy {

    @Override
    public String getRedundantFieldSerializedName (Field fieldToIgnore) {
        // A non-empty SerializedName value takes priority over the Java field name, because Gson
        // writes that name into the JSON.
        String serializedName = fieldToIgnore.getName();
        SerializedName serializedNameAnnotation = fieldToIgnore.getAnnotation(SerializedName.class);
        if (serializedNameAnnotation != null && !serializedNameAnnotation.value().isEmpty())
            serializedName = serializedNameAnnotation.value();

        return serializedName;
    }

    @Override
    public String eraseRedundant (String input, String redundantFieldSerializedName) {
        // Only the first occurrence is matched, and the pattern assumes compact output with no
        // space between the colon and the brace.
        int startIndex = input.indexOf("\"" + redundantFieldSerializedName + "\":{");
        if (startIndex != -1) {
            int openedBrackets = 1;
            // This is the index of the opening brace: for name "w", the pattern "\"w\":{" starts
            // at startIndex, and the brace sits at startIndex + 1 + 3.
            int endIndex = redundantFieldSerializedName.length() + startIndex + 3;
            while (openedBrackets > 0) {
                ++endIndex;
                // Braces inside string values are counted too. Unbalanced input runs past the end
                // and throws StringIndexOutOfBoundsException.
                switch (input.charAt(endIndex)) {
                    case '{' : ++openedBrackets; break;
                    case '}' : --openedBrackets; break;
                    default: break;
                }
            }
            // This removes the brace that closes the wrapper, and the following replace removes
            // its opening key.
            input = input.substring(0, endIndex) +
                    input.substring(endIndex + 1, input.length());
            input = input.replace("\"" + redundantFieldSerializedName + "\":{", "");
            // Removing the wrapper can leave doubled or trailing commas. Note that these replaces
            // also touch string contents that contain ",," or ",}".
            input = input.replace(",,", ",");
            input = input.replace(",}", "}");
        }

        return input;
    }
}
