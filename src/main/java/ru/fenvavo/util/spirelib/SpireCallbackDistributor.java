/*
 * Declares the routing point for incoming device messages: distribute passes each message to the
 * current strategy, and the prepare and on methods let message handlers move between default,
 * wait-for-tags and file-upload routing.
 */
package ru.fenvavo.util.spirelib;

import ru.fenvavo.util.spirelib.distribution.CallbackDistributionStrategy;

public interface SpireCallbackDistributor {

    void init();

    void distribute();

    void distribute(String receivedMessage);

    CallbackDistributionStrategy getDefaultCallbackDistributionStrategy();

    CallbackDistributionStrategy getWaitForTagsCallbackDistributionStrategy();

    CallbackDistributionStrategy getUploadFileCallbackDistributionStrategy();

    void prepareToReceiveEmvTags();

    void onEmvTagsReceived();

    void prepareToUploadFile();

    void onFileUploadEnded();

    void setCallbackDistributionStrategy(CallbackDistributionStrategy callbackDistributionStrategy);

    void prepareToSendPingRequest();
}
