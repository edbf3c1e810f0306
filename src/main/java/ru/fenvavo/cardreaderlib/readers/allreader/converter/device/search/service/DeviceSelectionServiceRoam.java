/*
 * Binds the generic SelectionService to Roam reader devices: a List of Device values together with
 * RoamDeviceStringConverter, which turns each Device into its name string.
 */
package ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.service;

import com.valnetia.roamreaderunifiedapi.data.Device;

import java.util.List;

import ru.fenvavo.cardreaderlib.readers.allreader.converter.SelectionService;
import ru.fenvavo.cardreaderlib.readers.allreader.converter.device.search.selected.RoamDeviceStringConverter;

public class DeviceSelectionServiceRoam extends SelectionService<Device,
    List<Device>, RoamDeviceStringConverter> {

  public DeviceSelectionServiceRoam(List<Device> values, RoamDeviceStringConverter converter) {
    // Both arguments go straight to the superclass unchanged.
    super(values, converter);
  }
}
