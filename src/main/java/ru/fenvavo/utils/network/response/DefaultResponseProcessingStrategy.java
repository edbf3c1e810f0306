package ru.fenvavo.utils.network.response;

import ru.fenvavo.utils.network.Mappable;

/**
 * This class defines default strategy of response processing, which supposes that every response is successful
 * and should NOT be repeated.
 */
public class DefaultResponseProcessingStrategy implements ResponseProcessingStrategy {

    /**
     * Every response counts as successful, so a strategy that rejects responses has to be supplied
     * in place of this one.
     */
    @Override
    public boolean isSuccessful(Mappable response) {
        return true;
    }

    @Override
    public boolean shouldBeRepeated(Mappable response) {
        return false;
    }
}
