/*
 * Runs one Bluetooth scan per discoverDevices call and reports the results to a listener. A
 * receiver registered for the found and finished broadcasts passes each device on. When the scan
 * ends, the receiver removes itself and signals completion. If the scan cannot be started,
 * completion is reported at once, so every path ends with onDiscoveryComplete.
 */
package com.renmelio.acquiring.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BluetoothDeviceSearcher implements BluetoothDeviceReceiver {

    /**
     * Used to register the receiver and to unregister it from inside the callback.
     */
    private final Context context;
    private final BluetoothDeviceSearcherCallbackListener callbackListener;

    /**
     * The listener gets each device found by a scan, then the end of the scan.
     */
    public BluetoothDeviceSearcher(Context context, BluetoothDeviceSearcherCallbackListener callbackListener) {
        this.context = context;
        this.callbackListener = callbackListener;
    }

    @Override
    public void discoverDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver is dropped when the scan ends, so each call makes one scan.
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    callbackListener.onDeviceDiscovered(device);
                } else {
                    // The receiver is removed before the listener is told, so a new scan started
                    // from onDiscoveryComplete gets its own receiver.
                    context.unregisterReceiver(this);
                    callbackListener.onDiscoveryComplete();
                }
            }
        };
        // Registered before discovery starts, so no early result is missed; joining a running scan
        // also means that scan's finish ends this call.
        context.registerReceiver(receiver, filter);
        // A scan already running is joined rather than started again.
        if (!adapter.isDiscovering()) {
            if (!adapter.startDiscovery()) {
                // A failed start would never broadcast a finish, so the receiver is removed and
                // completion reported here.
                context.unregisterReceiver(receiver);
                callbackListener.onDiscoveryComplete();
            }
        }
    }
}
