/*
 * Single entry point for device sources, plus an enum naming three gathering strategies.
 */
package com.renmelio.acquiring.core.bluetooth;

public interface BluetoothDeviceReceiver {
    public static enum BluetoothDevicesReceivingStrategy {
        DISCOVER,
        BOUNDED,
        BOUNDED_SPIRE,
    }
    public void discoverDevices();
}
