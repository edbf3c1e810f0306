/*
 * Drives an RP350x magnetic-stripe reader on behalf of whichever hosting activity it was built
 * with, and passes each swipe's KSN and encrypted track to that activity. The constructor
 * initializes the device manager with a status handler. Once the reader connects, the status
 * handler starts waiting for a swipe. The response handler then either restarts the wait after an
 * error or hands the swipe to the activity, after which it clears isAlive and stops waiting.
 * stopDevice and onDisconnected clear isAlive and release the manager, and startDevice creates a
 * new manager and sets isAlive again. All status text reaches the screen through addText, which
 * picks a UI-thread route by activity type.
 */
package com.renmelio.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.ActivateReader;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.firmware.ReaderInformationData;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.interfaces.actvity.ResponseController;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ControllerEmvRoam extends ControllerPrototype {


    private static final String TAG = "emv";
    /**
     * Bound to the main looper, so the Reader and ActivateReader branches of addText always update
     * views on the UI thread, whatever thread calls addText.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is null until the constructor gets a non-null activity or startDevice runs, and
     * stopDevice and onDisconnected set it back to null. Every use checks for null first, and
     * sendReaderCommand shows init_error in that case.
     */
    DeviceManager mRP350xReader = null;
    DeviceStatusHandler mRP350xReaderStatusHandler = null;
    DeviceResponseHandler mRP350xReaderResponseHandler = null;
    /**
     * Only parseData fills ksn and trackData, and only for a Reader context; sendDataBack reads
     * them afterwards.
     */
    private String ksn = null;
    private String trackData = null;

    /**
     * While false, onResponse drops every reader response, errors included. It is cleared after
     * each handled swipe and on stop or disconnect.
     */
    private boolean isAlive = true;

    private Activity context;
    /**
     * With a null activity no handlers and no device manager are created, and those fields stay
     * null.
     */
    public ControllerEmvRoam(Activity context) {
        setContext(context);
        resetValues();
        isAlive = true;
        if (context != null) {
            mRP350xReaderStatusHandler = new RP350xReaderStatusHandler();
            mRP350xReaderResponseHandler = new RP350xReaderResponseHandler();
            mRP350xReader = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP350x);
            // This uses the constructor argument rather than the context field, so the device is
            // initialized even when setContext did not store this activity type.
            mRP350xReader.initialize(context, mRP350xReaderStatusHandler);
        }
    }

    private void resetValues() {
        ksn = null;
        trackData = null;

    }

    /**
     * This is an empty override: results go straight to the activity through its own methods, not
     * through a ResponseController.
     */
    @Override
    public void setCallback(ResponseController responseController) {

    }

    @Override
    protected void setContext(Activity context) {
        // Only the five listed activity types are stored. Any other Activity leaves the field
        // unchanged, which is null on the first call, and addText then shows nothing.
        if (context instanceof Reader) {
            this.context = (Reader) context;
        } else if (context instanceof RegisterReader) {
            this.context = (RegisterReader) context;
        } else if (context instanceof GetReader) {
            this.context = (GetReader) context;
        } else if (context instanceof Return) {
            this.context = (Return) context;
        } else if (context instanceof ActivateReader) {
            this.context = (ActivateReader) context;
        }
    }

    @Override
    protected void getCardData(int intDate, long balance) {

    }

    @Override
    protected void setKsn(byte[] smAmountt, byte[] smTImee, byte[] ksn) {

    }

    /**
     * Starts one swipe wait directly instead of through sendReaderCommand, so with no device
     * manager it silently does nothing instead of showing init_error.
     */
    @Override
    protected void getKsn() {
        if (mRP350xReader != null)
            mRP350xReader.getTransactionManager().waitForMagneticCardSwipe(mRP350xReaderResponseHandler);
    }

    @Override
    protected void getVersion() {

    }

    @Override
    protected void stopDevice() {

        // isAlive is cleared before release, so a response that arrives while the reader shuts
        // down is ignored.
        this.isAlive = false;
        if (mRP350xReader != null) {
            try {
                // A failure while stopping the wait is swallowed, so release and the null reset
                // below still run.
                mRP350xReader.getTransactionManager().stopWaitingForMagneticCardSwipe();
            } catch (Exception e) {

            }
            mRP350xReader.release();
            mRP350xReader = null;
        }
    }

    @Override
    protected void startDevice() {
        // A new manager is created only after a release. It reuses the status handler from
        // construction, so its onConnected starts swipe waiting again.
        if (mRP350xReader == null) {
            mRP350xReader = RoamReaderUnifiedAPI.getDeviceManager(DeviceType.RP350x);
            mRP350xReader.initialize(context, mRP350xReaderStatusHandler);
        }
        this.isAlive = true;
    }

    @Override
    protected void readAgain() {

    }

    @Override
    protected void setIsAlive(boolean b) {
        this.isAlive = b;
    }

    /**
     * onConnected starts the first swipe wait. onDisconnected releases the device much as
     * stopDevice does, but without stopping the wait. onError only shows a message and keeps the
     * device.
     */
    private class RP350xReaderStatusHandler implements DeviceStatusHandler {
        @Override
        public void onConnected() {
            addText(context.getString(R.string.init));
            if (mRP350xReader != null) {
                sendReaderCommand(mRP350xReader, Command.WaitForMagneticCardSwipe, mRP350xReaderResponseHandler);
                addText(context.getString(R.string.swipe_card_after_beep));
            }
        }

        @Override
        public void onDisconnected() {
            addText(context.getString(R.string.insert_reader));
            // This clears the outer controller's flag, so responses that arrive after the reader
            // is unplugged are dropped.
            ControllerEmvRoam.this.isAlive = false;
            if (mRP350xReader != null) {
                mRP350xReader.release();
                mRP350xReader = null;
            }
        }

        @Override
        public void onError(String message) {
            addText(context.getString(R.string.insert_reader));
        }
    }

    private class RP350xReaderResponseHandler implements DeviceResponseHandler {
        @Override
        public void onResponse(Map<Parameter, Object> data) {
            // The gate covers both paths below, so once a swipe has been handled, even an error
            // response no longer triggers a retry.
            if (isAlive) {
                Command command = (Command) data.get(Parameter.Command);
                ResponseCode responseCode = (ResponseCode) data.get(Parameter.ResponseCode);
                // A ReaderTimeout shows a retry dialog whose button restarts the wait. Any other
                // error code restarts the wait at once. A null error code leaves the reader idle.
                // isAlive stays true on all three paths.
                if (responseCode == ResponseCode.Error) {
                    ErrorCode errorCode = (ErrorCode) data.get(Parameter.ErrorCode);
                    if (errorCode != null) {
                        String errorCode1 = errorCode.toString();
                        // The match is on the enum's string name, not on the constant itself.
                        if ("ReaderTimeout".equals(errorCode1)) {
                            addText(context.getString(R.string.swipe_card_again));
                            InternetReader.showBasicError(context, context.getString(R.string.swipe_card_again),
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            sendReaderCommand(mRP350xReader, Command.WaitForMagneticCardSwipe, mRP350xReaderResponseHandler);
                                        }


                                    });
                        } else {
                            sendReaderCommand(mRP350xReader, Command.WaitForMagneticCardSwipe, mRP350xReaderResponseHandler);
                        }
                    }
                } else {
                    // Only the WaitForMagneticCardSwipe response is handled here; responses to
                    // other commands have no effect.
                    switch (command) {
                        case WaitForMagneticCardSwipe:
                            // For Reader the swipe is parsed into the fields, and sendDataBack
                            // runs only when the ksn field is non-null. Otherwise nothing is sent
                            // and no retry is offered.
                            if (context instanceof Reader) {
                                parseData(data);
                                if (ksn != null) {
                                    sendDataBack();
                                }
                            } else if (context instanceof GetReader || context instanceof RegisterReader || context instanceof ActivateReader) {
                                // This local ksn shadows the field, so these three activities
                                // never change the controller's stored ksn or trackData.
                                String ksn = (String) data.get(Parameter.KSN);
                                if (ksn != null) {
                                    ksn = ksn.trim();
                                }
                                if (ksn != null) {
                                    if (context instanceof RegisterReader) {
                                        ((RegisterReader) context).putKsn(null, ksn, null);
                                    } else if (context instanceof GetReader) {
                                        ((GetReader) context).putKsn(null, ksn, null);
                                    } else if (context instanceof ActivateReader) {
                                        // ActivateReader gets the trimmed KSN, the raw encrypted
                                        // track as Data, and an empty EXD.
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("KSN", ksn);
                                        map.put("Data", (String) data.get(Parameter.EncryptedTrack));
                                        map.put("EXD", "");

                                        ((ActivateReader) context).sendSetRequest(map);
                                    }
                                } else {
                                    // A swipe without a KSN offers a retry through getKsn; since
                                    // isAlive is cleared just below, the retry sets it true again
                                    // so the retried response is handled.
                                    InternetReader.showBasicError(context, context.getString(R.string.error_reading_card_results),
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    ControllerEmvRoam.this.isAlive = true;
                                                    getKsn();
                                                }


                                            });

                                }
                            }
                            // The flag is cleared after every handled swipe, whether data was sent
                            // or an error dialog was shown, so one swipe yields one result. A new
                            // wait needs the retry runnable, setIsAlive or startDevice.
                            ControllerEmvRoam.this.isAlive = false;
                            // The stop goes through sendReaderCommand, so it shows init_error
                            // instead of failing if the manager was released in the meantime.
                            sendReaderCommand(mRP350xReader, Command.StopWaitingForMagneticCardSwipe, mRP350xReaderResponseHandler);
                            break;
                    }
                }
            }
        }

        @Override
        public void onProgress(ProgressMessage progressMessage, String message) {
            // Only two prompts are shown, as fixed English text; all other progress messages and
            // the message argument are ignored.
            if (progressMessage != null) {
                switch (progressMessage) {
                    case PleaseInsertCard:
                        addText("Please Insert card");
                        break;
                    case PleaseRemoveCard:
                        addText("Please remove card");
                        break;
                }
            }
        }
    }

    /**
     * Maps the two swipe commands onto transaction-manager calls and ignores any other command.
     * The handler parameter shadows the field and is used only to start waiting.
     */
    private void sendReaderCommand(DeviceManager mReader, Command command, DeviceResponseHandler mRP350xReaderResponseHandler) {
        if (mReader == null) {
            addText(context.getString(R.string.init_error));
            return;
        }
        switch (command) {
            case WaitForMagneticCardSwipe:
                mReader.getTransactionManager().waitForMagneticCardSwipe(mRP350xReaderResponseHandler);
                break;
            case StopWaitingForMagneticCardSwipe:
                mReader.getTransactionManager().stopWaitingForMagneticCardSwipe();
                break;

        }
    }


    /**
     * Walks every key and matches it by string name, KSN or EncryptedTrack, trimming each value
     * before it is stored.
     */
    private void parseData(Map<Parameter, Object> data) {
        Iterator<Parameter> it = data.keySet().iterator();
        while (it.hasNext()) {
            Parameter parameter = it.next();
            if (null != parameter) {
                Object result = data.get(parameter);
                if (parameter.toString().equals("KSN")) {
                    ksn = result.toString().trim();
                } else {
                    if (parameter.toString().equals("EncryptedTrack")) {
                        trackData = result.toString().trim();
                    }
                }
            }

        }
    }

    /**
     * Reader and ActivateReader are updated through the main-looper handler. RegisterReader,
     * GetReader and Return have their progress dialog message set through runOnUiThread, and any
     * exception from that is swallowed. Text for any other context is dropped.
     */
    private void addText(final String text) {
        if (context instanceof Reader) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((Reader) context).addText(text);

                }


            });
        } else if (context instanceof ActivateReader) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ((ActivateReader) context).status.setText(text);
                }


            });
        } else if (context instanceof RegisterReader) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        ((RegisterReader) context).pd.setMessage(text);
                    } catch (Exception e) {

                    }
                }
            });

        } else if (context instanceof GetReader) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        ((GetReader) context).pd.setMessage(text);
                    } catch (Exception e) {

                    }
                }
            });
        } else if (context instanceof Return) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        ((Return) context).pd.setMessage(text);
                    } catch (Exception e) {

                    }
                }
            });
        }

    }

    /**
     * For Reader this builds a map of the track, its length as a decimal string and the KSN; for
     * example, a 112-character track gives TrackLen "112". It also stores a new ROAM_DATA
     * ReaderInformationData in the inherited field. Both the Reader and ActivateReader branches
     * need a non-null trackData because they take its length.
     */
    private void sendDataBack() {
        if (context instanceof GetReader) {
            if (ksn != null) {
                ((GetReader) context).putKsn(null, ksn, null);
            }

        } else if (context instanceof RegisterReader) {
            if (ksn != null) {
                ((RegisterReader) context).putKsn(null, ksn, null);
            }

        } else if (context instanceof Reader) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Data", trackData);
            map.put("TrackLen", Integer.toString(trackData.length()));
            map.put("KSN", ksn);
            addText(context.getString(R.string.get_params));
            readerInformationData = new ReaderInformationData(null, ReaderType.ROAM_DATA);
            ((Reader) context).sendParserRequest(map, readerInformationData);
        } else if (context instanceof ActivateReader) {
            HashMap<String, String> map = new HashMap<String, String>();
            // The fixed card fields are placeholders; only Data, TrackLen and KSN come from the
            // swipe.
            map.put("CardNumber", "**** **** **** ****");
            map.put("Month", "00");
            map.put("Year", "00");
            map.put("Owner", "Unknown");
            map.put("Data", trackData);
            map.put("TrackLen", Integer.toString(trackData.length()));
            map.put("KSN", ksn);
            map.put("EXD", "0000");
            ((ActivateReader) context).sendSetRequest(map);
        }

    }
    /**
     * Opens Mannual with the transaction map and Reader's summRub and summCop using request code
     * 1, so the context must be a Reader here.
     */
    public void sendOnlineResult(HashMap<String, String> trInfo) {
        Intent intent = new Intent(context, Mannual.class);
        intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
        intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", ((Reader) context).summRub);
        intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop", ((Reader) context).summCop);
        context.startActivityForResult(intent, 1);
    }
}
