/*
 * Decides whether a reader must get firmware before an operation. With no handler it gives
 * NOT_REQUIRED. When the handler finds firmware to load and has a file, a mandatory flag gives
 * REQUIRED and a false or null flag gives UNKNOWN. In every other case the handler's download mark
 * decides.
 */
package com.renmelio.acquiring.firmware;

import com.renmelio.acquiring.firmware.enums.DownloadedFwStatus;
import com.renmelio.acquiring.firmware.version.ManagerVersion;
import com.renmelio.acquiring.network.common.enums.ReaderType;

public class RegularFirmWareMandatory {

    public static DownloadedFwStatus isAccessOperation(ManagerFwHandler managerFwHandler, String readerNumber, ReaderType readerType, ManagerVersion managerVersion){
        DownloadedFwStatus access = DownloadedFwStatus.NOT_REQUIRED;
        if(managerFwHandler != null){
            // The version stays on the handler after this call, so later isMarkDownload and
            // loadFirmWareInReader calls use it.
            managerFwHandler.setManagerVersion(managerVersion);
            if(managerFwHandler.loadFirmWareInReader(readerNumber, readerType)
                    && managerFwHandler.getManagerFwFile() != null){
               if(managerFwHandler.getManagerFwFile().getFirmwareMandatory() != null &&
                      managerFwHandler.getManagerFwFile().getFirmwareMandatory()){
                   access = DownloadedFwStatus.REQUIRED;
               }
                else{
                   access = DownloadedFwStatus.UNKNOWN;
               }
            }else{
                access = managerFwHandler.isMarkDownload(readerType);
            }
        }
        return access;
    }
}
