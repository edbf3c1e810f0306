/*
 * Turns a PaymentType into the JSON string value the server expects once this serializer is
 * registered with a GsonBuilder, using the same true/false mapping as the XML converter
 * PaymentTypeConverter.
 */
package ru.fenvavo.mpos.service.network.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;

/**
 * Класс, определяющий взаимосвязь между значением {@link PaymentType} и строкой, которая должна получиться по
 * результатам сериализации.
 */
public class PaymentTypeJsonSerializer implements JsonSerializer<PaymentType> {

    /**
     * CARD becomes the JSON string "false" and CASH the string "true", written as quoted text
     * rather than JSON booleans; any other value, such as UNKNOWN, is written as JSON null.
     */
    @Override
    public JsonElement serialize(PaymentType paymentType, Type textType, JsonSerializationContext context) {
        final JsonElement result;
        
        switch (paymentType) {
            case CARD:
                result = context.serialize("false");
                break;
            case CASH:
                result = context.serialize("true");
                break;
            default:
                result = JsonNull.INSTANCE;
        }
        
        return result;
    }
}
