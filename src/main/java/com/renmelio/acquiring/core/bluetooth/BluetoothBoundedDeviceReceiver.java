/*
 * Gathers devices by asking the default Bluetooth adapter for its paired set and passing that set,
 * unfiltered, straight to the listener inside discoverDevices. The callback therefore runs on the
 * caller's thread before the call returns.
 */
package com.renmelio.acquiring.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BluetoothBoundedDeviceReceiver implements BluetoothDeviceReceiver {

    private final BluetoothBoundedDeviceReceiverCallbackListener callbackListener;

    public BluetoothBoundedDeviceReceiver(BluetoothBoundedDeviceReceiverCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public void discoverDevices() {
        Set<BluetoothDevice> boundedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        callbackListener.onDevicesReceived(boundedDevices);
    }
}
