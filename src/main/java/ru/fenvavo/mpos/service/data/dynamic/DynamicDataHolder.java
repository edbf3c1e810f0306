/*
 * Owns one instance of each holder for session, workflow, counters, operation access, card
 * readers, currency, activation, firmware and temporary data. They are created with this object,
 * and each getter returns that same instance. clearData resets every holder in turn. All holders
 * except ActivationDataHolder keep their clearData package-private, so code outside this package
 * clears them here. Each holder takes only its own lock, so during a clear another thread can see
 * some holders reset and others not.
 */
package ru.fenvavo.mpos.service.data.dynamic;

/**
 * This class is container for holding the dynamic data,
 * such as session reference, transactions counters etc.
 */
public class DynamicDataHolder {

    private final SessionDataHolder sessionDataHolder = new SessionDataHolder();
    private final WorkFlowDataHolder workFlowDataHolder = new WorkFlowDataHolder();
    private final CountersDataHolder countersDataHolder = new CountersDataHolder();
    private final AccessToOperationsDataHolder accessToOperationsDataHolder = new AccessToOperationsDataHolder();
    private final CardReadersDataHolder cardReadersDataHolder = new CardReadersDataHolder();
    private final CurrencyDataHolder currencyDataHolder = new CurrencyDataHolder();
    private final ActivationDataHolder activationDataHolder = new ActivationDataHolder();
    private final FirmwareDataHolder firmwareDataHolder = new FirmwareDataHolder();
    private final TempDataHolder tempDataHolder = new TempDataHolder();

    public SessionDataHolder getSessionDataHolder() {
        return sessionDataHolder;
    }

    public WorkFlowDataHolder getWorkFlowDataHolder() {
        return workFlowDataHolder;
    }

    public CountersDataHolder getCountersDataHolder() {
        return countersDataHolder;
    }

    public AccessToOperationsDataHolder getAccessToOperationsDataHolder() {
        return accessToOperationsDataHolder;
    }

    public CardReadersDataHolder getCardReadersDataHolder() {
        return cardReadersDataHolder;
    }

    public CurrencyDataHolder getCurrencyDataHolder() {
        return currencyDataHolder;
    }

    public ActivationDataHolder getActivationDataHolder() {
        return activationDataHolder;
    }

    public FirmwareDataHolder getFirmwareDataHolder() {
        return firmwareDataHolder;
    }

    public TempDataHolder getTempDataHolder() {
        return tempDataHolder;
    }

    /**
     * Clear all held data
     */
    public void clearData() {
        sessionDataHolder.clearData();
        workFlowDataHolder.clearData();
        // Counters end at 0 here, not at the 1 that resetTransactionNumber uses.
        countersDataHolder.clearData();
        accessToOperationsDataHolder.clearData();
        cardReadersDataHolder.clearData();
        // After this the currency reads null until set again, because the holder's clear skips the
        // setter's default.
        currencyDataHolder.clearData();
        activationDataHolder.clearData();
        // Not every holder returns to null or empty: the workflow type becomes NONE and the
        // payment advice type becomes NEVER.
        firmwareDataHolder.clearData();
        tempDataHolder.clearData();
    }

}
