package com.obvonex.drivers.fptr.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This Activity lists the connected USB devices the app has permission for.
 * When a device is chosen by the user, its name, vendor id and product id
 * are sent back to the parent Activity in the result Intent.
 */
public class USBSearchActivity extends Activity {
    // Return Intent extra
    public static final String EXTRA_DEVICE_NAME = "device_name";
    public static final String EXTRA_DEVICE_VID = "device_vid";
    public static final String EXTRA_DEVICE_PID = "device_pid";
    private ArrayAdapter<String> mNewDevicesArrayAdapter;
    private SeparatedListAdapter mDataAdapter;

    // The on-click listener for all devices in the ListViews
    private AdapterView.OnItemClickListener mDeviceClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
            // The entry holds the name on the first line and "VID:PID" on the second
            String info = ((TextView) v).getText().toString();
            String[] splitInfo = info.split("\n");
            // The VID and PID are passed back as hex strings without a prefix, not as numbers, and
            // the name is always "USB".
            closeActivity(splitInfo[0], splitInfo[1].split(":")[0], splitInfo[1].split(":")[1]);
        }
    };

    private void closeActivity(String name, String vid, String pid) {
        // Create the result Intent and include the device name, VID and PID
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE_NAME, name);
        intent.putExtra(EXTRA_DEVICE_VID, vid);
        intent.putExtra(EXTRA_DEVICE_PID, pid);
        // Set result and finish this Activity
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the enter animation for this Activity. Resources are looked up by name at runtime,
        // so a missing name only shows up when it is looked up.
        overridePendingTransition(
                res.get(this, "fptr_pull_in_from_right", "anim"),
                res.get(this, "fptr_hold", "anim"));
        // Setup the window
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(res.get(this, "fptr_device_list", "layout"));
        // Initialize the array adapter for the found devices
        mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, res.get(this, "fptr_device_name", "layout"));
        mDataAdapter = new SeparatedListAdapter(this);
        mDataAdapter.addSection("\u0414\u043e\u0441\u0442\u0443\u043f\u043d\u044b\u0435 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430",
                mNewDevicesArrayAdapter);
        // Find and set up the ListView for the found devices
        ListView listDevices = (ListView) findViewById(res.get(this, "listDevices", "id"));
        listDevices.setAdapter(mDataAdapter);
        listDevices.setOnItemClickListener(mDeviceClickListener);
        // Indicate scanning in the title
        setProgressBarIndeterminateVisibility(true);
        setTitle("\u041f\u043e\u0438\u0441\u043a \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432...");
        // getDeviceList and hasPermission run off the UI thread. The entries are collected on this
        // worker thread, and the adapter, the progress indicator and the title are updated through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startDiscovery();
            }
        }).start();
    }

    private void startDiscovery() {
        HashMap<String, UsbDevice> deviceList = ((UsbManager) getSystemService(Context.USB_SERVICE)).getDeviceList();
        Iterator<Map.Entry<String, UsbDevice>> iterator = deviceList.entrySet().iterator();
        final List<String> found = new ArrayList<String>();
        while (iterator.hasNext()) {
            Map.Entry<String, UsbDevice> entry = iterator.next();
            // Devices without permission are left out. If none qualify, the section stays empty
            // and the title still switches to device selection.
            if (((UsbManager) getSystemService(Context.USB_SERVICE)).hasPermission(entry.getValue()))
                found.add(String.format("%s\n%04X:%04X", "USB", entry.getValue().getVendorId(), entry.getValue().getProductId()));
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (String item : found)
                    mNewDevicesArrayAdapter.add(item);
                setProgressBarIndeterminateVisibility(false);
                setTitle("\u0412\u044b\u0431\u043e\u0440 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430");
            }
        });
    }
}
