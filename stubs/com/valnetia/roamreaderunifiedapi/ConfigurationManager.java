// Stand-in for the Roam reader SDK (not on Maven Central): reader set-up and single commands.
package com.valnetia.roamreaderunifiedapi;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.List;
import java.util.Set;

public interface ConfigurationManager {

    boolean activateDevice(Device device);

    void generateBeep(DeviceResponseHandler handler);

    void getDeviceCapabilities(DeviceResponseHandler handler);

    DisplayControl getDisplayControl();

    KeyPadControl getKeypadControl();

    void clearAIDSList(DeviceResponseHandler handler);

    void submitAIDList(Set<ApplicationIdentifier> aids, DeviceResponseHandler handler);

    void submitContactlessAIDList(Set<ApplicationIdentifier> aids, DeviceResponseHandler handler);

    void clearPublicKeys(DeviceResponseHandler handler);

    void submitPublicKey(PublicKey key, DeviceResponseHandler handler);

    void setUserInterfaceOptions(Integer cardInsertionTimeoutInSeconds, LanguageCode merchantLanguageCode,
                                 Byte pinpadOptions, Byte defaultBacklightControl, DeviceResponseHandler handler);

    void setAmountDOL(List<Parameter> dol, DeviceResponseHandler handler);

    void setOnlineDOL(List<Parameter> dol, DeviceResponseHandler handler);

    void setResponseDOL(List<Parameter> dol, DeviceResponseHandler handler);

    void setContactlessOnlineDOL(List<Parameter> dol, DeviceResponseHandler handler);

    void setContactlessResponseDOL(List<Parameter> dol, DeviceResponseHandler handler);

    void setCommandTimeout(Integer seconds);

    void sendRawcommand(String hexCommand, DeviceResponseHandler handler);

    void retrieveKSN(DeviceResponseHandler handler);

    void readVersion(DeviceResponseHandler handler);

    void enableContactless(DeviceResponseHandler handler);

    void disableContactless(DeviceResponseHandler handler);

    void setEnergySaverModeTime(int seconds, DeviceResponseHandler handler);

    void setShutDownModeTime(int seconds, DeviceResponseHandler handler);

    void configureContactlessTransactionOptions(boolean cancelContactlessTransactionOnError,
                                                boolean transactionTypePurchaseSupported,
                                                boolean transactionTypeRefundSupported,
                                                boolean transactionTypeCashSupported,
                                                boolean vmt11Supported, boolean vmt14Supported,
                                                boolean cardDecline, boolean allowContactTransactionFallback,
                                                boolean allowContactOnlyTransactions, int transactionTimeout,
                                                DeviceResponseHandler handler);

    void configureContactlessTransactionOptions(boolean cancelContactlessTransactionOnError,
                                                boolean transactionTypePurchaseSupported,
                                                boolean transactionTypeRefundSupported,
                                                boolean transactionTypeCashSupported,
                                                boolean vmt11Supported, boolean vmt14Supported,
                                                boolean cardDecline, boolean allowContactTransactionFallback,
                                                boolean allowContactOnlyTransactions, boolean x10, boolean x11,
                                                int transactionTimeout, DeviceResponseHandler handler);
}
