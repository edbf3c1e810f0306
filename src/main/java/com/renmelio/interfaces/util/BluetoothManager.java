/*
 * Keeps the default Bluetooth adapter in a static field shared by every call. getInstance must run
 * first to load it, because while the field is null the enable and disable calls do nothing and
 * isStateBluetooth reports false.
 */
package com.renmelio.interfaces.util;

import android.bluetooth.BluetoothAdapter;

public class BluetoothManager {
    private static BluetoothAdapter adapter;

    public static void getInstance() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    public static void enableBluetooth() {
        // Acts only from STATE_OFF, so a call made while the adapter is turning on or off is
        // ignored.
        if (adapter != null && adapter.getState() == BluetoothAdapter.STATE_OFF) {
            adapter.enable();
        }
    }

    public static void disableBluetooth() {
        if (adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON) {
            adapter.disable();
        }

    }

    public static boolean isStateBluetooth() {
        boolean isState = false;
        if (adapter != null) {
            if (adapter.getState() == BluetoothAdapter.STATE_ON)
                isState = true;
            else
                isState = false;
        }
        return isState;
    }
}
