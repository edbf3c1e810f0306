/*
 * Uses the same paired-device lookup as the plain receiver, but first runs the set through
 * BluetoothFormatList.cleanSpireListDevice. The listener gets only devices whose names contain a
 * SpireType code, an empty set if none match, or null if nothing is paired.
 */
package com.renmelio.acquiring.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BluetoothBoundedDeviceSpireReceiver implements BluetoothDeviceReceiver {

    private final BluetoothBoundedDeviceReceiverCallbackListener callbackListener;

    public BluetoothBoundedDeviceSpireReceiver(BluetoothBoundedDeviceReceiverCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public void discoverDevices() {
        Set<BluetoothDevice> boundedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        boundedDevices = BluetoothFormatList.cleanSpireListDevice( boundedDevices );
        callbackListener.onDevicesReceived( boundedDevices );
    }

}
