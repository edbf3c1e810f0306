/*
 * Drives an audio-jack card reader through the shared LandiReader base class. A lazily created
 * singleton is initialized with an application context. Initializing raises the volume, obtains
 * the audio-jack communication manager and registers a receiver for headset-plug and
 * audio-becoming-noisy broadcasts. Commands are built as hex strings and run by CommandTask with
 * the shared timeout, and results reach the caller's handler through ResponseAdapter. Invalid
 * user-interface option arguments are answered with an error map posted on the UI thread, and no
 * command is sent.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.landicorp.emv.comm.api.AudioJackManager;
import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.DisplayControl;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.TransactionManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.SearchListener;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.CommunicationType;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.util.EnumMap;
import java.util.List;

public final class RP350XDeviceManager extends LandiReader implements TransactionManager {

    /**
     * Holds the one object handed out by getInstance, so state set by initialize is seen by every
     * caller that later fetches the manager.
     */
    private static DeviceManager instance = null;

    private RP350XDeviceManager() {
        LogUtils.write("RP350XDeviceManager", "RP350x API version::" + CommunicationManagerBase.getLibVersion());
    }

    /**
     * The object is created on the first call, and each later call returns that same object.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new RP350XDeviceManager();
        }
        return instance;
    }

    @Override
    public boolean initialize(Context context, DeviceStatusHandler deviceStatusHandler) {
        LogUtils.write("RP350XDeviceManager","initialize");
        // On a repeated initialize, the receiver registered earlier is removed from the previous
        // context before a new registration is made, so broadcasts are not delivered twice.
        if (this.context != null && isRegisteredForHeadsetPlugStateUpdates) {
            this.context.unregisterReceiver(mHeadsetPlugStateReceiver);
        }
        // Only the application context is kept, so the receiver registration and the manager do
        // not hold on to the caller's activity.
        this.context = context.getApplicationContext();
        currentDeviceStatusHandler = deviceStatusHandler;
        raiseVolume();
        mCommManager = (AudioJackManager.getInstance(this.context));
        IntentFilter deviceChangedFilter = new IntentFilter();
        deviceChangedFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        deviceChangedFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        this.context.registerReceiver(mHeadsetPlugStateReceiver, deviceChangedFilter);
        isRegisteredForHeadsetPlugStateUpdates = true;
        isInitialized = true;
        return true;
    }

    @Override
    public boolean release() {
        LogUtils.write("RP350XDeviceManager","release");
        try {
            // The device is closed with no response handler. Any exception from closing or
            // unregistering is logged and dropped, so the base class release still runs and its
            // result is returned.
            startCloseDeviceTask(null);
            if (isRegisteredForHeadsetPlugStateUpdates) {
                this.context.unregisterReceiver(mHeadsetPlugStateReceiver);
            }
            isRegisteredForHeadsetPlugStateUpdates = false;
            isInitialized = false;
        } catch (Exception e) {
            LogUtils.write("RP350XDeviceManager",e.getMessage());
        }
        return super.release();
    }

    @Override
    public DeviceType getType() {
        return DeviceType.RP350x;
    }

    @Override
    public void searchDevices(Context context, SearchListener searchListener) {
        // No hardware is probed: one fixed audio-jack entry is reported, then discovery completes
        // at once, both on the caller's thread.
        searchListener.onDeviceDiscovered(new Device(getType(), CommunicationType.AudioJack, "RP350x", "Audio Jack"));
        searchListener.onDiscoveryComplete();
    }

    @Override
    public void generateBeep(DeviceResponseHandler deviceResponseHandler) {
        new CommandTask(Command.GenerateBeep, getGenerateBeepCommand(), mTimeout)
                .execute(shouldSetupConnection(),this, new ResponseAdapter(deviceResponseHandler));
    }

    @Override
    public void getDeviceCapabilities(DeviceResponseHandler deviceResponseHandler) {
        new CommandTask(Command.ReadCapabilities, getReadCapabilitiesCommand(), mTimeout)
                .execute(shouldSetupConnection(),this, new ResponseAdapter(deviceResponseHandler));
    }

    @Override
    public DisplayControl getDisplayControl() {
        // This reader offers no display control, so callers must handle a null result.
        return null;
    }

    @Override
    public KeyPadControl getKeypadControl() {
        // This reader offers no keypad control, so callers must handle a null result.
        return null;
    }

    @Override
    public void setUserInterfaceOptions(Integer cardInsertionTimeoutInSeconds, LanguageCode merchantLanguageCode, Byte pinpadOptions, Byte defaultBacklightControl, DeviceResponseHandler deviceResponseHandler) {
        // The timeout in milliseconds must fit in four hex digits (0 to 0xFFFF). For example, 65 s
        // gives 65000 and passes, while 66 s gives 66000 and is rejected. The backlight value must
        // be 0 or 1.
        if ((cardInsertionTimeoutInSeconds * 1000 <= 0xFFFF)
                && (merchantLanguageCode != null ) && ((defaultBacklightControl == 0) || (defaultBacklightControl == 1))) {
            Integer timeoutInMilliSeconds = cardInsertionTimeoutInSeconds * 1000;
            String tempTag;
            // The payload holds the timeout as four hex digits, then the merchant language hex,
            // then one byte each for the pinpad and backlight options. For example, 30 s becomes
            // 30000, written as "7530".
            String userDefinedOptions = String.format("%04X%s%02X%02X", timeoutInMilliSeconds, merchantLanguageCode.getISO689CodeInHex(), pinpadOptions, defaultBacklightControl);
            // The payload's byte count (hex characters divided by two) goes in front as four hex
            // digits, and "00" is appended. A 12-character payload, for instance, is prefixed with
            // "0006".
            tempTag = String.format("%04X%s00", userDefinedOptions.length() / 2, userDefinedOptions);
            tempTag = "FF810600" + tempTag;
            new CommandTask(Command.ConfigureUserInterfaceOptions, tempTag, mTimeout)
                    .execute(shouldSetupConnection(),this, new ResponseAdapter(deviceResponseHandler));
        } else {
            // The error map names Command.DisplayControl as its command and carries
            // InvalidParameters. It is posted on the UI thread, so the handler is called there
            // even though no device traffic happens.
            EnumMap<Parameter, Object> responseData = new EnumMap<Parameter, Object>(Parameter.class);
            responseData.put(Parameter.Command, Command.DisplayControl);
            responseData.put(Parameter.ResponseCode, ResponseCode.Error);
            responseData.put(Parameter.ErrorCode, ErrorCode.InvalidParameters);
            postResponseOnUiThread(deviceResponseHandler, responseData);
        }

    }

    @Override
    public void setUserInterfaceOptions(Integer cardInsertionTimeoutInSeconds, LanguageCode merchantLanguageCode, Boolean allowCardholderLanguageSelection, List<LanguageCode> supportedLanguagesCodes, Byte pinpadOptions, Byte defaultBacklightControl, Byte currencyFormattingOption, Byte currencyGroupingOption, DeviceResponseHandler deviceResponseHandler) {

        // The supported-language list must be null or empty, so the loop below appends nothing and
        // the count byte is always 00. Currency formatting must be 0 to 4, and grouping and
        // backlight must each be 0 or 1.
        if ((cardInsertionTimeoutInSeconds * 1000 <= 0xFFFF)
                && (merchantLanguageCode != null )
                && ((supportedLanguagesCodes == null) || (supportedLanguagesCodes.size() == 0))
                && ((currencyGroupingOption == 0) || (currencyGroupingOption == 1))
                && (currencyFormattingOption >= 0) && (currencyFormattingOption <= 4)
                && ((defaultBacklightControl == 0) || (defaultBacklightControl == 1))) {
            // This tag differs from the shorter variant's FF810600 only in its last byte, which
            // selects the layout that also carries language-list and currency fields.
            String commandTlv = "FF810601";
            Integer timeoutInMilliSeconds = cardInsertionTimeoutInSeconds * 1000;
            String userDefinedOptions;
            StringBuilder languageCodeList = new StringBuilder();
            if (supportedLanguagesCodes != null) {
                for (LanguageCode languageCode : supportedLanguagesCodes) {
                    languageCodeList.append(languageCode.getISO689CodeInHex());
                }
            }
            // Field order: timeout, merchant language, language count, language list,
            // cardholder-selection flag (01 or 00), pinpad options, currency formatting, currency
            // grouping, backlight.
            userDefinedOptions
                    = String.format("%04X%s%02X%s%s%02X%02X%02X%02X", timeoutInMilliSeconds,
                    merchantLanguageCode.getISO689CodeInHex(),
                    supportedLanguagesCodes == null ? 0 : supportedLanguagesCodes.size(),
                    languageCodeList.toString(), allowCardholderLanguageSelection ? "01" : "00",
                    pinpadOptions,
                    currencyFormattingOption,
                    currencyGroupingOption,
                    defaultBacklightControl);
            // The same framing as the shorter variant is used: a four-hex-digit byte count, the
            // payload, then "00".
            userDefinedOptions = String.format("%04X%s00", userDefinedOptions.length() / 2, userDefinedOptions);
            commandTlv = commandTlv + userDefinedOptions;
            new CommandTask(Command.ConfigureUserInterfaceOptions, commandTlv, mTimeout)
                    .execute(shouldSetupConnection(),this, new ResponseAdapter(deviceResponseHandler));
        } else {
            EnumMap<Parameter, Object> responseData = new EnumMap<Parameter, Object>(Parameter.class);
            responseData.put(Parameter.Command, Command.DisplayControl);
            responseData.put(Parameter.ResponseCode, ResponseCode.Error);
            responseData.put(Parameter.ErrorCode, ErrorCode.InvalidParameters);
            postResponseOnUiThread(deviceResponseHandler, responseData);
        }
    }

}
