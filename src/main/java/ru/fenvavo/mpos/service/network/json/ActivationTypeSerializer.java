package ru.fenvavo.mpos.service.network.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

/**
 * Сериализатор, отвечающий за преобразование объекта {@link ActivationType} в json-строку. Для реализации
 * сериализации следует зарегистрировать данный класс в конкретном экземпляре {@link com.google.gson.GsonBuilder} до
 * его начала использования.
 */
public class ActivationTypeSerializer implements JsonSerializer<ActivationType> {

    /**
     * A null value is written as JSON null; otherwise only the code from getCode() is written,
     * passed back through the context so it is serialized by its own type.
     */
    @Override
    public JsonElement serialize(ActivationType type, Type textType, JsonSerializationContext context) {
        return type == null ? JsonNull.INSTANCE : context.serialize(type.getCode());
    }

}
