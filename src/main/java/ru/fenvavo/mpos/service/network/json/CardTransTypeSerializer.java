package ru.fenvavo.mpos.service.network.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.mpos.service.commons.Converter;

/**
 * Сериализатор, отвечающий за преобразование объекта {@link CardTransType} в json-строку. Для реализации
 * сериализации следует зарегистрировать данный класс в конкретном экземпляре {@link com.google.gson.GsonBuilder} до
 * его начала использования.
 */
public class CardTransTypeSerializer implements JsonSerializer<CardTransType> {
    
    /**
     * The converter keeps no state, so one instance per serializer is shared by every call.
     */
    private final CardTransTypeConverter converter = new CardTransTypeConverter();
    
    @Override
    public JsonElement serialize(CardTransType cardTransType, Type textType, JsonSerializationContext context) {
        // Null is checked here because the switch in the converter would throw
        // NullPointerException on a null enum.
        return cardTransType == null ? JsonNull.INSTANCE : context.serialize(converter.convert(cardTransType));
    }

    /**
     * Класс, отвечающий за преобразование объекта {@link CardTransType} к {@link String}. Правила преобразования: <br>
     * {@link CardTransType#MAGNETIC_STRIPE} => {@code MAGNETIC} <br>
     * {@link CardTransType#CONTACT_EMV} => {@code CHIP} <br>
     * {@link CardTransType#CONTACTLESS_EMV} => {@code NFC} <br>
     * Для остальных объектов используется значение <Font color="red">MANUAL</Font>
     * @see CardTransType
     */
    private static class CardTransTypeConverter implements Converter<CardTransType, String> {

        @Override
        public String convert(CardTransType in) {
            final String result;

            // Any CardTransType other than the three listed, including constants added later,
            // falls into default and is sent as MANUAL.
            switch (in) {
                case MAGNETIC_STRIPE:
                    result = "MAGNETIC";
                    break;
                case CONTACT_EMV:
                    result = "CHIP";
                    break;
                case CONTACTLESS_EMV:
                    result = "NFC";
                    break;
                default:
                    result = "MANUAL";
            }

            return result;
        }
    }
    
}
