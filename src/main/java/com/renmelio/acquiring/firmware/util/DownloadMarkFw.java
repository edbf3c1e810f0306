/*
 * Decides whether firmware for one reader type must be downloaded, may be downloaded, or is not
 * needed. It compares each matching entry in the stored firmware list against a ManagerVersion.
 * The list and reader type are fixed when the object is built. getAccessDownload writes each
 * matching label into the given ManagerVersion as its server version and then asks whether an
 * update is possible.
 */
package com.renmelio.acquiring.firmware.util;

import com.renmelio.acquiring.firmware.data.Firmware;
import com.renmelio.acquiring.firmware.enums.DownloadedFwStatus;
import com.renmelio.acquiring.firmware.version.ManagerVersion;
import com.renmelio.acquiring.network.common.enums.ReaderType;

import java.util.List;

public class DownloadMarkFw {
    private List<Firmware> arrayFirmWares;
    private ReaderType readerType;

    public DownloadMarkFw(List<Firmware> _arrayFirmWares, ReaderType _readerType) {
        arrayFirmWares = _arrayFirmWares;
        readerType = _readerType;
    }

    public DownloadedFwStatus getAccessDownload(boolean loadedAll, ManagerVersion managerVersion){
        DownloadedFwStatus download = DownloadedFwStatus.NOT_REQUIRED;
        // Returns NOT_REQUIRED at once when the list is null or empty, the reader type is unset,
        // or loadedAll is true.
        if ((arrayFirmWares != null) && (arrayFirmWares.size() > 0) && (readerType != null)  && (!loadedAll)){
            // Every matching entry is checked and the last updatable match decides the result, so
            // a later optional entry replaces an earlier REQUIRED.
            for (Firmware firmware : arrayFirmWares) {
                if ((firmware.getReaderType() != null) && (firmware.getReaderType() == readerType)) {
                    managerVersion.setServerVersion(firmware.getLabel());
                    if (managerVersion.isUpdatable()) {
                        if ((firmware.getMandatory() != null) && (firmware.getMandatory())) {
                            download = DownloadedFwStatus.REQUIRED;
                        }
                        else
                            download = DownloadedFwStatus.UNKNOWN; // опциональная загрузка
                    }
                }

            }
        }
        return download;
    }
}
