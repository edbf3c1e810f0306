/*
 * Works on lists of Firmware entries for downloading. It picks the current firmware for a reader
 * type by date, tracks how far each file has loaded, finds the next file to fetch, compares the
 * local list with the server list, and sums the loaded sizes. Most methods change the given list
 * in place and also return it. During a download, setFileStatus records a file's position and sets
 * the file, firmware and end-of-list flags, and getPosLoadFile reads those same flags to return
 * the first unfinished file tagged with its indexes.
 */
package com.renmelio.acquiring.firmware.util;

import android.util.Base64;

import com.renmelio.acquiring.firmware.data.Firmware;
import com.renmelio.acquiring.firmware.data.FirmwareFile;
import com.renmelio.acquiring.network.common.enums.ReaderType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class UtilFw {
    /*Дата имеет наиб значение*/
    public List<Firmware> sortFW(List<Firmware> arrayFirmWares){
        // Sorts in place, oldest beginning date first; each entry needs a non-null beginning date
        // because compareTo is called on it.
        if (arrayFirmWares.size() > 0) {
            Collections.sort(arrayFirmWares, new Comparator<Firmware>() {
                @Override
                public int compare(Firmware object1, Firmware object2) {
                    Date date1 = object1.getBeginningDate();
                    Date date2 = object2.getBeginningDate();
                    return date1.compareTo(date2);
                }
            });
        }
        return arrayFirmWares;
    }

    /*Удаляем элементы которые не доступны */
    public List<Firmware> deleteElements(List<Firmware> arrayFirmWares, String serverTime){

        Date currentDate = null;
        try {
            // serverTime must follow the day.month.year hours:minutes:seconds pattern given here.
            DateFormat firmwareDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            // If parsing fails, currentDate stays null and every entry is removed below.
            currentDate = firmwareDateFormat.parse(serverTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (Iterator<Firmware> iter = arrayFirmWares.iterator(); iter.hasNext();) {

            Date date1 = iter.next().getBeginningDate();
            // Keeps only entries that have already begun; one starting exactly at the server time
            // stays, because after is strict.
            if (currentDate == null || date1.after(currentDate))
                iter.remove();
        }
        return arrayFirmWares;
    }
    /**
     * Records that file nameFile of firmware idFW has loaded up to beginPos plus endPos. Once that
     * position reaches the file size, the file is marked loaded. If it is the firmware's last
     * file, the firmware is marked loaded too, and if that firmware is also last in the list, it
     * is marked loadedAll.
     */
    public List<Firmware> setFileStatus(int idFW, String nameFile, int beginPos, int endPos, List<Firmware> arrayFirmWares){
        for (int ii = 0; ii < arrayFirmWares.size(); ii++) {
            Firmware firmware = arrayFirmWares.get(ii);
            if (idFW == firmware.getId()){
               for (int jj = 0; jj < firmware.getFirmwareFiles().size(); jj++ ){
                   FirmwareFile fileinf = firmware.getFirmwareFiles().get(jj);
                   if (fileinf.getName().equals(nameFile)){
                       // The stored position is the sum, so a beginPos of 51200 with an endPos of
                       // 51200 stores 102400.
                       fileinf.setPosLoaded(beginPos + endPos );
                       if (fileinf.getPosLoaded() >= fileinf.getSize()){
                           if (jj == firmware.getFirmwareFiles().size()-1){
                               firmware.setLoaded(true);
                               if (ii == arrayFirmWares.size()-1)
                                   firmware.setLoadedAll(true);
                           }
                           fileinf.setLoaded(true);
                           firmware.getFirmwareFiles().set(jj, fileinf);
                           arrayFirmWares.set(ii,firmware);
                       }
                   }
               }
            }
        }
        return arrayFirmWares;
    }
    /**
     * Returns the first unloaded file of the first unloaded firmware, stamped with the firmware id
     * and its list and file indexes; returns null when nothing is left.
     */
    public FirmwareFile getPosLoadFile(List<Firmware> arrayFirmWares){
        FirmwareFile firmwareFile = null;
        for (int ii = 0; ii < arrayFirmWares.size(); ii++){
            Firmware firmWare = arrayFirmWares.get(ii);
            // A loadedAll flag ends the search, so entries after it are never offered.
            if (firmWare.getLoadedAll())
                break;

            if (!firmWare.getLoaded()){
                for (int jj = 0; jj < firmWare.getFirmwareFiles().size(); jj++) {
                    FirmwareFile firmwareFileLoc = firmWare.getFirmwareFiles().get(jj);
                    if (!firmwareFileLoc.getLoaded()) {
                        firmwareFileLoc.setIndex(firmWare.getId());
                        firmwareFileLoc.getPosInList().setNumberFw(ii);
                        firmwareFileLoc.getPosInList().setNumberFile(jj);
                        firmwareFile = firmwareFileLoc;
                        return firmwareFile;
                    }
                }
            }
        }
        return firmwareFile;
    }
    /**
     * Reports a change when the list sizes differ or when any position differs in label or
     * mandatory flag; if either list is null it reports false.
     */
    public boolean updateFW(List<Firmware> arrayFirmWares, List<Firmware> arrayFirmWaresServer){
        boolean isUpdate = false;
        if ((arrayFirmWaresServer != null) && (arrayFirmWares != null)) {
            if (arrayFirmWaresServer.size() == arrayFirmWares.size())
                isUpdate = differencesFirmwares(arrayFirmWares, arrayFirmWaresServer);
            else
                isUpdate = true;
        }
        return isUpdate;
    }
    private boolean differencesFirmwares(List<Firmware> arrayFirmWares, List<Firmware> arrayFirmWaresServer){
        boolean isUpdate = false;
        for (int ii = 0; ii < arrayFirmWaresServer.size(); ii++){
            // Entries are compared by position, so the same entries in another order count as a
            // change.
            if (!arrayFirmWares.get(ii).getLabel().equals(arrayFirmWaresServer.get(ii).getLabel())){
                isUpdate = true;
                break;
            }
            if (arrayFirmWares.get(ii).getMandatory() != arrayFirmWaresServer.get(ii).getMandatory()){
                isUpdate = true;
                break;
            }
        }
        return isUpdate;
    }

    /**
     * Keeps the entries for the reader type, sorts them oldest first and drops those that have not
     * begun by serverTime. It then returns the oldest entry already in effect, or null if none is
     * left.
     */
    public Firmware searchFirmWare(List<Firmware> arrayFirmWares, ReaderType typeReader, String serverTime){
        List<Firmware> firmwaresTp = new ArrayList<>();
        Firmware firmware = null;
        if (arrayFirmWares != null) {
            for (int ii = 0; ii < arrayFirmWares.size(); ii++) {
                if (arrayFirmWares.get(ii).getReaderType() == typeReader) {
                    Firmware fwTemp = arrayFirmWares.get(ii);
                    firmwaresTp.add(fwTemp);
                }
            }
        }
        if (firmwaresTp.size() > 0) {
            firmwaresTp = sortFW(firmwaresTp); //Сортировка прошивок по дате от самой старой до самой новой
            firmwaresTp = deleteElements(firmwaresTp, serverTime); // длределение прошивок которые сегодня скачиваются
        }
        if (firmwaresTp.size() > 0) firmware = firmwaresTp.get(0);
        return firmware;
    }

    /**
     * Sums the loaded positions, skipping files at 0 or 1 and raising any smaller position to one
     * block, so positions 1000 and 60000 give 51200 + 60000 = 111200.
     */
    public long isSizeLoadedFirmWare(List<Firmware> firmwares) {
        long size = 0;
        if (firmwares != null) {
            for (int ii = 0; ii < firmwares.size(); ii++) {
                Firmware firmware = firmwares.get(ii);
                if (firmware.getFirmwareFiles() != null) {
                    List<FirmwareFile> firmwareFiles = firmware.getFirmwareFiles();
                    for (int jj = 0; jj < firmwareFiles.size(); jj++) {
                        int sizeFile = firmwareFiles.get(jj).getPosLoaded();
                        if (sizeFile > 1)
                        {
                            if (sizeFile < ConstFw.sizeBlock) sizeFile = ConstFw.sizeBlock;
                            size += sizeFile;
                        }
                    }
                }
            }
        }
        return size;
    }

    /**
     * Delegates to AllSizeFirmWares.countSizePartsLoaded, so a zero sizePart gives 0.
     */
    public int isPartsLoaded(long sizeAll, long sizePart){
        return AllSizeFirmWares.countSizePartsLoaded(sizeAll, sizePart);
    }

    /**
     * Decodes with the Base64.DEFAULT flags; malformed input throws IllegalArgumentException.
     */
    public static byte[] changeFromBase64ToSt(String base64DataPart){
        return Base64.decode(base64DataPart, Base64.DEFAULT);
    }
}
