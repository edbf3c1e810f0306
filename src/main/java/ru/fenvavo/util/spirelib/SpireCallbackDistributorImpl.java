/*
 * Owns the message handler and three routing strategies, and passes every incoming message to
 * whichever strategy is current. init must be called before distribute or any prepare or on call,
 * because it initialises the handler, builds the strategies and selects the default one. The
 * prepare and on methods do not switch strategies themselves but delegate to the current strategy.
 * Each strategy is given this distributor and the shared handler when it is built, so it can
 * install another one through setCallbackDistributionStrategy. Ping preparation skips the
 * strategies and goes straight to the handler.
 */
package ru.fenvavo.util.spirelib;

import ru.fenvavo.util.spirelib.distribution.AbstractSimpleCallbackDistributionStrategy;
import ru.fenvavo.util.spirelib.distribution.CallbackDistributionStrategy;
import ru.fenvavo.util.spirelib.distribution.DefaultCallbackDistributionStrategy;
import ru.fenvavo.util.spirelib.distribution.UploadFileCallbackDistributionStrategy;
import ru.fenvavo.util.spirelib.distribution.WaitForTagsCallbackDistributionStrategy;

public class SpireCallbackDistributorImpl implements SpireCallbackDistributor {

    private final InternalSpireCallbackHandler internalSpireCallbackHandler;

    private AbstractSimpleCallbackDistributionStrategy defaultCallbackDistributionStrategy;
    private AbstractSimpleCallbackDistributionStrategy waitForTagsCallbackDistributionStrategy;
    private CallbackDistributionStrategy uploadFileCallbackDistributionStrategy;
    private CallbackDistributionStrategy currentCallbackDistributionStrategy;

    public SpireCallbackDistributorImpl(SpireController spireController) {
        // One handler instance serves all three strategies, so upload and ping state survive
        // strategy switches.
        internalSpireCallbackHandler = new InternalSpireCallbackHandlerImpl(spireController);
    }

    @Override
    public void init() {
        internalSpireCallbackHandler.init();

        defaultCallbackDistributionStrategy = new DefaultCallbackDistributionStrategy(this, internalSpireCallbackHandler);
        waitForTagsCallbackDistributionStrategy = new WaitForTagsCallbackDistributionStrategy(this, internalSpireCallbackHandler);
        uploadFileCallbackDistributionStrategy = new UploadFileCallbackDistributionStrategy(this, internalSpireCallbackHandler);

        // Every strategy field is null until this line runs, so distribute or any routing call
        // before init has no strategy to delegate to.
        currentCallbackDistributionStrategy = defaultCallbackDistributionStrategy;
    }

    @Override
    public CallbackDistributionStrategy getDefaultCallbackDistributionStrategy() {
        return defaultCallbackDistributionStrategy;
    }

    @Override
    public CallbackDistributionStrategy getWaitForTagsCallbackDistributionStrategy() {
        return waitForTagsCallbackDistributionStrategy;
    }

    @Override
    public CallbackDistributionStrategy getUploadFileCallbackDistributionStrategy() {
        return uploadFileCallbackDistributionStrategy;
    }

    @Override
    public void prepareToReceiveEmvTags() {
        // The current strategy decides how to react to a tag request, so the same call can have
        // different effects depending on the mode in force.
        currentCallbackDistributionStrategy.receiveWaitForTagsRequest();
    }

    @Override
    public void onEmvTagsReceived() {
        currentCallbackDistributionStrategy.onEmvTagsReceived();
    }

    @Override
    public void prepareToUploadFile() {
        currentCallbackDistributionStrategy.prepareToUploadFile();
    }

    @Override
    public void onFileUploadEnded() {
        currentCallbackDistributionStrategy.onFileUploadEnded();
    }

    @Override
    public void setCallbackDistributionStrategy(CallbackDistributionStrategy callbackDistributionStrategy) {
        // Accepts any strategy without checks; it applies from the next distribute or routing
        // call.
        currentCallbackDistributionStrategy = callbackDistributionStrategy;
    }

    @Override
    public void distribute(String receivedMessage) {
        currentCallbackDistributionStrategy.distribute(receivedMessage);
    }

    @Override
    public void distribute() {
        currentCallbackDistributionStrategy.distribute();
    }

    @Override
    public void prepareToSendPingRequest() {
        // The ping flag and timeout live in the handler, so this bypasses the current strategy.
        internalSpireCallbackHandler.prepareToSendPingRequest();
    }
}
