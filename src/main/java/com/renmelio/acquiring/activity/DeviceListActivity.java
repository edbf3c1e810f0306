/*
 * Screen that lists the phone's paired Bluetooth devices and, when one is tapped, returns its name
 * and address as extras with RESULT_OK and closes. The device list and the list of displayed
 * labels are filled in one loop, so a tapped row's position indexes the device directly.
 */
package com.renmelio.acquiring.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.acquiring.R;

import java.util.ArrayList;

/**
 * Choice of the Bluetooth fiscal printer among the paired devices; its name and address go back
 * to the caller.
 */
public class DeviceListActivity extends MasterForm {
    /**
     * Keys of the result extras read by the caller.
     */
    public static final String EXTRA_DEVICE_NAME = "device_name";
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    /**
     * Holds the devices in the same order as their row labels.
     */
    private final ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.device_list);
        lblCaption.setText(getString(R.string.device_selection));
        imgBack.setVisibility(View.VISIBLE);
        // With this extra set, only the status text changes; the list and the result are the same.
        if (getIntent().getBooleanExtra("ECR_DEVICE_SETTINGS", false)) {
            ((TextView) findViewById(R.id.lblStatus)).setText(getString(R.string.printer_connected));
        }
        ArrayList<String> names = new ArrayList<String>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter, or no set of paired devices, the list simply stays empty.
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device);
                // Each row shows the name over the address; a device with no name shows the text
                // "null".
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }
        ListView list = (ListView) findViewById(R.id.lstDevices);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                Intent intent = new Intent();
                // The position is valid for devices because both lists were filled in the same
                // loop.
                intent.putExtra(EXTRA_DEVICE_NAME, devices.get(position).getName());
                intent.putExtra(EXTRA_DEVICE_ADDRESS, devices.get(position).getAddress());
                // Leaving with Back sets no result, so the caller gets RESULT_CANCELED with no
                // extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public String getNamePathError() {
        return "Экран выбора принтера->";
    }
}
