/*
 * Keeps a serialized list of the firmware id and size each reader holds, and tells whether a
 * reader needs new firmware. Entries are matched through indexOf, that is by ReaderFw's equals, so
 * adding an entry for a known reader replaces it.
 */
package com.renmelio.acquiring.firmware;

import android.content.Context;

import com.renmelio.acquiring.firmware.data.ReaderFw;
import com.renmelio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class StorageFwOnReaders {

    private List<ReaderFw> readersFw = null;
    private String nameSettingsInfo = "nameSettingsInfoReaders";
    private Context context;

    public StorageFwOnReaders(Context context){
        this.context = context;
    }

    public void loadInfo(){
        // Replaces the in-memory list with the file's contents, which may be null.
        readersFw = (List<ReaderFw>) Util.readObjectFromFile(context, nameSettingsInfo);
    }

    public void saveInfo(){
        Util.writeObjectToFile(context, readersFw, nameSettingsInfo);
    }

    public void addElement(ReaderFw readerFw){
        if(readersFw == null){
            readersFw = new ArrayList<>();
        }
        int i = searchElemInBase(readerFw);
        if(i == -1) {
            readersFw.add(readerFw);
        }else{
            readersFw.set(i, readerFw);
        }
    }

    public void addElementInStore(int idWf, int size, String readerName) {
        loadInfo();
        ReaderFw readerFw = new ReaderFw(idWf, size, readerName);
        addElement(readerFw);
        saveInfo();
    }

    /**
     * Returns true when the reader is unknown or its stored id or size differ; the replacement
     * goes only into the in-memory list and is not written back here.
     */
    public boolean loadFirmWareInReader(int idWf, int size, String readerName) {

        boolean load = false;
        loadInfo();
        ReaderFw readerFw = new ReaderFw(idWf, size, readerName);
        int i = searchElemInBase(readerFw);
        if(i != -1) {
            if (!(readersFw.get(i).getIdWf() == idWf && readersFw.get(i).getSize() == size))
            {
                readersFw.set(i, readerFw);
                load = true;
            }
        }else{
            load = true;
        }
        return load;
    }

    /**
     * Gives -1 while the list is null.
     */
    private int searchElemInBase(ReaderFw readerFw){
        int i = -1;
        if(readersFw != null)
            i = readersFw.indexOf(readerFw);
        return i;
    }

}
