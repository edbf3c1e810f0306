/*
 * Callback that receives the device set a receiver gathers; the Spire filter may pass null.
 */
package com.renmelio.acquiring.core.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

public interface BluetoothBoundedDeviceReceiverCallbackListener {
    public void onDevicesReceived(Set<BluetoothDevice> deviceList);
}
