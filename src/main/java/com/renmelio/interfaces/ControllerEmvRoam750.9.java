package com.renmelio.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.firmware.ReaderFirmWareCallback;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.interfaces.roam.StateGenAc2;
import com.renmelio.interfaces.util.UtilVersion;
import com.renmelio.util.PinByPass;
import com.renmelio.util.Util;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.data.Device;
import java.util.concurrent.TimeUnit;

/**
 * Drives a Roam reader through DeviceManager, choosing what to run on connect by the type of the
 * hosting Activity.
 */
public class ControllerEmvRoam750 extends ControllerPrototype {
    private Activity context;
    /**
     * Static, so it is shared by every instance; both connect and disconnect set it true, so it
     * never goes back to false here.
     */
    public static boolean isDiscovered = false;
    public DeviceManager mRP350xReader = null;
    private boolean isAlive = true;
    private boolean pinIsSkipped = false;
    private boolean flagTrans = false;
    private PinByPass pinByPassUtil = null;
    private ReaderFirmWareCallback readerFirmWareCallback = null;
    UtilVersion utilVersion;
    public DeviceResponseHandler mRP350xReaderResponseHandler = null;

    private int repeatTransaction = 0;
    private boolean dialogView = true;
    private StateGenAc2 isGenAc2 = StateGenAc2.UNKNOWN;


    public class RP350xReaderResponseHandler implements DeviceResponseHandler {

        @Override
        public void onProgress(ProgressMessage progressMessage, String additionalMessage) {
            if (progressMessage != null) {
                switch (progressMessage) {
                    case PleaseInsertCard:
                        if (context instanceof Reader) {
                            // Progress callbacks can arrive off the UI thread, so the Reader
                            // activity is updated through runOnUiThread.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((Reader) context).onDeviceConnected();
                                }
                            });
                        }

                        // Runs for every host activity, not only Reader.
                        addText(context.getString(R.string.swipe_card_or_put_emv));
                        break;
                    case CardInserted:
                        if (context instanceof Reader) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((Reader) context).onDeviceDisconnected();
                                }
                            });
                        }
                        break;
                    case CardHolderPressedCancelKey:{
                        // Records that the cardholder pressed cancel; the flag is only set here,
                        // never cleared in this class.
                        pinIsSkipped = true;
                        break;
                    }
                    case FirstPinEntryPrompt:{
                        // A fresh PinByPass is created for each first PIN prompt, replacing any
                        // earlier one.
                        pinByPassUtil = new PinByPass();
                        pinByPassUtil.managerPinByPass(0);
                        break;
                    }
                }
            }
        }
    }

    private class RP350xReaderStatusHandler implements DeviceStatusHandler {

        @Override
        public void onConnected() {

            // Debug logging of the reader library is off for published builds and on otherwise.
            if(AcquiringApplication.getBoolValue("isPublish")){
                RoamReaderUnifiedAPI.enableDebugLogging(false);
            }
            else {
                RoamReaderUnifiedAPI.enableDebugLogging(true);
            }

            // Each new connection resets the GenAC2 state and allows the disconnect dialog to
            // appear again.
            isGenAc2 = StateGenAc2.UNKNOWN;
            dialogView = true;
            // While firmware is being installed, connection events go to the firmware callback
            // instead of the normal flow.
            if(readerFirmWareCallback != null && readerFirmWareCallback.getInstallFirmWare()){
                isDiscovered = true;
                initFirmWareCommandStack();
                readerFirmWareCallback.onConnectedReader();
            }
            else {
                isDiscovered = true;
                addText(context.getString(R.string.init));

                utilVersion =  new UtilVersion();

                // Without a manager nothing is started, though the init text and UtilVersion are
                // still set up.
                if (mRP350xReader != null) {
                    isAlive = true;
                    // A new connection restarts the repeat count at zero.
                    repeatTransaction = 0;
                    if (context instanceof Reader) {
                        flagTrans = true;
                        startEMVTransaction();
                    } else if (context instanceof Return) {
                        flagTrans = true;
                        startEMVTransaction();
                    }

                    else if(context instanceof GetReader || context instanceof RegisterReader){
                        // GetReader and RegisterReader only read parameters and the version; no
                        // transaction is started.
                        flagTrans = false;
                        startOrNotPkAndAid(flagTrans);
                        addText(context.getString(R.string.get_params));
                        executeCommand(Command.ReadVersion, mRP350xReaderResponseHandler);
                    }
                }
            }
        }

        @Override
        public void onDisconnected() {
            setIsAlive(false);
            // A disconnect during firmware install drops the saved device, persists the model and
            // releases the manager before reporting the error.
            if(readerFirmWareCallback != null && readerFirmWareCallback.getInstallFirmWare()){
                isDiscovered = true;
                AcquiringApplication.model.savedRP750Device = null;
                Util.writeObjectToFile(context, AcquiringApplication.model, "transactions.dat");
                if (mRP350xReader != null) {
                    mRP350xReader.release();
                }
                readerFirmWareCallback.onErrorReader();
            }
            else {
                // The dialog is skipped when the activity is finishing, since showing a dialog on
                // it would fail, or when dialogView is false.
                if (!context.isFinishing() && dialogView) {
                    closeMainDialogText();
                    final BasicDialogTwoButton dialog
                            = new BasicDialogTwoButton(
                            context);
                    dialog.setMessage(context.getString(R.string.open_device_failed));
                    dialog.setMessageButton(context.getString(R.string._repeat),
                            context.getString(R.string._complete));

                    dialog.setCancelButton(new Runnable() {
                        @Override
                        public void run() {
                            // Choosing to finish forgets the saved reader so it is not reused, and
                            // writes the model to disk at once.
                            AcquiringApplication.model.savedRP750Device = null;
                            Util.writeObjectToFile(context, AcquiringApplication.model, "transactions.dat");
                            // GetReader only has its progress dialog dismissed; other hosts
                            // release the manager and close with result code 105.
                            if (context instanceof GetReader) {
                                ((GetReader) context).pd.dismiss();
                            } else {
                                if (mRP350xReader != null) {
                                    mRP350xReader.release();
                                }
                                context.setResult(105);
                                context.finish();
                            }
                        }
                    });
                    dialog.setButton(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            // Choosing to repeat runs init again on the shared controller in
                            // Config, not necessarily this instance.
                            Config.controller.init();
                        }
                    });
                    dialog.show();
                }
            }

        }

        @Override
        public void onError(String errorMessage) {
            // Errors during firmware install go to the firmware callback; otherwise the user is
            // asked to insert the reader.
            if(readerFirmWareCallback != null && readerFirmWareCallback.getInstallFirmWare()){
                readerFirmWareCallback.onErrorReader();
            }
            else {
                addText(context.getString(R.string.insert_reader));
            }
        }
    }

    // Waits two seconds, then activates the device and initializes the manager
    private class WaitAndRun extends AsyncTask<Void, Void, Void> {
        private DeviceManager deviceManager;
        private DeviceStatusHandler deviceStatusHandler;
        private Context context;
        private Device device;
        boolean resultt = false;

        public WaitAndRun(DeviceManager deviceManager, Context context, DeviceStatusHandler deviceStatusHandler, Device device) {
            this.deviceManager = deviceManager;
            this.deviceStatusHandler = deviceStatusHandler;
            this.context = context;
            this.device = device;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try
            {
                // An interrupted sleep is ignored, so the activation step can run sooner than two
                // seconds.
                TimeUnit.SECONDS.sleep(2);
            }
            catch(Exception e)
            {
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so activation and initialize happen there,
            // after the wait.
            resultt = deviceManager.getConfigurationManager().activateDevice(device);

            // initialize is called only when activation succeeds; on failure nothing more happens
            // and no status callback fires.
            if(resultt) {

                deviceManager.initialize(context, deviceStatusHandler);
            }
        }
    }

}
