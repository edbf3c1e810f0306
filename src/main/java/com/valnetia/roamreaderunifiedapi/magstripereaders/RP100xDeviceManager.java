/*
 * Drives the RP100x reader over the audio jack through the Landi RP150x communication library, as
 * one shared instance. initialize binds the communication manager to the application context,
 * raises the volume and registers a receiver for headset-plug and becoming-noisy broadcasts.
 * release undoes that and then hands over to the inherited release. Most configuration and
 * transaction requests are answered at once with a not-supported error through the caller's
 * handler. The reader-specific work is the mag-stripe read: a fixed command string and a parser
 * for its reply bytes, supplied as protected overrides to the inherited Landi reader logic.
 */
package com.valnetia.roamreaderunifiedapi.magstripereaders;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.landicorp.rp150x.comm.api.AudioJackManager;
import com.valnetia.roamreaderunifiedapi.ConfigurationManager;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.TransactionManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.SearchListener;
import com.valnetia.roamreaderunifiedapi.constants.CardType;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.CommunicationType;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;
import com.valnetia.roamreaderunifiedapi.emvreaders.LandiReader;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RP100xDeviceManager extends LandiReader implements ConfigurationManager, TransactionManager {
    private static final String TAG = RP100xDeviceManager.class.getSimpleName();
    /**
     * Created lazily in getInstance and kept for the life of the process; it is typed as
     * DeviceManager, so callers must cast to reach the ConfigurationManager or TransactionManager
     * methods.
     */
    private static DeviceManager instance;

    private RP100xDeviceManager() {
        LogUtils.write(TAG, "RP100x API version::" + CommunicationManagerBase.getLibVersion());
    }

    /**
     * The first call builds the manager and logs the library version; every later call returns
     * that same object, so state set by initialize is shared by all callers.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new RP100xDeviceManager();
        }
        return instance;
    }

    @Override
    public boolean initialize(Context context, DeviceStatusHandler currentHandler) {
        // Drops the receiver registered by an earlier initialize, using the old context before it
        // is replaced, so repeated initialize calls leave exactly one registration.
        if(this.context != null && isRegisteredForHeadsetPlugStateUpdates)
            this.context.unregisterReceiver(mHeadsetPlugStateReceiver);

        // Keeps the application context rather than the caller's, so the receiver registration is
        // not tied to the lifetime of an Activity.
        this.context = context.getApplicationContext();
        this.currentDeviceStatusHandler = currentHandler;

        LogUtils.write(TAG, "initialize");
        // Binds the RP150x audio-jack communication manager to the application context and stores
        // it in the inherited mCommManager field.
        mCommManager = AudioJackManager.getInstance_2(this.context);
        raiseVolume();

        // Listens for wired-headset plug changes and for audio becoming noisy (output moving away
        // from the jack), the Android broadcasts that come with the reader being plugged in or
        // pulled out.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        this.context.registerReceiver(mHeadsetPlugStateReceiver, filter);

        isRegisteredForHeadsetPlugStateUpdates = true;
        // Both flags are set only after registration returns, and initialize never returns false.
        isInitialized = true;

        return true;
    }

    @Override
    public DeviceType getType() {
        return DeviceType.RP100x;
    }

    @Override
    public boolean release() {
        LogUtils.write(TAG, "release");

        try {
            // Passes null, so no callback is given for the close; the receiver is unregistered
            // only if initialize registered it, because Android throws when an unknown receiver is
            // unregistered.
            startCloseDeviceTask(null);

            if(isRegisteredForHeadsetPlugStateUpdates)
                context.unregisterReceiver(mHeadsetPlugStateReceiver);

            isRegisteredForHeadsetPlugStateUpdates = false;
            isInitialized = false;
        } catch (Exception e) {
            LogUtils.write(TAG, e.getMessage());
        }

        return super.release();
    }

    @Override
    public void searchDevices(Context context, SearchListener listener) {
        // Reports one fixed audio-jack device without scanning and completes at once; the context
        // argument is unused.
        listener.onDeviceDiscovered(new Device(getType(), CommunicationType.AudioJack, "rp100x", "Audio Jack"));
        listener.onDiscoveryComplete();
    }


    @Override
    public void registerDeviceStatusHandler(DeviceStatusHandler handler) {
        // Replaces the handler given to initialize, so later users of currentDeviceStatusHandler
        // see whichever handler was set last.
        currentDeviceStatusHandler = handler;
    }

    /**
     * Shared reply for unsupported requests: it calls onResponse synchronously on the caller's
     * thread with Command, ResponseCode.Error and ErrorCode.NOT_SUPPORTED_BY_READER; a null
     * handler throws NullPointerException.
     */
    private void notifyHandlerOfNoSupport(Command command, DeviceResponseHandler responseHandler) {
        EnumMap<Parameter, Object> responseMap = new EnumMap<>(Parameter.class);
        responseMap.put(Parameter.Command, command);
        responseMap.put(Parameter.ResponseCode, ResponseCode.Error);
        responseMap.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
        responseHandler.onResponse(responseMap);
    }

    @Override
    public void getDeviceCapabilities(DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.ReadCapabilities, responseHandler);
    }

    @Override
    public void getBatteryStatus(DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.BatteryInfo, responseHandler);
    }

    @Override
    public void generateBeep(DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.GenerateBeep, responseHandler);
    }

    @Override
    public DisplayControl getDisplayControl() {
        return null;
    }

    @Override
    public KeyPadControl getKeypadControl() {
        return null;
    }

    @Override
    public void submitPublicKey(PublicKey publicKey, DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.SubmitPublicKey, responseHandler);
    }

    @Override
    public void revokePublicKey(PublicKey publicKey, DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.RevokePulicKey, responseHandler);
    }

    @Override
    public void clearPublicKeys(DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.ClearPublicKeys, responseHandler);
    }

    @Override
    public void clearAIDSList(DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.ClearAIDsList, responseHandler);
    }

    @Override
    public void submitAIDList(Set<ApplicationIdentifier> applicationIdentifierList, DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.SubmitAIDsList, responseHandler);
    }

    @Override
    public void setUserInterfaceOptions(DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.ConfigureUserInterfaceOptions, responseHandler);
    }

    @Override
    public void setAmountDOL(List<Parameter> parameterList, DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.ConfigureAmountDOLData, responseHandler);
    }

    @Override
    public void setResponseDOL(List<Parameter> parameterList, DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.ConfigureResponseDOLData, responseHandler);
    }

    @Override
    public void setOnlineDOL(List<Parameter> parameterList, DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.ConfigureOnlineDOLData, responseHandler);
    }

    /**
     * These three overrides keep no state and send nothing, unlike the set*DOL methods above,
     * which at least answer the handler with a not-supported response.
     */
    @Override
    public void setExpectedAmountDOL(List<Parameter> parameterList) {
        // do nothing
    }

    @Override
    public void setExpectedResponseDOL(List<Parameter> parameterList) {
        // do nothing
    }

    @Override
    public void setExpectedOnlineDOL(List<Parameter> parameterList) {
        // do nothing
    }

    @Override
    public void setCommandTimeout(Integer timeout) {
        // Stored in the inherited mTimeout for later commands; no range check is done here.
        mTimeout = timeout;
    }

    @Override
    public void resetDevice(DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.ResetDevice, responseHandler);
    }

    @Override
    public void waitForCardRemoval(Integer timeout, DeviceResponseHandler responseHandler) {
        // Uses the inherited notifyHandlerOfError rather than notifyHandlerOfNoSupport, and tags
        // the reply with Command.ConfigureContactlessTransaction.
        notifyHandlerOfError(Command.ConfigureContactlessTransaction, ErrorCode.NOT_SUPPORTED_BY_READER, responseHandler);
    }

    @Override
    public void loadSessionKey(Integer keyLength, String sessionKeyLocator, String masterKeyLocator, String encryptedKey,
                               String checkValue, String id, DeviceResponseHandler responseHandler) {
        notifyHandlerOfNoSupport(Command.LoadSessionKey, responseHandler);
    }

    @Override
    public void sendCommand(Map<Parameter, Object> commandMap, DeviceResponseHandler responseHandler) {
        // Refuses any raw command and echoes back the Command entry from commandMap; if that entry
        // is missing, EnumMap stores null under Parameter.Command.
        EnumMap<Parameter, Object> responseMap = new EnumMap<>(Parameter.class);
        responseMap.put(Parameter.Command, commandMap.get(Parameter.Command));
        responseMap.put(Parameter.ResponseCode, ResponseCode.Error);
        responseMap.put(Parameter.ErrorCode, ErrorCode.NOT_SUPPORTED_BY_READER);
        responseHandler.onResponse(responseMap);
    }

    @Override
    protected String getReadMagStripeCommand() {
        // Fixed hex command string handed to the inherited mag-stripe read; it takes no parameters
        // from the caller.
        return "FF0302000300000000";
    }

    /**
     * Reply layout: bytes 0-2 hold the track 1-3 statuses, byte 3 is the cardholder-name length N,
     * then come N name bytes, 4 expiry bytes, 4 keySnList bytes and 4 keyId bytes, and everything
     * after goes to parseEncryptedDataStatusCommandResponse. With N = 10, the name is bytes 4-13,
     * the expiry 14-17, keySnList 18-21, keyId 22-25, and the rest starts at 26.
     */
    @Override
    protected EnumMap<Parameter, Object> parseReadMagneticCardDataCommandResponse(byte[] response) {
        EnumMap<Parameter, Object> responseMap = new EnumMap<>(Parameter.class);

        try {
            byte track1Status = response[0];
            byte track2Status = response[1];
            byte track3Status = response[2];

            byte cardHolderNameLength = response[3];
            // The length is a signed byte, so a value above 127 becomes negative and new byte[]
            // throws; that case and any reply too short for the copies end in the catch below.
            byte[] cardHolderName = new byte[cardHolderNameLength];
            System.arraycopy(response, 4, cardHolderName, 0, cardHolderName.length);
            int position = 4 + cardHolderNameLength;


            // new String decodes the raw bytes with the platform default charset; the same holds
            // for the expiry and the PAN pieces.
            responseMap.put(Parameter.CardHolderName, new String(cardHolderName));

            byte[] cardExp = new byte[4];
            System.arraycopy(response, position, cardExp, 0, cardExp.length);
            position += cardExp.length;

            responseMap.put(Parameter.CardExpDate, new String(cardExp));

            byte[] keySnList = new byte[4];
            System.arraycopy(response, position, keySnList, 0, keySnList.length);
            position += keySnList.length;
            byte[] keyId = new byte[4];
            System.arraycopy(response, position, keyId, 0, keyId.length);
            position += keyId.length;
            // The PAN is built as keySnList, eight X characters, then keyId; with 4-character
            // pieces the format widths add no padding, giving a 16-character masked number when
            // each byte decodes to one character.
            responseMap.put(Parameter.PAN, String.format("%1sXXXXXXXX%2s", new String(keySnList), new String(keyId)));

            byte[] remainingBytes = new byte[response.length - position];
            System.arraycopy(response, position, remainingBytes, 0, remainingBytes.length);

            // Entries from the encrypted-data parser go in first, so the track statuses, FormatID
            // and CardType put below override any of the same keys it returns.
            responseMap.putAll(parseEncryptedDataStatusCommandResponse(remainingBytes));

            // Casting the signed byte gives -128 to 127, so a status byte of 0xFF is stored as -1.
            responseMap.put(Parameter.Track1Status, (int)track1Status);
            responseMap.put(Parameter.Track2Status, (int)track2Status);
            responseMap.put(Parameter.Track3Status, (int)track3Status);
            responseMap.put(Parameter.FormatID, "99");
            responseMap.put(Parameter.CardType, CardType.MagneticStripe);
        } catch (Exception ex) {
            LogUtils.write(TAG, ex);
            // On any failure the map keeps whatever was already put and gains ResponseCode.Error;
            // nothing is thrown to the caller.
            responseMap.put(Parameter.ResponseCode, ResponseCode.Error);
        }

        return responseMap;
    }
}
