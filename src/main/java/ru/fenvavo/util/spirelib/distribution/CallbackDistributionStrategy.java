package ru.fenvavo.util.spirelib.distribution;

/**
 * Each implementation stands for one receiving mode of the device link. The switching hooks move
 * the shared distributor from one mode to another.
 */
public interface CallbackDistributionStrategy {
    /**
     * Designed to process next message in batch if any is present
     */
    void distribute();

    /**
     * Method to process incoming Spire message. Parses it and handles it accordingly
     *
     * @param receivedMessage Spire device incoming message
     */
    void distribute(String receivedMessage);

    /**
     * Called when signal for switch distribution strategy from {@link DefaultCallbackDistributionStrategy}
     * to {@link WaitForTagsCallbackDistributionStrategy}
     */
    void receiveWaitForTagsRequest();

    /**
     * Designed to handle end of EMV tags search
     */
    void onEmvTagsReceived();

    /**
     * Called when signal for switch distribution strategy from {@link DefaultCallbackDistributionStrategy}
     * to {@link UploadFileCallbackDistributionStrategy}
     */
    void prepareToUploadFile();

    /**
     * Called on end of overall file upload transmission
     */
    void onFileUploadEnded();
}
