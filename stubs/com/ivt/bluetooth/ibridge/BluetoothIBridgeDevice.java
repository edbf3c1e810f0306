/*
 * Stand-in for the iBridge Bluetooth SDK's device (not on Maven Central): a remote device by its
 * MAC address, connected while the adapter holds an open serial (SPP) link to it.
 */
package com.ivt.bluetooth.ibridge;

import android.bluetooth.BluetoothSocket;

public class BluetoothIBridgeDevice {

    final String address;
    volatile BluetoothSocket socket;

    private BluetoothIBridgeDevice(String address) {
        this.address = address;
    }

    public static BluetoothIBridgeDevice createBluetoothIBridgeDevice(String address) {
        return new BluetoothIBridgeDevice(address);
    }

    public boolean isConnected() {
        BluetoothSocket s = socket;
        return s != null && s.isConnected();
    }
}
