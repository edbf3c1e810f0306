// Stand-in for the Roam SDK's base of its Landi audio-jack readers (RP350x, RP100x, RP170c): the
// reader of RoamDevice, seen through the headset jack. It is attached while the phone reports a
// headset plugged in (ACTION_HEADSET_PLUG, state 1; a test plugs it with a sticky broadcast), opens
// its link for a command only then, and answers the commands that its models send as hex: a swipe
// of the card presented (standin.Card) in the layout that the model reads, or an acknowledgement.
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.valnetia.roamreaderunifiedapi.RoamDevice;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import standin.Card;

public abstract class LandiReader extends RoamDevice {

    protected Context context;
    protected DeviceStatusHandler currentDeviceStatusHandler;
    protected boolean isRegisteredForHeadsetPlugStateUpdates;
    protected boolean isInitialized;
    protected CommunicationManagerBase mCommManager;
    protected int mTimeout = 30;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private boolean attached;
    private boolean linkOpen;

    /** Follows the jack: a headset plugged in is the reader attached, unplugged or noisy is it gone. */
    protected final BroadcastReceiver mHeadsetPlugStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean plugged = Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())
                    && intent.getIntExtra("state", 0) == 1;
            if (plugged == attached) {
                return;
            }
            attached = plugged;
            linkOpen = false;
            // Told on the main thread once the receiver's registration is over, as a device
            // delivers the jack's sticky state.
            final DeviceStatusHandler handler = currentDeviceStatusHandler;
            if (handler != null) {
                mainThread.post(plugged ? handler::onConnected : handler::onDisconnected);
            }
        }
    };

    @Override
    public boolean isReady() {
        return isInitialized && attached;
    }

    /** Closes the link; a reader still in the jack reports the manager gone. */
    @Override
    public boolean release() {
        linkOpen = false;
        if (attached && currentDeviceStatusHandler != null) {
            final DeviceStatusHandler handler = currentDeviceStatusHandler;
            mainThread.post(() -> handler.onDisconnected());
        }
        attached = false;
        return true;
    }

    /** The reader is powered and spoken to through the audio line: music at its full volume. */
    protected void raiseVolume() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    /** Closes the link to the reader; the managers call it with no one to tell (null). */
    protected void startCloseDeviceTask(DeviceResponseHandler handler) {
        linkOpen = false;
    }

    protected boolean shouldSetupConnection() {
        return !linkOpen;
    }

    protected String getGenerateBeepCommand() {
        return "FF0A0000";
    }

    protected String getReadCapabilitiesCommand() {
        return "FF0B0000";
    }

    /** A model's own command to read a swiped card; null: the model reads it as RoamDevice does. */
    protected String getReadMagStripeCommand() {
        return null;
    }

    /** The card data in the answer to getReadMagStripeCommand(); here an answer of the enciphered part alone. */
    protected EnumMap<Parameter, Object> parseReadMagneticCardDataCommandResponse(byte[] response) {
        return parseEncryptedDataStatusCommandResponse(response);
    }

    /** The enciphered part of a swipe answer: the KSN (10 bytes), then track 2 enciphered under it. */
    protected EnumMap<Parameter, Object> parseEncryptedDataStatusCommandResponse(byte[] response) {
        String hex = Card.hex(response, response.length);
        EnumMap<Parameter, Object> data = new EnumMap<>(Parameter.class);
        data.put(Parameter.KSN, hex.substring(0, 20));
        data.put(Parameter.EncryptedTrack, hex.substring(20));
        return data;
    }

    @Override
    public void waitForMagneticCardSwipe(DeviceResponseHandler handler) {
        if (getReadMagStripeCommand() == null) {
            super.waitForMagneticCardSwipe(handler);
            return;
        }
        new CommandTask(Command.WaitForMagneticCardSwipe, getReadMagStripeCommand(), mTimeout)
                .execute(shouldSetupConnection(), this, new ResponseAdapter(handler));
    }

    /**
     * The reader's side of the link: to the stripe-read command the card swiped (track statuses,
     * holder's name with its length, expiry, first and last four digits, then the enciphered part),
     * null while none is; any other command is acknowledged.
     */
    private byte[] respond(String hexCommand) {
        if (!hexCommand.equals(getReadMagStripeCommand())) {
            return new byte[0];
        }
        Card card = Card.presented();
        if (card == null || card.entry != Card.Entry.STRIPE) {
            return null;
        }
        String ksn = getKsn();
        String hex = "000001" + String.format("%02X", card.holder.length())
                + Card.asciiHex(card.holder + card.expiry + card.pan.substring(0, 4) + card.pan.substring(card.pan.length() - 4))
                + ksn + Card.encipher(card.track2(), ksn);
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    protected void postResponseOnUiThread(DeviceResponseHandler handler, Map<Parameter, Object> response) {
        mainThread.post(() -> handler.onResponse(response));
    }

    protected void notifyHandlerOfError(Command command, ErrorCode errorCode, DeviceResponseHandler handler) {
        EnumMap<Parameter, Object> response = new EnumMap<>(Parameter.class);
        response.put(Parameter.Command, command);
        response.put(Parameter.ResponseCode, ResponseCode.Error);
        response.put(Parameter.ErrorCode, errorCode);
        postResponseOnUiThread(handler, response);
    }

    /** The caller's handler, which a command's answer reaches on the main thread. */
    protected class ResponseAdapter {
        private final DeviceResponseHandler handler;

        public ResponseAdapter(DeviceResponseHandler handler) {
            this.handler = handler;
        }
    }

    /** One command over the link, opened first when asked; the stand-in reader answers at once. */
    protected static class CommandTask {
        private final Command command;
        private final String hexCommand;

        public CommandTask(Command command, String hexCommand, int timeout) {
            this.command = command;
            this.hexCommand = hexCommand;
        }

        public void execute(boolean setupConnection, LandiReader reader, ResponseAdapter adapter) {
            if (setupConnection) {
                reader.linkOpen = reader.attached && reader.mCommManager != null;
            }
            byte[] answer = reader.linkOpen ? reader.respond(hexCommand) : null;
            if (answer == null) {
                reader.notifyHandlerOfError(command, reader.linkOpen ? ErrorCode.TimeoutExpired
                        : ErrorCode.CardReaderNotConnected, adapter.handler);
                return;
            }
            EnumMap<Parameter, Object> response = new EnumMap<>(Parameter.class);
            response.put(Parameter.Command, command);
            response.put(Parameter.ResponseCode, ResponseCode.Success);
            if (command == Command.WaitForMagneticCardSwipe) {
                response.putAll(reader.parseReadMagneticCardDataCommandResponse(answer));
            }
            reader.postResponseOnUiThread(adapter.handler, response);
        }
    }

    // Commands that the models carry out in their own way, where they have them; the base has none.

    public void registerDeviceStatusHandler(DeviceStatusHandler handler) {
        currentDeviceStatusHandler = handler;
    }

    public void getBatteryStatus(DeviceResponseHandler handler) {
        notifyHandlerOfError(Command.BatteryInfo, ErrorCode.NOT_SUPPORTED_BY_READER, handler);
    }

    public void revokePublicKey(PublicKey publicKey, DeviceResponseHandler handler) {
        notifyHandlerOfError(Command.RevokePulicKey, ErrorCode.NOT_SUPPORTED_BY_READER, handler);
    }

    public void setUserInterfaceOptions(DeviceResponseHandler handler) {
        notifyHandlerOfError(Command.ConfigureUserInterfaceOptions, ErrorCode.NOT_SUPPORTED_BY_READER, handler);
    }

    public void setUserInterfaceOptions(Integer cardInsertionTimeoutInSeconds, LanguageCode merchantLanguageCode,
                                        Boolean allowCardholderLanguageSelection, List<LanguageCode> supportedLanguagesCodes,
                                        Byte pinpadOptions, Byte defaultBacklightControl, Byte currencyFormattingOption,
                                        Byte currencyGroupingOption, DeviceResponseHandler handler) {
        notifyHandlerOfError(Command.ConfigureUserInterfaceOptions, ErrorCode.NOT_SUPPORTED_BY_READER, handler);
    }

    public void setExpectedAmountDOL(List<Parameter> parameterList) {
    }

    public void setExpectedResponseDOL(List<Parameter> parameterList) {
    }

    public void setExpectedOnlineDOL(List<Parameter> parameterList) {
    }

    public void resetDevice(DeviceResponseHandler handler) {
        notifyHandlerOfError(Command.ResetDevice, ErrorCode.NOT_SUPPORTED_BY_READER, handler);
    }

    public void waitForCardRemoval(Integer timeout, DeviceResponseHandler handler) {
        notifyHandlerOfError(Command.ConfigureContactlessTransaction, ErrorCode.NOT_SUPPORTED_BY_READER, handler);
    }

    public void loadSessionKey(Integer keyLength, String sessionKeyLocator, String masterKeyLocator, String encryptedKey,
                               String checkValue, String id, DeviceResponseHandler handler) {
        notifyHandlerOfError(Command.LoadSessionKey, ErrorCode.NOT_SUPPORTED_BY_READER, handler);
    }
}
