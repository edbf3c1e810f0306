/*
 * Gives strategies a base that keeps the shared SpireCallbackDistributor and answers the four
 * mode-change hooks with no-ops, so a subclass overrides only the hooks it reacts to and still
 * supplies both distribute methods.
 */
package ru.fenvavo.util.spirelib.distribution;

import ru.fenvavo.util.spirelib.SpireCallbackDistributor;

public abstract class AbstractCallbackDistributionStrategyAdapter implements CallbackDistributionStrategy {
    /**
     * Distributor through which subclasses replace the active strategy.
     */
    protected final SpireCallbackDistributor callbackDistributor;

    protected AbstractCallbackDistributionStrategyAdapter(final SpireCallbackDistributor callbackDistributor) {
        this.callbackDistributor = callbackDistributor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void receiveWaitForTagsRequest() {
        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEmvTagsReceived() {
        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepareToUploadFile() {
        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFileUploadEnded() {
        // Do nothing
    }
}
