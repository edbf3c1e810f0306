/*
 * Routes a card-reader session between the app's activities and one reader-specific
 * ControllerPrototype, which init or initById picks from the static readerType. Activities call
 * forwarding methods such as startDevice, getCardData and stopDevice. For the Spire reader the
 * same object is also the SpireController's callback receiver, and each callback checks the
 * runtime type of the current activity to pick the screen to update and the request to send. A
 * typical Spire run goes from a successful ping, through device information and the server access
 * request, to track data or EMV tags handed to a parser request, and then to completion or
 * decline. The steps share context, the static PIN block and PIN KSN, the closeActivity flag, the
 * connected flag and the ping retry counter; restartService should run before init because it
 * fetches the AudioManager that the Controller2nd branch receives.
 */
package com.renmelio.interfaces;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.ActivateReader;
import com.renmelio.acquiring.activity.FirmWareActivity;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.activity.Sign;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.bluetooth.BluetoothDeviceReceiver;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.data.TransactionData;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.firmware.ReaderInformationData;
import com.renmelio.acquiring.firmware.version.ManagerVersion;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.ParserHandler;
import com.renmelio.acquiring.network.common.enums.OperationTypeAccess;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.acquiring.network.request.GetOperationAccessRequest;
import com.renmelio.acquiring.network.response.GetOperationAccessResponse;
import com.renmelio.acquiring.network.response.callback.OnCompleteCallback;
import com.renmelio.acquiring.network.response.callback.handler.GetOperationAccessResponseHandler;
import com.renmelio.acquiring.runnable.dialog.TransactionDialogCreater;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.gui.BluetoothDeviceChooseDialog;
import com.renmelio.gui.RoamPanDialog;
import com.renmelio.interfaces.initialization.ReaderDataHolder;
import com.renmelio.interfaces.initialization.ReadersDataHolder;
import com.renmelio.interfaces.initialization.SearchReader;
import com.renmelio.interfaces.spire.SpireControllerPrototype;
import com.renmelio.interfaces.spire.UploadFirmwareConfig;
import com.renmelio.interfaces.spire.callbacks.OperationTextable;
import com.renmelio.interfaces.spire.creater.ApplicationAndTransactionIccData;
import com.renmelio.interfaces.util.GetCardDataCallBack;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ru.fenvavo.util.spirelib.ExternalSpireCallbackReceiver;
import ru.fenvavo.util.spirelib.SpireController;
import ru.fenvavo.util.spirelib.api.dto.ApplicationAndTransactionData;
import ru.fenvavo.util.spirelib.api.dto.CompleteTransactionData;
import ru.fenvavo.util.spirelib.data.enums.SpireFileUploadResponseResult;
import ru.fenvavo.util.spirelib.data.etc.DeviceInformationResponseData;
import ru.fenvavo.util.spirelib.data.etc.TransactionTerminationResponseData;
import ru.fenvavo.util.spirelib.data.icc.GetTransactionAndApplicationResponseData;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireCompletionAction;
import ru.fenvavo.util.spirelib.data.swiped.GetSwipedTransactionResponseData;
import ru.fenvavo.util.spirelib.enums.SpireTransactionTerminationReason;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;
import ru.fenvavo.utils.network.serialization.SerializationException;

/**
 * One instance serves one activity at a time through context. It forwards commands to
 * controllerPrototype and implements the Spire callback, card-data callback and operation-text
 * interfaces, so reader events come back here before reaching any screen.
 */
public class Controller implements ExternalSpireCallbackReceiver, GetCardDataCallBack, OperationTextable {

    /**
     * Key in the Login.PREFS shared preferences under which onReceiveDeviceInformation stores the
     * Bluetooth address of the Spire reader that answered.
     */
    public static final String SAVED_SPIRE_ADDRESS_KEY = "defaultSpire";

    /**
     * Null until init or initById runs. Most forwarding methods skip the call when it is null, but
     * getCardInteractionType, isPinEntered, setTransactionData and the Spire callbacks dereference
     * it directly, so those need an initialized prototype.
     */
    public ControllerPrototype controllerPrototype = null;
    /**
     * The activity currently driven. The constructor, restartService and setContext replace it,
     * and only for the activity types each one lists. Many callbacks cast it to MasterForm, so in
     * those paths it must be a MasterForm subclass.
     */
    public Activity context = null;
    /**
     * The first activity given to the constructor. stopService also unregisters the headset
     * receiver from it, because registration may have happened on an earlier activity than the
     * current context.
     */
    private Activity initial = null;
    /**
     * Codes compared with readerType in init, initById and restartService. TYPE_2 holds 1; init
     * sends both 1 and 2 to Controller2nd, while initById handles only 2.
     */
    public static final int TYPE_2 = 1;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_11 = 11;
    public static final int TYPE_13 = 13;
    public boolean mHeadsetPlugged = true;
    /**
     * Set true when a headset with microphone is plugged in and false by disable_handler when it
     * is removed.
     */
    public boolean deviceInUse = false;
    /**
     * Static, so every Controller instance sees the same choice; -1 means no type has been chosen.
     * initById writes it, and init reads it.
     */
    public static int readerType = -1;
    AudioManager am;
    /**
     * Handler() binds to the Looper of the thread that builds the Controller, so enable_detect,
     * disable_handler and the posted payment and return requests run on that thread.
     */
    private Handler handler = new Handler();
    private String savedSpireAddress;
    /**
     * Lets unregisterBluetoothBroadcastReceiver unregister only once, however many disconnect
     * paths reach it.
     */
    private AtomicBoolean bluetoothBroadcastReceiverRegistered = new AtomicBoolean(false);
    /**
     * True means a transaction termination should close the current screen. onDeclineTransaction
     * clears it for non-Reader screens, and onTransactionTermination or getCardData set it back.
     */
    private boolean closeActivity = true;

    /**
     * Static PIN data from onReceiveOnlinePin. convertMap, the EMV-tag handlers and
     * onWaitingToCompleteSwipedTransaction copy it into the outgoing request and then set both
     * fields back to null, so it is used for one request only.
     */
    public static String spirePinBlock;
    public static String spirePinKsn;
    private long amount;
    private int maxVol = 0;
    private boolean isBtEnabled = false;
    private boolean connected = false;

    /**
     * Volatile because stopConnecting and onConnectionError may run on different threads; a false
     * value makes the next connection error stop the device.
     */
    private volatile boolean continueConnecting = true;
    /**
     * Cleared on every device-information event and set from outside through setMakeAutoReversal;
     * onDeclineTransaction reads it to decide whether to send a reverse request.
     */
    private volatile boolean makeAutoReversal;

    /**
     * Takes effect only at the next onConnectionError, which then calls stopDevice and sets the
     * flag back to true.
     */
    public void stopConnecting() {
        continueConnecting = false;
    }

    /**
     * Registered on the Application context in onPingSuccess, with a filter that holds only
     * ACTION_ACL_DISCONNECTED. The address comparison ignores disconnect events from any Bluetooth
     * device other than the prototype's current one.
     */
    private BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            CustomLog.d("123", "Device " + device.getName() + ", received " + action + " event.");
            if ((action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED) || action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED))
                    && controllerPrototype.getBlueToothDevice() != null && device.getAddress().equals(controllerPrototype.getBlueToothDevice().getAddress())) {
                onDisconnectEventReceived();
            }
        }
    };

    /**
     * This accessor and the other small state accessors are synchronized on the Controller, so
     * values written from one thread are seen by callbacks on another.
     */
    public synchronized long getAmount() {
        return amount;
    }

    public synchronized void setAmount(long amount) {
        this.amount = amount;
    }

    public synchronized String getSavedSpireAddress() {
        return savedSpireAddress;
    }

    public synchronized void setSavedSpireAddress(String savedSpireAddress) {
        this.savedSpireAddress = savedSpireAddress;
    }

    /**
     * Forwards the GenAC2 data and the reversal flag to the prototype; does nothing before init.
     */
    public synchronized void setGenAC2(HashMap<String, String> trInfo, boolean reversal) {
        if (controllerPrototype != null)
            controllerPrototype.setGenAC2(trInfo, reversal);
    }

    public synchronized void programUsedContactInterface() {
        if (controllerPrototype != null) {
            controllerPrototype.programUsedContactInterface();
        }
    }

    /**
     * Adopts the activity only if it is one of the listed types. Any other activity, such as
     * Mannual, leaves context null until setContext or restartService assigns it.
     */
    public Controller(Activity context) {

        if (context != null) {
            Util.saveVersionFW(context, "");

            // initial is always null while the constructor runs, so the first activity given here
            // is the one kept for stopService.
            if (initial == null) {
                initial = context;
            }
            if (context instanceof Login) {
                this.context = (Login) context;
            } else if (context instanceof Reader) {
                this.context = (Reader) context;
            } else if (context instanceof RegisterReader) {
                this.context = (RegisterReader) context;
            } else if (context instanceof Return) {
                this.context = (Return) context;
            } else if (context instanceof ActivateReader) {
                this.context = (ActivateReader) context;
            } else if (context instanceof FirmWareActivity) {
                this.context = context;
            } else if (context instanceof GetReader) {
                this.context = (GetReader) context;
            }
        }

        // isBtEnabled is private and assigned only here, so restartService's headset filter and
        // the ControllerEmvRoam750 choice in init and initById both see true.
        isBtEnabled = true;
        // Zero means no silent reconnect has been tried yet; onPingError reads and replaces this
        // counter.
        repeatConnect = new AtomicInteger(0);
    }

    /**
     * Replaced with a new AtomicInteger instead of being updated in place. It only ever holds 0 or
     * 1, which marks whether onPingError has already retried once.
     */
    private AtomicInteger repeatConnect;

    /**
     * Unregistering the headset receiver from the incoming activity first stops a second
     * registration stacking on the first; the exception raised when it was never registered is
     * ignored.
     */
    public void restartService(Activity context) {
        if (context != null) {
            try {
                context.unregisterReceiver(mHeadsetReceiver);
            } catch (Exception ignored) {
            }
        }

        if (context instanceof Login) {
            this.context = (Login) context;
        } else if (context instanceof Reader) {
            this.context = (Reader) context;
        } else if (context instanceof RegisterReader) {
            this.context = (RegisterReader) context;
        } else if (context instanceof GetReader) {
            this.context = (GetReader) context;
        } else if (context instanceof Return) {
            this.context = (Return) context;
        } else if (context instanceof ActivateReader) {
            this.context = (ActivateReader) context;
        } else if (context instanceof FirmWareActivity) {
            this.context = context;
        }

        // A failure anywhere in this block is swallowed, and am then keeps its previous value, or
        // null, for Controller2nd.
        try {
            iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            iFilter.addCategory(Intent.CATEGORY_DEFAULT);
            // Audio-jack readers only; Bluetooth readers don't need the headset receiver
            if (readerType != TYPE_4
                    && readerType != TYPE_7
                    && readerType != TYPE_9 && !(
                    (readerType == TYPE_8 || readerType == TYPE_13)
                            && isBtEnabled)) {
                context.registerReceiver(mHeadsetReceiver, iFilter);
            }

            // Fetched here because init passes am to Controller2nd; if restartService has not run,
            // that prototype is built with a null AudioManager.
            am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            maxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


        } catch (Exception ignored) {

        }
    }

    /**
     * Unlike the constructor, this accepts Mannual but not GetReader or ActivateReader. For an
     * unlisted activity the old context stays, yet the prototype still receives the new activity.
     */
    public void setContext(Activity activity) {

        if (activity instanceof Reader) {
            this.context = (Reader) activity;
        } else if (activity instanceof RegisterReader) {
            this.context = (RegisterReader) activity;
        } else if (activity instanceof Return) {
            this.context = (Return) activity;
        } else if (activity instanceof Login) {
            this.context = (Login) activity;
        } else if (activity instanceof Mannual) {
            this.context = activity;
        } else if (activity instanceof FirmWareActivity) {
            this.context = activity;
        }

        if (controllerPrototype != null) {
            controllerPrototype.setContext(activity);
        }
    }

    /**
     * Chooses the prototype from the static readerType. The non-Spire branches always build a
     * fresh prototype, while the Spire branch reuses an existing one; an unknown readerType leaves
     * controllerPrototype as it was. Always returns true.
     */
    public boolean init() {

        switch (Controller.readerType) {
            case TYPE_2:
            // Value 2 shares this branch with TYPE_2, whose value is 1.
            case 2:
                controllerPrototype = new Controller2nd(context, am);
                break;
            case TYPE_4:
                controllerPrototype = new ControllerEmvRed(context);
                break;
            case TYPE_5:
                controllerPrototype = new ControllerEmvRoam(context);
                break;
            case TYPE_6:
                controllerPrototype = new ControllerEmvRoam2(context);
                break;
            case TYPE_7:
                controllerPrototype = new ControllerWisePad(context);
                break;
            case TYPE_8:
                if (isBtEnabled)
                    controllerPrototype = new ControllerEmvRoam750(context, true);
                else controllerPrototype = new ControllerEmvRoam750(context, false);
                break;
            case TYPE_9:
                controllerPrototype = new ControllerQpos(context);
                break;
            case TYPE_11:
                // Built only when no prototype exists, so repeated init calls keep the same
                // SpireController and the same callback receiver.
                if (controllerPrototype == null) {
                    SpireController controller = new SpireController(this);
                    controller.enableLogging();

                    controllerPrototype = new SpireControllerPrototype(controller, this);
                }

                // The PAN dialog is shown only on a Reader screen when Reader.type is 1 or 2.
                if (context != null && context instanceof Reader && (Reader.type == 2 || Reader.type == 1)) {
                    RoamPanDialog panDialog = new RoamPanDialog(context, controllerPrototype);
                    panDialog.show();
                }

                // With Reader.type 1 no Bluetooth device is chosen or started here; the prototype
                // stays idle.
                if (Reader.type != 1) {
                    // The saved address is turned into a device without any lookup. On a Reader
                    // screen the device starts only when Config.type_operation is 0; on any other
                    // screen it always starts.
                    if (savedSpireAddress != null) {
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        BluetoothDevice device = adapter.getRemoteDevice(savedSpireAddress);
                        controllerPrototype.setBluetoothDevice(device);


                        if (context instanceof Reader) {
                            if (Config.type_operation == 0) {
                                startDevice();
                            }
                        } else {
                            startDevice();
                        }

                    } else {
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        Set<BluetoothDevice> deviceSet = adapter.getBondedDevices();
                        // Exactly one bonded device is used at once. Zero or several bonded
                        // devices open the chooser, which lists only bonded Spire devices through
                        // the BOUNDED_SPIRE strategy.
                        if (deviceSet.size() == 1) {
                            BluetoothDevice device = deviceSet.iterator().next();
                            controllerPrototype.setBluetoothDevice(device);

                            if (context instanceof Reader) {

                                if (Config.type_operation == 0) {
                                    startDevice();
                                }
                            } else {
                                startDevice();
                            }
                        } else {
                            BluetoothDeviceChooseDialog btDeviceChooseDialog = new BluetoothDeviceChooseDialog(context, this);
                            btDeviceChooseDialog.init(BluetoothDeviceReceiver.BluetoothDevicesReceivingStrategy.BOUNDED_SPIRE);
                            btDeviceChooseDialog.setCancelable(true);
                            btDeviceChooseDialog.show();
                        }
                    }
                }

                break;
            case TYPE_13:
                if (isBtEnabled)
                    controllerPrototype = new ControllerEmvRoam750(context, true);
                else controllerPrototype = new ControllerEmvRoam750(context, false);
                break;

        }

        // Clears the PIN flag on the Controller held in Config.controller, which need not be this
        // instance; that call does nothing while its prototype is null.
        Config.controller.clearPinEnteredFlag();

        return true;
    }


    /**
     * Like init, but it first writes id into the static readerType, so later init calls repeat
     * this choice. Differences: TYPE_5 builds ControllerEmvRoam2 here, value 1 has no case, and
     * without a saved address the chooser opens whatever the bonded-device count. onPingError
     * calls it for reconnects.
     */
    public boolean initById(final int id) {
        Controller.readerType = id;

        switch (id) {
            case 2:
                controllerPrototype = new Controller2nd(context, am);
                break;
            case TYPE_4:
                controllerPrototype = new ControllerEmvRed(context);
                break;
            case TYPE_5:
                controllerPrototype = new ControllerEmvRoam2(context);
                break;
            case TYPE_6:
                controllerPrototype = new ControllerEmvRoam2(context);
                break;
            case TYPE_7:
                controllerPrototype = new ControllerWisePad(context);
                break;
            case TYPE_8:
                if (isBtEnabled)
                    controllerPrototype = new ControllerEmvRoam750(context, true);
                else controllerPrototype = new ControllerEmvRoam750(context, false);
                break;
            case TYPE_9:
                controllerPrototype = new ControllerQpos(context);
                break;
            case TYPE_11:


                if (controllerPrototype == null) {
                    SpireController controller = new SpireController(this);
                    controller.enableLogging();

                    controllerPrototype = new SpireControllerPrototype(controller, this);
                }

                if (context != null && context instanceof Reader && (Reader.type == 2 || Reader.type == 1)) {
                    RoamPanDialog panDialog = new RoamPanDialog(context, controllerPrototype);
                    panDialog.show();
                }


                if (Reader.type != 1) {

                    if (savedSpireAddress != null) {
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        BluetoothDevice device = adapter.getRemoteDevice(savedSpireAddress);
                        controllerPrototype.setBluetoothDevice(device);


                        if (context instanceof Reader) {
                            if (Config.type_operation == 0) {
                                startDevice();
                            }
                        } else {
                            startDevice();
                        }

                    } else {
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        adapter.getBondedDevices();

                        // The dialog is built inside runOnUiThread so this path works whichever
                        // thread calls initById, including callbacks such as onPingError.
                        final Activity contextInternal = context;

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                BluetoothDeviceChooseDialog btDeviceChooseDialog = new BluetoothDeviceChooseDialog(contextInternal, Controller.this);
                                btDeviceChooseDialog.init(BluetoothDeviceReceiver.BluetoothDevicesReceivingStrategy.BOUNDED_SPIRE);
                                btDeviceChooseDialog.setCancelable(true);
                                btDeviceChooseDialog.show();

                            }
                        });


                    }
                }
                break;
            case TYPE_13:
                if (isBtEnabled)
                    controllerPrototype = new ControllerEmvRoam750(context, true);
                else controllerPrototype = new ControllerEmvRoam750(context, false);
                break;

        }

        Config.controller.clearPinEnteredFlag();

        return true;
    }

    public void startDevice() {

        if (controllerPrototype != null)
            controllerPrototype.startDevice();
    }

    public void readAgain() {

        if (controllerPrototype != null)
            controllerPrototype.readAgain();
    }

    /**
     * The Bluetooth receiver was registered on the Application, so it is unregistered there;
     * IllegalArgumentException for a receiver that is not registered is ignored. Any exception
     * from the prototype, including the one from a null prototype, is swallowed too.
     */
    public void stopDevice() {

        if (context != null) {
            try {
                context.getApplication().unregisterReceiver(mBluetoothReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }

        try {
            controllerPrototype.stopDevice();
        } catch (Exception ignored) {

        }
    }

    public void getVersion() {

        if (controllerPrototype != null)
            controllerPrototype.getVersion();
    }

    public void getKsn() {
        if (controllerPrototype != null)
            controllerPrototype.getKsn();
    }

    public void setIsAlive(boolean result) {

        if (controllerPrototype != null) {
            controllerPrototype.setIsAlive(result);
        }
    }

    public void setKsn(byte[] oldKey, byte[] newKey, byte[] KSN) {

        if (controllerPrototype != null) {
            controllerPrototype.setKsn(oldKey, newKey, KSN);
        }

    }

    /**
     * Resets closeActivity so a later termination closes the screen again. The prototype receives
     * the stored value from getAmount, not the amount argument, so callers must call setAmount
     * first.
     */
    public void getCardData(int timeout, long amount) {

        if (controllerPrototype != null) {

            if (controllerPrototype instanceof SpireControllerPrototype) {
                setText(context.getString(R.string.swipe_card_or_put_emv));
            }

            setCloseActivity(true);

            controllerPrototype.getCardData(timeout, getAmount());
        }
    }

    /**
     * A Reader screen gets the text through its own addText. A Return screen shows it in its
     * progress dialog on the UI thread, ignoring a missing dialog. Every other activity shows
     * nothing.
     */
    private void setText(final String message) {
        if (context instanceof Reader) {
            ((Reader) context).addText(message);
        } else if (context instanceof Return) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((Return) context).pd.setMessage(message);
                    } catch (Exception ignored) {

                    }
                }
            });
        }
    }

    /**
     * No null check: calling before init throws NullPointerException.
     */
    public CardInteractionType getCardInteractionType() {
        return controllerPrototype.getInteractionType();
    }

    public boolean isPinEntered() {
        return controllerPrototype.isPinEntered();
    }

    public void clearPinEnteredFlag() {
        if (controllerPrototype != null) {
            controllerPrototype.setPinEntered(false);
        }
    }

    /**
     * Runs on an ACL disconnect of the current reader. It clears local and application-wide
     * connection state before deciding whether to tell the user, so later code sees the reader as
     * gone even if no dialog appears.
     */
    private void onDisconnectEventReceived() {

        setConnected(false);
        unregisterBluetoothBroadcastReceiver();

        AcquiringApplication.readerConnected = false;
        setIsAlive(false);

        // No dialog while the prototype reports a restart or the activity is finishing. The cast
        // assumes the Spire prototype: if it still reports connected the text says the device
        // disconnected, otherwise it says opening failed.
        if (!controllerPrototype.isRestart() && !context.isFinishing()) {
            String message;
            if (((SpireControllerPrototype) controllerPrototype).isConnected())
                message = context.getString(R.string.device_disconnected);
            else message = context.getString(R.string.open_device_failed);

            BasicDialog dialog = new BasicDialog(context);
            dialog.setMessage(message);
            // The button hands control to the screen through MasterForm.onReaderDisconnected, so
            // context must be a MasterForm here.
            dialog.setButton(new Runnable() {
                @Override
                public void run() {
                    ((MasterForm) context).onReaderDisconnected();
                }
            });
            dialog.show();
        }
    }

    /**
     * A Login screen first shows its reader-init progress; then the prototype starts, and nothing
     * happens while context is null.
     */
    private void onDetect() {

        if (context != null) {
            if (context instanceof Login) {
                ((Login) context).showReaderInitPd();
            }

            if (controllerPrototype != null) {
                controllerPrototype.startDevice();
            }
        }
    }

    /**
     * Static, so it is shared by all instances. post_detect re-initializes only while it is true,
     * and disable_handler clears it.
     */
    private static boolean detectionInProgress = false;

    /**
     * Posted by the headset receiver when a headset with microphone is plugged in. It marks the
     * reader alive, starts it, then sets the init status text on whichever of the listed screens
     * is showing, skipping any whose view or dialog is still null.
     */
    private Runnable enable_detect = new Runnable() {
        @Override
        public void run() {
            Controller.this.setIsAlive(true);
            onDetect();

            if (context instanceof Login) {
                if (((Login) context).lblStatus != null) {
                    ((Login) context).lblStatus.setText(context
                            .getString(R.string.init));
                }
            } else if (context instanceof Reader) {
                if (((Reader) context).status != null) {
                    ((Reader) context).status.setText(context
                            .getString(R.string.init));
                }
            } else if (context instanceof GetReader) {
                if (((GetReader) context).pd != null) {
                    ((GetReader) context).pd.setMessage(context
                            .getString(R.string.init));
                }
            } else if (context instanceof RegisterReader) {
                if (((RegisterReader) context).pd != null) {
                    ((RegisterReader) context).pd.setMessage(context
                            .getString(R.string.init));
                }
            } else if (context instanceof ActivateReader) {
                if (((ActivateReader) context).status != null) {
                    ((ActivateReader) context).status.setText(context
                            .getString(R.string.init));
                }
            }

        }
    };

    /**
     * Runs init and startDevice only while detectionInProgress is true, so a run after
     * disable_handler does nothing.
     */
    private Runnable post_detect = new Runnable() {
        @Override
        public void run() {
            if (detectionInProgress) {
                CustomLog.d("ekv", "detection finished, type=" + Controller.readerType);
                init();
                startDevice();
            }
        }
    };

    /**
     * Posted on unplug. It clears detection and liveness, marks the device unused and stops it
     * with failures ignored; a Login screen also has its KSN cleared.
     */
    private Runnable disable_handler = new Runnable() {
        @Override
        public void run() {
            detectionInProgress = false;
            Controller.this.setIsAlive(false);

            try {
                deviceInUse = false;
                stopDevice();
            } catch (Exception ignored) {

            }

            if (context instanceof Login) {
                ((Login) context).clearKsn();
            }
        }
    };

    private IntentFilter iFilter;

    /**
     * Reads the standard state and microphone extras of ACTION_HEADSET_PLUG and maps every value
     * other than 1 to 0. For example, state 1 with microphone 0 counts as not plugged and posts
     * disable_handler; state 1 with microphone 1 posts enable_detect.
     */
    private BroadcastReceiver mHeadsetReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                int hasMicroPhone = 0;

                int hasHeadset = 0;
                try {
                    hasHeadset = intent.getIntExtra("state", 0);

                    if (hasHeadset == 1) {
                        hasHeadset = 1;
                    } else {
                        hasHeadset = 0;
                    }
                } catch (Exception ignored) {
                }
                try {
                    hasMicroPhone = intent.getIntExtra("microphone", 0);
                    if (hasMicroPhone == 1) {
                        hasMicroPhone = 1;
                    } else {
                        hasMicroPhone = 0;
                    }
                } catch (Exception ignored) {
                }

                if (hasHeadset == 1 && hasMicroPhone == 1) {
                    deviceInUse = true;

                    // Waits one second and raises the music stream to its maximum before detection
                    // starts, so the device-start call comes after the volume change.
                    SystemClock.sleep(1000);

                    AudioManager am = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
                    int maxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVol, 0);

                    handler.post(enable_detect);
                } else {
                    handler.post(disable_handler);
                }
            }
        }
    };

    /**
     * Unregisters the headset receiver from both the first and the current activity, since it may
     * be registered on either, and ignores the error from the one where it is not. am is cleared
     * before the device stops, so a later Controller2nd needs restartService again.
     */
    public void stopService() {
        CustomLog.d("ekv", "Controller() - stopService()");
        try {
            if (initial != null) {
                try {
                    initial.unregisterReceiver(mHeadsetReceiver);
                } catch (Exception ignored) {
                }
            }

            if (context != null) {
                try {
                    context.unregisterReceiver(mHeadsetReceiver);
                } catch (Exception ignored) {
                }
            }

            am = null;
            stopDevice();
        } catch (Exception ignored) {

        }

    }

    public ControllerPrototype getControllerPrototype() {
        return controllerPrototype;
    }

    /**
     * Assumes the Spire prototype and wakes the thread it uses while waiting for the connection.
     */
    @Override
    public void onConnected() {
        ((SpireControllerPrototype) controllerPrototype).interruptWaitingThread();
    }

    /**
     * Only clears the flag; the user-facing disconnect dialog comes from the Bluetooth broadcast
     * path in onDisconnectEventReceived.
     */
    @Override
    public void onDisconnected() {
        setConnected(false);
    }

    @Override
    public void onFileUploadStarted() {
    }

    @Override
    public void onFileBlockUploaded(int partNumber, int of) {
    }

    /**
     * Upload results are passed on only when the prototype is the Spire one; for other prototypes
     * they are dropped.
     */
    @Override
    public void onFileUploaded() {
        if (controllerPrototype instanceof SpireControllerPrototype)
            ((SpireControllerPrototype) controllerPrototype).fileUploaded();
    }

    @Override
    public void onFileUploadAborted(SpireFileUploadResponseResult spireFileUploadResponseResult) {
        if (controllerPrototype instanceof SpireControllerPrototype)
            ((SpireControllerPrototype) controllerPrototype).fileUploadAborted(spireFileUploadResponseResult);
    }

    /**
     * Arrives after the reader is reachable. Either it resumes a transaction after a firmware
     * step, or it records the reader and starts the server access request for the current screen.
     * makeAutoReversal is cleared first, so a reversal must be requested again for each reader
     * session.
     */
    @Override
    public void onReceiveDeviceInformation(DeviceInformationResponseData deviceInformation) {

        final String message = context.getString(R.string.getting_data_from_server);

        makeAutoReversal = false;

        if (deviceInformation != null) {
            Log.d("Spire_Ksn", "getSerialNumber : " + deviceInformation.getSerialNumber());
            Log.d("Spire_Ksn", "getSerialNumber : " + deviceInformation.getVersionNumber());
        }

        // REBOOT or FINISHED means a firmware step has just ended. The state goes back to UNKNOWN
        // before the next transaction step, so another device-information event takes the normal
        // path.
        if (((SpireControllerPrototype) controllerPrototype).getUploadFirmwareConfig() == UploadFirmwareConfig.REBOOT
                ||
                ((SpireControllerPrototype) controllerPrototype).getUploadFirmwareConfig() == UploadFirmwareConfig.FINISHED) {

            ((SpireControllerPrototype) controllerPrototype).setUploadFirmwareConfig(UploadFirmwareConfig.UNKNOWN);
            ((SpireControllerPrototype) controllerPrototype).startNextStepTransaction();
        } else {
            if (context instanceof GetReader) {
                // commit writes the address synchronously, so the next init reads a saved Spire
                // before this screen goes on. The serial number is passed as the third putKsn
                // argument.
                SharedPreferences sPref = context.getSharedPreferences(Login.PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor edtPref = sPref.edit();
                edtPref.putString(SAVED_SPIRE_ADDRESS_KEY, controllerPrototype.getBlueToothDevice().getAddress());
                edtPref.commit();
                ((GetReader) context).putKsn(null, null, deviceInformation.getSerialNumber());
            } else if (context instanceof RegisterReader) {
                SharedPreferences sPref = context.getSharedPreferences(Login.PREFS, Context.MODE_PRIVATE);
                SharedPreferences.Editor edtPref = sPref.edit();
                edtPref.putString(SAVED_SPIRE_ADDRESS_KEY, controllerPrototype.getBlueToothDevice().getAddress());
                edtPref.commit();
                ((RegisterReader) context).putKsn(null, null, deviceInformation.getSerialNumber());
            } else if (context instanceof Reader) {
                ((SpireControllerPrototype) controllerPrototype).setReaderSerialNumber(deviceInformation.getSerialNumber());
                controllerPrototype.setContext(context);
                ((Reader) context).addText(message);
                requestTransactionData((MasterForm) context, deviceInformation.getSerialNumber(), null,
                        getAmount(), OperationTypeAccess.PAYMENT, ReaderType.SPIRE, null);
            } else if (context instanceof Return) {
                ((SpireControllerPrototype) controllerPrototype).setReaderSerialNumber(deviceInformation.getSerialNumber());
                controllerPrototype.setContext(context);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((Return) context).pd.setMessage(message);
                        } catch (Exception ignored) {
                        }
                    }
                });
                requestTransactionData((MasterForm) context, deviceInformation.getSerialNumber(), null,
                        getAmount(), OperationTypeAccess.REFUND, ReaderType.SPIRE, null);
            }
        }
    }

    @Override
    public void onReceiveTrackData(GetSwipedTransactionResponseData swipedData) {
        // Marks the card as swiped before any branch, so later completion and mandatory-chip
        // checks see SWIPED.
        controllerPrototype.setInteractionType(CardInteractionType.SWIPED);
        HashMap<String, String> map = new HashMap<>();

        if (swipedData != null) {
            Log.d("Spire_Ksn", "getDukptKeySerialNumberOrInitialVector : " + swipedData.getDukptKeySerialNumberOrInitialVector());
        }

        if (context instanceof Reader) {
            ((Reader) context).addText(context.getString(R.string.data_handling));

            // TrackLen is the character count of the encrypted track 2 string, not a decoded
            // length; for example, a 48-character value gives "48".
            map.put("Data", swipedData.getEncryptedCardTrack2Data());
            map.put("TrackLen", "" + swipedData.getEncryptedCardTrack2Data().length());
            map.put("KSN", swipedData.getDukptKeySerialNumberOrInitialVector());

            if (swipedData.getDukptKeySerialNumberOrInitialVector() == null) {
            }

            ((Reader) context).sendParserRequest(map, getControllerPrototype().readerInformationData);
        } else if (context instanceof Return) {
            final Return returnActivity = (Return) context;

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((Return) returnActivity).pd.setMessage(context.getString(R.string.data_handling));
                    } catch (Exception ignored) {
                    }
                }
            });

            // Return also keeps the track data, length and KSN on the activity itself. It then
            // starts the parser directly with no TLV, passing the track fields and the reader data
            // saved by requestTransactionData.
            String trackData = swipedData.getEncryptedCardTrack2Data();
            String trackLen = "" + swipedData.getEncryptedCardTrack2Data().length();
            String ksn = swipedData.getDukptKeySerialNumberOrInitialVector();
            returnActivity.setTrackData(trackData);
            returnActivity.setTrackLen(trackLen);
            returnActivity.setKsn(ksn);

            map.put("Data", trackData);
            map.put("TrackLen", trackLen);
            map.put("KSN", ksn);

            ReaderInformationData readerInformationData = getControllerPrototype().readerInformationData;

            new ParserHandler((MasterForm) context, ((MasterForm) context).pd, Login.getMsgNum(),
                    ImeiHolder.getImei(), Login.OpLogin, Login.Session, null, trackData, trackLen,
                    ksn, map, "", readerInformationData);
        }
    }

    @Override
    public void onTransactionTermination(TransactionTerminationResponseData terminationData) {
        // When closing is suppressed, this termination leaves the screen open and re-arms closing.
        // For example, a decline on a Mannual screen clears the flag, so the termination that
        // follows keeps the screen and sets the flag back to true.
        if (getCloseActivity()) {
            // User cancellation is checked first, whatever the screen: the back button is
            // unblocked and an error dialog appears, and its button performs the back press.
            // Reader, Mannual and Return screens otherwise go back at once; other screens stay.
            if (terminationData.getTransactionTerminationReason() == SpireTransactionTerminationReason.USER_CANCELLED) {
                ((MasterForm) context).unblockBackButton();
                if (!context.isFinishing()) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InternetReader.showBasicError(context, context.getString(R.string.transaction_cancelled_by_user_message), new Runnable() {
                                @Override
                                public void run() {
                                    context.onBackPressed();
                                }
                            });
                        }
                    });
                }
            } else if (context instanceof Reader || context instanceof Mannual) {
                ((MasterForm) context).unblockBackButton();
                if (!context.isFinishing()) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            context.onBackPressed();
                        }
                    });
                }
            } else if (context instanceof Return) {
                ((MasterForm) context).unblockBackButton();
                if (!context.isFinishing()) {
                    // Like the other branches, this one calls onBackPressed through
                    // runOnUiThread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            context.onBackPressed();
                        }
                    });
                }
            }
        } else {
            setCloseActivity(true);
        }
    }

    @Override
    public void onAmountConfirmed() {

    }

    /**
     * Skipped entirely when Reader.type is 2. Completion with code 2 is sent for chip cards, or
     * for contactless cards once a PIN was entered; swiped cards get no completion here.
     */
    @Override
    public void onAdviceRequired(String tlv) {
        CustomLog.d("123", "Advice required");

        if (Reader.type != 2) {
            CustomLog.d("123", "Transaction completed");

            CompleteTransactionData data = new CompleteTransactionData(2);
            final SpireControllerPrototype c = ((SpireControllerPrototype) controllerPrototype);


            if (c.getInteractionType() == CardInteractionType.ICC || (isPinEntered() && c.getInteractionType() == CardInteractionType.CONTACTLESS)) {
                c.completeTransaction(data);
            }

            // Chip cards then open the signature screen with the static Mannual.map, which is
            // cleared at once so it cannot reach a second signature screen. The anonymous Runnable
            // is run directly on the current thread, not posted.
            if (c.getInteractionType() == CardInteractionType.ICC) {
                new Runnable() {
                    public void run() {
                        Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Sign.class));
                        intent.putExtra("com.renmelio.acquiring.activity.Sign.map", Mannual.map);
                        Mannual.map = null;
                        context.startActivityForResult(intent, 1);
                    }
                }.run();
            }
        }
    }

    /**
     * Same flow as onAdviceRequired, but passes 1 where that method passes 2.
     */
    @Override
    public void onCompleteTransaction(SpireCompletionAction spireCompletionAction) {
        if (Reader.type != 2) {
            CustomLog.d("123", "Transaction completed");

            CompleteTransactionData data = new CompleteTransactionData(1);
            final SpireControllerPrototype c = ((SpireControllerPrototype) controllerPrototype);

            if (c.getInteractionType() == CardInteractionType.ICC || (isPinEntered() && c.getInteractionType() == CardInteractionType.CONTACTLESS)) {
                c.completeTransaction(data);
            }

            if (c.getInteractionType() == CardInteractionType.ICC) {
                new Runnable() {
                    public void run() {
                        Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Sign.class));
                        intent.putExtra("com.renmelio.acquiring.activity.Sign.map", Mannual.map);
                        Mannual.map = null;
                        context.startActivityForResult(intent, 1);
                    }
                }.run();
            }
        }
    }

    /**
     * Sends completion with code 1 whatever the interaction type.
     */
    @Override
    public void onDeclineTransaction(SpireCompletionAction spireCompletionAction) {
        CustomLog.d("123", "Transaction declined");

        CompleteTransactionData data = new CompleteTransactionData(1);

        SpireControllerPrototype c = ((SpireControllerPrototype) controllerPrototype);
        c.completeTransaction(data);

        // A Reader screen closes if closing is allowed. Any other screen suppresses the next
        // close, so the termination that follows leaves it open, and, when makeAutoReversal is
        // set, sends a reverse request for the stored Mannual or Return map.
        if (context instanceof Reader) {
            if (getCloseActivity()) {
                ((MasterForm) context).unblockBackButton();
                if (!context.isFinishing()) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            context.onBackPressed();
                        }
                    });
                }
            }
        } else {
            setCloseActivity(false);
            if (makeAutoReversal) {
                if (context instanceof Mannual) {
                    ((Mannual) context).sendReverseRequest(Mannual.map);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ((Mannual) context).pd.setMessage(context.getString(R.string.return_transaction));
                                ((Mannual) context).pd.show();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                } else if (context instanceof Return) {
                    ((Return) context).sendReverseRequest(Return.map);
                }
            }
        }
    }

    /**
     * Chip card: the reader asks for terminal parameters. They are looked up in the current
     * reader's configuration by the card's application id and sent back to the reader as the ICC
     * transaction configuration.
     */
    @Override
    public void onReceiveTransactionAndApplicationData(GetTransactionAndApplicationResponseData transactionAndApplicationData) {
        controllerPrototype.setInteractionType(CardInteractionType.ICC);

        if (context instanceof Return) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((Return) context).pd.setMessage(context.getString(R.string.data_handling));
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        com.renmelio.acquiring.network.response.objects.Reader reader = ((SpireControllerPrototype) controllerPrototype).getCurrentReader();
        ApplicationAndTransactionIccData applicationAndTransactionIccData = new ApplicationAndTransactionIccData(reader.getAppIds(), reader.getContactlessLimits(), transactionAndApplicationData.getApplicationId());
        String tacOnline = applicationAndTransactionIccData.getTerminalActionCodeOnline();
        String tacDefault = applicationAndTransactionIccData.getTerminalActionCodeDefault();
        String tacDenial = applicationAndTransactionIccData.getTerminalActionCodeDenial();
        // The floor limit is looked up with the currency code minus its first character; for
        // example, a four-character code "0643" becomes "643".
        String floorLimit = applicationAndTransactionIccData.getFloorLimit(Config.currency.getCode().substring(1));
        String appVersionNumber = applicationAndTransactionIccData.getApplicationVersionNumber();

        // Online is not forced here and constraint checks are set to '1'; terminal risk-management
        // data is added only when the configuration has it.
        ApplicationAndTransactionData.Builder requestDataBuilder = new ApplicationAndTransactionData.Builder(tacDefault, tacDenial, tacOnline, true)
                .forceOnline(false).floorLimit(floorLimit).applicationVersionNumber(appVersionNumber).constraintChecks('1');
        if (applicationAndTransactionIccData != null && applicationAndTransactionIccData.getTerminalRiskManagmentData() != null) {
            requestDataBuilder.terminalRiskManagementData(applicationAndTransactionIccData.getTerminalRiskManagmentData());
        }

        ((SpireControllerPrototype) controllerPrototype).sendTerminalIccTransactionConfiguration(requestDataBuilder.build());
    }

    @Override
    public void onWaitingToCompleteSwipedTransaction() {

        // A swipe is refused with a repeat dialog when the chip is mandatory, unless the reader
        // has reported a fallback. For example, after onReceiveFallbackMark sets
        // Config.emvChipFallback, the same swipe goes through.
        if ((controllerPrototype.getInteractionType() == CardInteractionType.SWIPED) && (Config.mandatory_chip != null && Config.mandatory_chip.equalsIgnoreCase("true")) && !Config.emvChipFallback) {
            TransactionDialogCreater.showRepeatTransactionDialog(context.getString(R.string.mandatory_chip_error), context);

        } else if (context instanceof Mannual) {
            // Any pending online PIN moves into the screen's static request map and the static
            // fields are cleared before the request is posted, so it is sent once.
            if (spirePinBlock != null) {
                Mannual.map.put("PinBlock", spirePinBlock);
                Mannual.map.put("PinKsn", spirePinKsn);
                spirePinBlock = null;
                spirePinKsn = null;
            }

            handler.post(((Mannual) context).getPaymentRequest());

        } else if (context instanceof Return) {
            if (spirePinBlock != null) {
                Return.map.put("PinBlock", spirePinBlock);
                Return.map.put("PinKsn", spirePinKsn);
                spirePinBlock = null;
                spirePinKsn = null;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((Return) context).sendReturnRequest(Return.map);
                }
            });
        }
    }

    @Override
    public void onReceiveEmvTagsBeforeGoOnline(Map<BaseEmvTag, String> tags) {
        // Copies the terminal AID into the card AID before the TLV is built, so the TLV carries an
        // AID even when the card gave none.
        addApplicationIdInMap(tags);
        SpireControllerPrototype c = ((SpireControllerPrototype) controllerPrototype);
        // Tags that arrive while the type is still UNKNOWN count as contactless, and the signature
        // screen is turned off for them.
        if (c.getInteractionType() == CardInteractionType.UNKNOWN) {
            c.setInteractionType(CardInteractionType.CONTACTLESS);
            Config.showSign = false;
        }
        HashMap<String, String> map = new HashMap<>();
        // convertMap must run before the PIN fields below are cleared, because it copies them into
        // the TLV under C3 and C4.
        String tlv = TagUtils.buildTLV(convertMap(tags));
        map.put("tlv", tlv);

        if (tags != null) {
            Log.d("Spire_Ksn", "DukptKeySerialNumber : " + tags.get(BaseEmvTag.DukptKeySerialNumber));
        }

        if (spirePinBlock != null) {
            map.put("PinBlock", spirePinBlock);
            map.put("PinKsn", spirePinKsn);
            spirePinBlock = null;
            spirePinKsn = null;
        }

        ReaderInformationData readerInformationData = getControllerPrototype().readerInformationData;

        if (map != null && map.get("KSN") == null) {
        }

        // Only tlv, PinBlock, PinKsn and AppId are put into this map, so the ParserHandler below
        // receives null for its KSN argument.
        addApplicationIdInMap(map, tags.get(BaseEmvTag.TerminalApplicationIdentifier));

        if (context instanceof Reader) {
            ((Reader) context).addText(context.getString(R.string.data_handling));
            ((Reader) context).sendParserRequest(map, readerInformationData);

        } else if (context instanceof Return) {
            new ParserHandler((MasterForm) context, ((MasterForm) context).pd, Login.getMsgNum(),
                    ImeiHolder.getImei(), Login.OpLogin, Login.Session, tlv, null, null,
                    map.get("KSN"), map, "", readerInformationData);
        }
    }

    /**
     * Adds AppId only when appId is non-null and non-empty; otherwise the map is left as it was.
     */
    private void addApplicationIdInMap(Map<String, String> map, String appId) {
        if (map == null || appId == null || appId.equals(""))
            return;

        map.put("AppId", appId);
    }

    /**
     * Fills a missing or empty card AID from the terminal AID. For example, a map with only
     * TerminalApplicationIdentifier ends up with the same value under ApplicationIdentifier; an
     * existing non-empty card AID is kept.
     */
    private void addApplicationIdInMap(Map<BaseEmvTag, String> map) {
        if (map == null)
            return;

        if (map.get(BaseEmvTag.TerminalApplicationIdentifier) != null) {
            if (map.get(BaseEmvTag.ApplicationIdentifier) == null || map.get(BaseEmvTag.ApplicationIdentifier).equals(""))
                map.put(BaseEmvTag.ApplicationIdentifier, map.get(BaseEmvTag.TerminalApplicationIdentifier));
        }
    }

    // Reader-specific tags are sent under the private keys C0..C4, the rest by their tag number
    private Map<String, String> convertMap(Map<BaseEmvTag, String> tagMap) {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<BaseEmvTag, String> entry : tagMap.entrySet()) {
            if (entry.getKey() == BaseEmvTag.DukptKeySerialNumber) {
                result.put("C0", entry.getValue());
                Log.d("Spire_Ksn", "DukptKeySerialNumber : " + entry.getValue());
            } else if (entry.getKey() == BaseEmvTag.EncryptedTrack2Data) {
                result.put("C1", entry.getValue());
            } else if (entry.getKey() == BaseEmvTag.ClearTrack2DataLength) {
                result.put("C2", entry.getValue());
            } else
                result.put(entry.getKey().getTagNumber(), entry.getValue());
        }

        // PIN entries come from the static fields, and C4 is written only together with C3. For
        // example, a pin block with a null KSN gives C3 and no C4.
        if (spirePinBlock != null) {
            result.put("C3", spirePinBlock);
            if (spirePinKsn != null)
                result.put("C4", spirePinKsn);
        }

        return result;
    }

    /**
     * A PIN entered on the reader replaces the signature, so the signature screen is turned off.
     */
    @Override
    public void onReceivePinEnteredEvent() {
        Config.showSign = false;
        controllerPrototype.setPinEntered(true);
    }

    /**
     * A null pin block is ignored and leaves any earlier block in place. Otherwise the block and
     * its KSN are stored for the next request, and the prototype is marked as having a PIN.
     */
    @Override
    public void onReceiveOnlinePin(String pinBlock, String keySerialNumber) {
        if (pinBlock != null) {
            Log.d("Spire_Ksn", "spirePinKsn : " + spirePinKsn);
            spirePinBlock = pinBlock;
            spirePinKsn = keySerialNumber;
            controllerPrototype.setPinEntered(true);
        }
    }

    /**
     * A bypassed PIN means the cardholder signs instead.
     */
    @Override
    public void onReceivePinEntryByPassedEvent() {
        Config.showSign = true;
    }

    /**
     * Handled the same way as the two-argument form; extraData does not affect the result.
     */
    @Override
    public void onReceiveOnlinePin(String pinBlock, String keySerialNumber, String extraData) {

        if (pinBlock != null) {
            Log.d("Spire_Ksn", "spirePinKsn : " + spirePinKsn);

            spirePinBlock = pinBlock;
            spirePinKsn = keySerialNumber;
            controllerPrototype.setPinEntered(true);
        }
    }

    @Override
    public void onChipCardInserted() {
        if (context instanceof Reader) {
            ((Reader) context).addText(context.getString(R.string.data_handling));
        }
    }

    /**
     * compareAndSet lets only the first caller unregister, and an IllegalArgumentException for a
     * receiver already gone is ignored.
     */
    public void unregisterBluetoothBroadcastReceiver() {
        if (bluetoothBroadcastReceiverRegistered.compareAndSet(true, false)) {
            try {
                context.getApplication().unregisterReceiver(mBluetoothReceiver);
            } catch (IllegalArgumentException ignored) {

            }
        }
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    public synchronized void setCloseActivity(boolean closeActivity) {
        this.closeActivity = closeActivity;
    }

    public synchronized boolean getCloseActivity() {
        return closeActivity;
    }

    @Override
    public void onReceiveEmvTagsAfterCompleteContactlessRefund(Map<BaseEmvTag, String> map) {
        onReceiveEmvTagsAfterCompleteContactless(map);
    }

    @Override
    public void onReceiveEmvTagsAfterCompleteContactlessPayment(Map<BaseEmvTag, String> map) {
        onReceiveEmvTagsAfterCompleteContactless(map);
    }

    /**
     * Shared by contactless payment and refund. It builds the same TLV and PIN map as
     * onReceiveEmvTagsBeforeGoOnline and sends them to the Reader or Return screen.
     */
    public void onReceiveEmvTagsAfterCompleteContactless(Map<BaseEmvTag, String> tags) {
        addApplicationIdInMap(tags);
        final SpireControllerPrototype c = ((SpireControllerPrototype) controllerPrototype);
        if (c.getInteractionType() == CardInteractionType.UNKNOWN) {
            c.setInteractionType(CardInteractionType.CONTACTLESS);
            Config.showSign = false;
        }
        HashMap<String, String> map = new HashMap<>();
        String tlv = TagUtils.buildTLV(convertMap(tags));
        map.put("tlv", tlv);

        if (tags != null) {
            Log.d("Spire_Ksn", "onReceiveEmvTagsAfterCompleteContactless : " + tags.get(BaseEmvTag.DukptKeySerialNumber));
        }

        if (spirePinBlock != null) {
            map.put("PinBlock", spirePinBlock);
            map.put("PinKsn", spirePinKsn);
            spirePinBlock = null;
            spirePinKsn = null;
        }

        // As in onReceiveEmvTagsBeforeGoOnline, the map gets no "KSN" key, so ParserHandler
        // receives null for its KSN argument.
        addApplicationIdInMap(map, tags.get(BaseEmvTag.TerminalApplicationIdentifier));

        if (map != null && map.get("KSN") == null) {
        }

        if (context instanceof Reader) {
            ((Reader) context).addText(context.getString(R.string.data_handling));
            ((Reader) context).sendParserRequest(map, getControllerPrototype().readerInformationData);
        } else if (context instanceof Return) {
            ReaderInformationData readerInformationData = getControllerPrototype().readerInformationData;

            new ParserHandler((MasterForm) context, ((MasterForm) context).pd, Login.getMsgNum(),
                    ImeiHolder.getImei(), Login.OpLogin, Login.Session, tlv, null, null,
                    map.get("KSN"), map, "", readerInformationData);
        }
    }

    /**
     * No null check: requires an initialized prototype.
     */
    public void setTransactionData(TransactionData transactionData) {
        controllerPrototype.setTransactionData(transactionData);
    }

    /**
     * Same as the full form with no completion callback.
     */
    public void requestTransactionData(MasterForm context, String serialNumber, String ksn,
                                       long amount, OperationTypeAccess operationTypeAccess, ReaderType readerType,
                                       ManagerVersion managerVersion) {

        requestTransactionData(context, serialNumber, ksn, amount, operationTypeAccess, readerType, managerVersion, null);
    }

    /**
     * Builds the response handler, then records the serial and reader type in the prototype before
     * any request, because the parser requests later read readerInformationData from there. A
     * reader found in ReadersDataHolder is taken from Config.readers without a server call;
     * otherwise a GetOperationAccessRequest is posted.
     */
    public void requestTransactionData(MasterForm context, String serialNumber, String ksn,
                                       long amount, OperationTypeAccess operationTypeAccess, ReaderType readerType,
                                       ManagerVersion managerVersion, OnCompleteCallback onCompleteCallback) {

        ReaderDataHolder readerDataHolder = new ReaderDataHolder(readerType, serialNumber, ksn);
        GetOperationAccessResponseHandler getOperationAccessResponseHandler = new GetOperationAccessResponseHandler(context, context.pd, amount, managerVersion, readerDataHolder, onCompleteCallback);

        getControllerPrototype().readerInformationData = new ReaderInformationData(serialNumber, readerType);

        Integer indexReader = ReadersDataHolder.searchReader(readerDataHolder);

        if (indexReader != null) {
            getOperationAccessResponseHandler.skipRequestServer(SearchReader.getReader(Config.readers, ReadersDataHolder.getNumberReader(indexReader)), true);
        } else {
            GetOperationAccessRequest request = new GetOperationAccessRequest(Login.OpLogin,
                    Login.Session, operationTypeAccess, readerType, serialNumber, ksn);
            try {
                context.executePostRequest(request, GetOperationAccessResponse.class, getOperationAccessResponseHandler, null);
            } catch (SerializationException e) {
                e.printStackTrace();
            }
        }
    }

    public void setMakeAutoReversal(boolean makeAutoReversal) {
        this.makeAutoReversal = makeAutoReversal;
    }

    /**
     * GetReader shows the failure and then dismisses its own progress dialog. Every other screen
     * shows the same message and continues with MasterForm.gotoType.
     */
    @Override
    public void onConnectionProcessAborted() {
        if (context instanceof GetReader) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    InternetReader.showBasicError(context, context.getString(R.string.open_device_failed), new Runnable() {
                        @Override
                        public void run() {
                            ((GetReader) context).pd.dismiss();
                        }
                    });
                }
            });
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    InternetReader.showBasicError(context, context.getString(R.string.open_device_failed), MasterForm.gotoType);
                }
            });
        }
    }

    /**
     * Acts only after stopConnecting: it stops the device and sets the flag back to true, so later
     * connection errors are ignored again.
     */
    @Override
    public void onConnectionError() {
        if (!continueConnecting) {
            continueConnecting = true;
            stopDevice();
        }
    }

    @Override
    public void onPingSuccess() {
        // A successful ping resets the retry counter, so the next ping error again gets one silent
        // reconnect.
        AcquiringApplication.readerConnected = true;
        repeatConnect = new AtomicInteger(0);
        setConnected(true);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        // Registered on the Application context so the disconnect receiver keeps working after the
        // activity changes; the atomic flag lets unregisterBluetoothBroadcastReceiver remove it
        // once.
        context.getApplication().registerReceiver(mBluetoothReceiver, filter);
        bluetoothBroadcastReceiverRegistered.set(true);

        // GetReader, RegisterReader and Return ask for the KSN at once. A Reader screen with
        // Reader.type 0 first blocks its back button and then asks; with Reader.type 2 it shows
        // the PAN dialog instead, and other types do nothing.
        if (context instanceof GetReader || context instanceof RegisterReader) {
            getKsn();
        } else if (context instanceof Reader) {

            if (Reader.type == 0) {
                ((Reader) context).blockBackButton();
                getKsn();

            } else if (Reader.type == 2) {

                RoamPanDialog panDialog = new RoamPanDialog(context, controllerPrototype);
                panDialog.show();

            }
        } else if (context instanceof Return) {
            getKsn();

        }

    }

    @Override
    public void onPingError() {

        // First failure retries silently, the next one asks the user
        if (repeatConnect.get() == 0) {
            repeatConnect = new AtomicInteger(1);
            initById(Config.readerType);

        } else if (context instanceof GetReader) {
            repeatConnect = new AtomicInteger(0);

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    final BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
                    dialog.setMessage(context.getString(R.string.text_listreader_fw_2));
                    dialog.setMessageButton(context.getString(R.string._repeat), context.getString(R.string.cancel));
                    dialog.setButton(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            initById(Config.readerType);
                        }
                    });
                    dialog.setCancelButton(new Runnable() {
                        @Override
                        public void run() {
                            ((GetReader) context).pd.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        } else {
            repeatConnect = new AtomicInteger(0);

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
                    dialog.setMessage(context.getString(R.string.text_listreader_fw_2));
                    dialog.setMessageButton(context.getString(R.string._repeat), context.getString(R.string.cancel));
                    dialog.setButton(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            initById(Config.readerType);
                        }
                    });
                    dialog.setCancelButton(MasterForm.gotoType);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Allows a later swipe to pass the mandatory-chip check in
     * onWaitingToCompleteSwipedTransaction.
     */
    @Override
    public void onReceiveFallbackMark() {
        Config.emvChipFallback = true;
    }

    /**
     * Card-data callback path: requests access with amount 0 on the current screen, which must be
     * a MasterForm.
     */
    @Override
    public void getCardOperationAccess(String serialNumber, String ksn,
                                       OperationTypeAccess operationTypeAccess, ReaderType readerType,
                                       ManagerVersion managerVersion) {

        requestTransactionData((MasterForm) context, serialNumber, ksn, 0, operationTypeAccess, readerType, managerVersion, null);
    }

    @Override
    public void getCardOperationAccess(String serialNumber, String ksn,
                                       OperationTypeAccess operationTypeAccess, ReaderType readerType,
                                       ManagerVersion managerVersion, OnCompleteCallback onCompleteCallback) {

        requestTransactionData((MasterForm) context, serialNumber, ksn, 0, operationTypeAccess, readerType, managerVersion, onCompleteCallback);
    }

    /**
     * Both start events show prompts through setText, so only Reader and Return screens display
     * them.
     */
    @Override
    public void onStartTransaction() {
        setText(context.getString(R.string.swipe_card_or_put_emv));
    }

    @Override
    public void onStartConfiguration() {
        setText(context.getString(R.string.text_loading_configuration));
    }
}
