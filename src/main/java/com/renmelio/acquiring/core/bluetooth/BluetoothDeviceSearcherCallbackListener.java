/*
 * Search callbacks: one call per device found, and one when the search completes.
 */
package com.renmelio.acquiring.core.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothDeviceSearcherCallbackListener {
    public void onDeviceDiscovered( BluetoothDevice bluetoothDevice );
    public void onDiscoveryComplete();
}
