package ru.fenvavo.mpos.service.network.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderType;
import ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType;
import ru.fenvavo.mpos.service.network.request.collectors.data.PaymentType;

/**
 * Класс, отвечающий за установку преобразователей для произвольных объектов к json-строке и обратно.
 */
public class CustomMatcherJson {

    /**
     * Метод, возвращающий десериализатор для заданного типа. Десериализатор используется для преобразования
     * объектов заданного типа и объекта, представленного json-строкой. Если для переданного в аргументе метода
     * типа неизвестен десериализатор, то возвращается null. Возвращаемый объект следует зарегистрировать в
     * конкретном экземпляре {@link com.google.gson.GsonBuilder} до его начала использования.
     * @return экземпляр, реализующий функционал по десериализации указанного в аргументе метода объекта из json-строки
     */
    public JsonDeserializer matchDeserializer(Class clazz) {

        // Stays null for any other class, so the caller must check the result before registering
        // it with GsonBuilder.
        JsonDeserializer result = null;

        if (clazz.equals(CardReaderType.class)) {
            result = new JsonDeserializer<CardReaderType>() {
                @Override
                public CardReaderType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    // The JSON value is read as a string and the lookup is left to getByCode, so a
                    // numeric code such as 2 is looked up as "2".
                    return CardReaderType.getByCode(json.getAsString());
                }
            };
        } else if (clazz.equals(PaymentAdviceType.class)) {
            result = new JsonDeserializer<PaymentAdviceType>() {
                @Override
                public PaymentAdviceType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    return PaymentAdviceType.getByCode(json.getAsString());
                }
            };
        } else if (clazz.equals(Boolean.class)) {
            result = new JsonDeserializer<Boolean>() {
                @Override
                public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    // Only "0", "false", "1" and "true" are recognised, compared case-sensitively;
                    // "TRUE", "yes" or any other text also gives false, so an unknown value is
                    // never an error.
                    return (Boolean) (
                            json == null
                                    || json.getAsString().equals("0")
                                    || json.getAsString().equals("false")
                                    ? Boolean.FALSE
                                    : json.getAsString().equals("1") || json.getAsString().equals("true")
                                    ? Boolean.TRUE
                                    : false);
                }
            };
        }

        return result;
    }

    /**
     * Метод, возвращающий сериализатор для заданного типа. Сериализатор используется для преобразования
     * объектов заданного типа и объекта, представленного json-строкой. Если для переданного в аргументе метода
     * типа неизвестен сериализатор, то возвращается null. Возвращаемый объект следует зарегистрировать в конкретном
     * экземпляре {@link com.google.gson.GsonBuilder} до его начала использования.
     * @return экземпляр, реализующий функционал по сериализации указанного в аргументе метода объекта
     */
    public JsonSerializer matchSerializer(Class clazz) {
        
        // Matching uses equals on the exact class, so a subclass of a listed type gets no
        // serializer and null is returned.
        JsonSerializer result = null;
        
        if (clazz.equals(PaymentType.class)) {
            result = new PaymentTypeJsonSerializer();
        } else if (clazz.equals(ActivationType.class)) {
            result = new ActivationTypeSerializer();
        } else if (clazz.equals(CardTransType.class)) {
            result = new CardTransTypeSerializer();
        }
        return result;
    }
    
}
