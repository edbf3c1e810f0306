/*
 * Holds the firmware chosen for one reader and hands its files out one at a time for installation.
 * setTypeFw must run first, because it loads the file list and its count and resets the cursor.
 * installFirmware joins the byte chunks of the current file, writes them to one fixed file in the
 * app's external files directory and returns that path. The last two public methods go through
 * StorageFwOnReaders to record or check a reader's firmware by firmware id and size.
 */
package com.renmelio.acquiring.firmware;

import android.content.Context;

import com.renmelio.acquiring.firmware.data.Firmware;
import com.renmelio.acquiring.firmware.data.FirmwareFile;
import com.google.common.primitives.Bytes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class ManagerFwFile {
    private List<FirmwareFile> files;
    private Context context;
    private int numberFile;
    private Firmware firmware;
    private String numberReader;
    private String filename = "fileFWtempInsettings";
    /**
     * Index of the next file installFirmware writes. It runs from 0 up to numberFile and is reset
     * to 0 by setTypeFw.
     */
    private int selectFile = 0;

    public ManagerFwFile(Context context) {
        this.context = context;
    }

    public void setTypeFw(String numberReader, Firmware firmware) {
        this.numberReader = numberReader;
        this.firmware = firmware;

        // Without a matching firmware there is no file to install.
        files = firmware != null ? firmware.getFirmwareFiles() : null;
        numberFile = firmware != null ? files.size() : 0;
        selectFile = 0;
    }

    public Boolean getFirmwareMandatory() {
        Boolean mandatory = null;
        if (this.firmware != null){
            mandatory = this.firmware.getMandatory();
        }

        return mandatory;
    }

    private boolean writeSD(byte[] array) {
        boolean isReady = false;
        try {
            // The stream opens without append, so every call replaces the previous contents of the
            // same path.
            FileOutputStream out = new FileOutputStream(context.getExternalFilesDir("")
                    + File.separator + filename);
            out.write(array);
            out.flush();
            out.close();

            isReady = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isReady;
    }

    private String getPathFile() {
        String path = context.getExternalFilesDir("")
                + File.separator + filename;
        return path;
    }

    /**
     * The number must be a valid index into files. The result is null when the write fails.
     */
    public String getPathFileFromArray(int number) {
        String filename = null;

        List<byte[]> temp = files.get(number).getData();

        byte[] array = Bytes.concat(iteratorArray(temp));

        boolean isLoaded = writeSD(array);
        if (isLoaded) {
            filename = getPathFile();
        }

        return filename;
    }

    public String installFirmware(boolean isOneinstall) {
        String filePath = null;
        // Returns null when no firmware is set or every file has been handed out; for example,
        // numberFile 2 and selectFile 2 give null.
        if (numberFile <= 0 || selectFile >= numberFile) return filePath;

        filePath = getPathFileFromArray(selectFile);

        // With false the cursor stays put, so the next call writes the same file again.
        if (isOneinstall) {
            selectFile++;
        }

        return filePath;
    }

    public int getNumberFiles() {
        return numberFile;
    }

    // добавляем данные в сггорадж
    public void addDataOfReaders(String numberReader) {
        StorageFwOnReaders storageFwOnReaders = new StorageFwOnReaders(context);
        // Uses the reader number passed in here, not the one stored by setTypeFw. A firmware must
        // be set.
        storageFwOnReaders.addElementInStore(firmware.getId(), firmware.getFirmwareSize(), numberReader);
    }

    public boolean loadFirmWareInReader() {
        StorageFwOnReaders storageFwOnReaders = new StorageFwOnReaders(context);
        // Uses the reader number stored by setTypeFw.
        boolean isLoadedFirmWareInReader = storageFwOnReaders.loadFirmWareInReader(firmware.getId(), firmware.getFirmwareSize(),
                numberReader);

        return isLoadedFirmWareInReader;
    }

    private byte[][] iteratorArray(List<byte[]> list) {
        // Bytes.concat takes varargs arrays, so the chunks are copied into an array and joined in
        // list order.
        byte[][] temp = new byte[list.size()][];
        Iterator itr = list.iterator();
        int i = 0;
        while (itr.hasNext()) {
            temp[i++] = (byte[]) itr.next();
        }
        return temp;
    }
}
