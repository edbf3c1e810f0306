/*
 * Maps a Bluetooth device to the name returned by its getName call, for use as a Guava Converter
 * wherever devices appear as strings.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.selected;

import android.bluetooth.BluetoothDevice;

import com.google.common.base.Converter;

public class BluetoothDeviceStringConverter extends Converter<BluetoothDevice, String> {

  @Override
  protected String doForward(BluetoothDevice bluetoothDevice) {
    // Guava's convert returns null for null input without calling doForward, so bluetoothDevice is
    // non-null here.
    return bluetoothDevice.getName();
  }

  @Override
  protected BluetoothDevice doBackward(String s) {
    return null;
  }
}
