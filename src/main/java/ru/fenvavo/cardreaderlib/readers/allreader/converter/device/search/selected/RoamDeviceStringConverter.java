/*
 * Maps a Roam reader Device to its name, for use as a Guava Converter wherever these devices
 * appear as strings.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.selected;

import com.google.common.base.Converter;
import com.valnetia.roamreaderunifiedapi.data.Device;

public class RoamDeviceStringConverter extends Converter<Device, String> {

  @Override
  protected String doForward(Device device) {
    // Guava's convert handles null input itself, so device is non-null here.
    return device.getName();
  }

  @Override
  protected Device doBackward(String s) {
    return null;
  }
}
