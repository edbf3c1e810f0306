/*
 * Copies each external firmware file's index, name and size into a new FirmwareFile, keeping
 * order; null or empty input returns null, which ConvertorData passes straight to
 * setFirmwareFiles.
 */
package com.renmelio.acquiring.library.login.authorization.temp;

import com.renmelio.acquiring.firmware.data.FirmwareFile;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.ReaderFirmware;

public class ConvertorFIrmwareFiles {

	public static List<FirmwareFile> convert(final List<ReaderFirmware.ReaderFirmwareFile> files) {
		List<FirmwareFile> res = null;
		if (files != null && files.size() > 0) {
			res = new ArrayList<FirmwareFile>();
			for (final ReaderFirmware.ReaderFirmwareFile cl1 : files) {
				final FirmwareFile cl2 = new FirmwareFile();
				cl2.setIndex(cl1.getIndex());
				cl2.setName(cl1.getName());
				cl2.setSize(cl1.getSize());
				res.add(cl2);
			}
		}
		return res;
	}

}
