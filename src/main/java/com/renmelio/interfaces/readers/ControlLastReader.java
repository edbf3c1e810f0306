/*
 * Keeps the serial number of the last used card reader in static state and reorders reader lists
 * so that reader comes first. getInstance must run before saveLastReaderNumber or
 * loadLastReaderNumber, because it creates the preference module they use and reads the stored
 * value. addReaderNumber only stages a number in memory until saveLastReaderNumber persists it.
 */
package com.renmelio.interfaces.readers;

import android.content.Context;

import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.Collections;
import java.util.List;

public class ControlLastReader {

    private static String lastReaderNumber = null;
    private static LastReaderPreferenceModule lastReaderPreferenceModule;
    private static String savedLastReaderNumber;

    /**
     * Constructing resets the staged number, so a number added before getInstance is lost.
     */
    private ControlLastReader(Context context) { lastReaderNumber = null; lastReaderPreferenceModule = new LastReaderPreferenceModule(context); savedLastReaderNumber = lastReaderPreferenceModule.getReaderName(); }
    public static void getInstance(Context context) { new ControlLastReader(context); }
    public static void addReaderNumber(String readerSerialNumber) { lastReaderNumber = readerSerialNumber; }
    /**
     * A null staged number leaves both the saved value and the preferences unchanged.
     */
    public static void saveLastReaderNumber() { if (lastReaderNumber == null) return; savedLastReaderNumber = lastReaderNumber; lastReaderPreferenceModule.setReaderName(savedLastReaderNumber); }
    public static void loadLastReaderNumber() { savedLastReaderNumber = lastReaderPreferenceModule.getReaderName(); }
    public static String getLastReaderNumber() { return savedLastReaderNumber; }

    /**
     * Return sorted list which first item is last reader.
     * */
    public static List<Reader> sortedList(List<Reader> list) {
        // Only a list of two or more readers with a nonempty saved number is reordered; the list
        // is changed in place and the same reference is returned.
        if(list != null && !list.isEmpty() && list.size() > 1 &&
                savedLastReaderNumber != null && savedLastReaderNumber.length() > 0) {
            int index = 0;
            for (Reader obj : list) {
                if(obj.getReaderNumber().equals(savedLastReaderNumber)) {
                    // Swapping rather than moving puts the former first reader into the matched
                    // slot: for readers A, B, C with C saved, the result is C, B, A.
                    if(index != 0) Collections.swap(list, 0, index);
                    return list;
                }
                ++index;
            }
            return list;
        }
        return list;
    }
}
