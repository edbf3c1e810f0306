/*
 * Binds SelectionService to BluetoothDevice values and BluetoothDeviceStringConverter, so a device
 * picked from the shown strings comes back as its BluetoothDevice. Two devices that convert to the
 * same string both resolve to the first of them.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.service;

import android.bluetooth.BluetoothDevice;

import java.util.List;

import ru.fenvavo.cardreaderlib.readers.allreader.converter.SelectionService;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.selected.BluetoothDeviceStringConverter;

/**
 * Selection service over a list of Bluetooth devices, using device names from the converter as
 * their string form.
 */
public class DeviceSelectionServiceBluetooth extends SelectionService<BluetoothDevice,
    List<BluetoothDevice>, BluetoothDeviceStringConverter> {

  public DeviceSelectionServiceBluetooth(List<BluetoothDevice> values, BluetoothDeviceStringConverter converter) {
    super(values, converter);
  }
}
