package ru.fenvavo.utils.network.response;

import ru.fenvavo.utils.network.Mappable;

/**
 * This interface should be used for the purpose of distinction of different types of responses
 * according to some custom specific.
 */
public interface ResponseProcessingStrategy {

    /**
     * This method expects to define whether response is legal.
     * @param response  Any type of response object, retrieved from server.
     * @return {@code true} when response is valid.
     */
    boolean isSuccessful(Mappable response);

    /**
     * This method should define whether request ought to be repeated according to response retrieved.
     * @param response  Any type of response object, retrieved from server.
     * @return {@code true} when request must be repeated.
     */
    boolean shouldBeRepeated(Mappable response);
}
