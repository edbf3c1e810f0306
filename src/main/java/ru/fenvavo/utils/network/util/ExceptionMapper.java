package ru.fenvavo.utils.network.util;

import java.io.IOException;

import ru.fenvavo.utils.network.deserialization.DeserializationException;
import ru.fenvavo.utils.network.serialization.SerializationException;

/**
 * This class expects to wrap MPP network library specific exceptions (component - related) to a common event
 * (MappedException) which can be handled in a separate controller.
 */
public class ExceptionMapper {

    /**
     * This method expects to simply create a wrapper of the exception with a description of its kind.
     * @param e  Exception, not intended to escape within asynchronous flow.
     * @return Wrapper of exception, represented by {@link MappedException}.
     */
    public static MappedException mapException(Exception e) {
        final MappedException mappedException = new MappedException(e);
        // Order matters only if these exception types overlap. IOException is tested first, so all
        // its subclasses map to "Connection refused".
        if (e instanceof IOException)
            mappedException.setResultString("Connection refused");
        else if (e instanceof DeserializationException)
            mappedException.setResultString("Response can not be cast to expected type");
        else if (e instanceof SerializationException)
            mappedException.setResultString("Request object can not be serialized");
        else
            mappedException.setResultString(e.getLocalizedMessage());

        return mappedException;
    }
}
