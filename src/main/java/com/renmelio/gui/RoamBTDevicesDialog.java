/*
 * Shows a full-screen, non-cancelable list of card readers found by a device search and activates
 * the one the user taps. The constructor sets up the adapter and click handler, then starts the
 * search with this dialog as the listener. onDeviceDiscovered filters each result into the
 * adapter, and onDiscoveryComplete closes with an error if nothing was added. An RP750 on the
 * audio jack is activated as soon as it is reported, without a choice. Activation dismisses the
 * dialog, gives the device to the RP750 controller if one exists, may save it, and initializes the
 * device manager after a one-second background wait.
 */
package com.renmelio.gui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.adapter.ArrayAdapterBaseFonts;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.gui.activity_work.MySetForBank;
import com.renmelio.gui.fonts.MyEditFonts;
import com.renmelio.gui.touch.element.DialogClose;
import com.renmelio.interfaces.ControllerEmvRoam750;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.Util;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.SearchListener;
import com.valnetia.roamreaderunifiedapi.constants.CommunicationType;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.data.Device;

public class RoamBTDevicesDialog extends DialogClose implements SearchListener {
    /**
     * Reference to this dialog, used from the anonymous listeners and callbacks to dismiss it.
     */
    private RoamBTDevicesDialog dialog;

    private TextView lblTitle;
    private ListView list;
    private RelativeLayout mainLayoutDialog;
    private DeviceManager deviceManager;
    private DeviceStatusHandler deviceStatusHandler;
    /**
     * Holds only devices accepted by onDeviceDiscovered; its count decides whether
     * onDiscoveryComplete reports that nothing was found.
     */
    ArrayAdapter<Device> listAdapter;
    private Activity context;

    @Override
    public void show() {
        super.show();
        MyEditFonts.simpleSetFontsAppBank(this, "RGSB", "simpleFonts");
    }

    public RoamBTDevicesDialog(final Activity context,
                               final DeviceManager deviceManager,
                               final DeviceStatusHandler deviceStatusHandler) {
        super(context, R.style.transpanentDialog);
        this.context = context;
        this.dialog = RoamBTDevicesDialog.this;
        // Neither the back press default nor an outside touch closes the dialog. It closes through
        // onBackPressed, a list choice, activation or the discovery-complete error.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);

        this.deviceManager = deviceManager;
        this.deviceStatusHandler = deviceStatusHandler;
        // The layout must be set before the findViewById lookups below, which would otherwise
        // return null.
        setContentView(R.layout.custom_dialog_list);
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lblTitle = (TextView)findViewById(R.id.lblMessage);
        list = (ListView)findViewById(R.id.list);
        mainLayoutDialog = (RelativeLayout)findViewById(R.id.mainLayoutDialog);

        // Rows show the name from getDeviceNameEdited instead of the adapter's default text for
        // the item.
        listAdapter = new ArrayAdapterBaseFonts<Device>(context, R.layout.list_item, R.id.strahovka_type) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                Device device = (Device) getItem(position);

                TextView textView = (TextView)view.findViewById(R.id.strahovka_type);
                textView.setText(getDeviceNameEdited(device.getName()));

                return view;
            }
        };

        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Device itemD = (Device) parent.getItemAtPosition(position);
                // A tap activates the chosen device through the same path as the audio-jack case.
                initAudioJackRP750(itemD, deviceManager, deviceStatusHandler);
            }
        });

        // The list is emptied before the search starts, so only results from this search are
        // counted.
        listAdapter.clear();
        // Results arrive through onDeviceDiscovered and onDiscoveryComplete on this dialog.
        deviceManager.searchDevices(context, this);
        AcquiringApplication.installStandartFonts(this);
    }

    private String getDeviceNameEdited(String name){
        // The caption is prefixed only when the "deviceBtNameEdited" flag is set; with it off, a
        // name such as "RP750-1234" is shown unchanged.
        String ret = context.getString(R.string.device_cardreader_name_caption);
        if(AcquiringApplication.getBoolValue("deviceBtNameEdited"))
            return ret + name;
        else
            return name;
    }

    @Override
    public void onBackPressed() {
        // With a GetReader host only this dialog and the host's pd dialog are closed, so the
        // activity stays. Any other host gets result code 105 and is finished.
        if(context instanceof GetReader){
            dialog.dismiss();
            ((MasterForm)context).pd.dismiss();
        } else {
            super.onBackPressed();
            context.setResult(105);
            context.finish();
        }
    }

    public void setTitle(String title){
       // Guards against the label not being found in the layout.
       if(lblTitle!=null) {
           lblTitle.setText(title);
       }
    }

    @Override
    public void onDeviceDiscovered(Device device) {
        CustomLog.d("BT", "ConnectionType : " + device.getConnectionType());
        CustomLog.d("BT", "DeviceType : " + device.getDeviceType());

        String name2b = null;
        // Marks the audio-jack case so the device is added even though its new name fails the "rp"
        // test.
        boolean auioFound = false;
        // An exception while reading the device fields is caught, and filtering below still runs
        // with whatever name was read by then.
        try {
            name2b = device.getName();
            CustomLog.d("BT", "unfiltered devices name : " + name2b);
            CommunicationType connectionType = device.getConnectionType();
            DeviceType deviceType = device.getDeviceType();

            // An RP750 on the audio jack is activated right away, without showing the list
            if (connectionType == CommunicationType.AudioJack
                    && deviceType == DeviceType.RP750x) {
                auioFound = true;
                name2b = "audioJack";
                device.setName(name2b);
                // The list layout is hidden because the device is activated without a choice.
                mainLayoutDialog.setVisibility(View.GONE);
                initAudioJackRP750(device, deviceManager, deviceStatusHandler);
            }
        }
        catch (Exception e) {
        }
        CustomLog.d("BT", "name_end : " + name2b);
        // Null names and names of two characters or fewer are dropped. For example, "rp" is
        // rejected and "RP750x" becomes "rp750x", which passes the prefix test.
        if (name2b != null && name2b.length() > 2) {
            String name1b = name2b.toLowerCase();

            // && binds tighter than ||, so the audio-jack device is added even though "audiojack"
            // does not start with "rp".
            if (name1b.startsWith("rp") && testAddDevice(name1b) || auioFound) {
                listAdapter.add(device);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDiscoveryComplete() {
        // An empty list at the end of the search closes the dialog and shows an error. Its
        // Runnable then closes GetReader's pd dialog or finishes any other host.
        if (listAdapter.getCount() <= 0) {
            dialog.dismiss();
            InternetReader.showBasicError(context, "Не обнаружено Bluetooth устройств", new Runnable() {

                @Override
                public void run() {
                    if (context instanceof GetReader) {
                        ((GetReader) context).pd.dismiss();
                    } else {
                        context.finish();
                    }
                }
            });
        }
        listAdapter.notifyDataSetChanged();
    }

    private boolean testAddDevice(String compare)
    {
        // Returns true for an empty list. It returns false if any listed device has the same
        // lowercase name as compare, which is already lowercase.
        boolean flag = true;
        int nList = listAdapter.getCount();
        if (nList > 0) {
            for (int i = 0 ; i < nList ; i++) {
                if (listAdapter.getItem(i).getName().toLowerCase().equals(compare)) {
                    flag = false;
                }
            }
        }

        return flag;
    }

    private void initAudioJackRP750(Device device,
                                            DeviceManager deviceManager,
                                            DeviceStatusHandler deviceStatusHandler) {
        // activateDevice reports whether activation succeeded, and that result picks the branch
        // below. The dialog is dismissed in both cases.
        boolean hasActivate = deviceManager.getConfigurationManager().activateDevice(device);

        dialog.dismiss();
        if (hasActivate) {
            // The static rp750 controller receives the device only if it already exists.
            if (ControllerEmvRoam750.rp750 != null) {
                ControllerEmvRoam750.rp750.setDevice(device);
            }
            WaitAndRun waitAndRun = new WaitAndRun( deviceManager, context,
                    deviceStatusHandler);

            MySetForBank.setLabel(context, "RGSB", R.string.card_data);
            // From API 11 the task runs on the thread-pool executor, so it does not queue behind
            // other AsyncTasks on the serial executor.
            if (Build.VERSION.SDK_INT >= 11) {
                waitAndRun.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                waitAndRun.execute();
            }

            // The saved device goes into the shared model, which is written whole to
            // "transactions.dat".
            if (Config.saveRoamDevice) {
                AcquiringApplication.model.savedRP750Device = device;
                Util.writeObjectToFile(context, AcquiringApplication.model, "transactions.dat");
            }
        } else {
            InternetReader.showBasicError(context, context.getString(R.string.device_no_response), new Runnable() {

                @Override
                public void run() {
                    context.finish();
                }
            });
        }
    }

    // Waits a second after activation before initializing the device manager
    public class WaitAndRun extends AsyncTask<Void, Void, Void> {
        private DeviceManager deviceManager;
        private DeviceStatusHandler deviceStatusHandler;


        private Context context;

        public WaitAndRun(DeviceManager deviceManager,
                          Context context,
                          DeviceStatusHandler deviceStatusHandler) {

            this.deviceManager = deviceManager;
            this.deviceStatusHandler = deviceStatusHandler;
            this.context = context;
        }

        protected Void doInBackground(Void... params) {

            try {
                // The one-second pause runs off the UI thread; an interruption is only printed,
                // and the task still completes.
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so the manager is initialized there with the
            // handler that was passed to the dialog.
            deviceManager.initialize(context, deviceStatusHandler);
        }
    }
}
