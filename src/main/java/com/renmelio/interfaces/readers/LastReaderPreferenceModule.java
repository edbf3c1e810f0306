/*
 * Stores one reader name string under a fixed key in a private SharedPreferences file.
 */
package com.renmelio.interfaces.readers;

import android.content.Context;
import android.content.SharedPreferences;

public class LastReaderPreferenceModule {

    private static final String lastReaderName = "LastReader";
    private static final String prefs = "LastReaderPreferenceModule_PREFS_LAST_READER_SERIAL_NUMBER";
    /**
     * Shared by all instances: only the first constructor call's context opens the file, and later
     * contexts are ignored.
     */
    private static SharedPreferences preferences = null;

    public LastReaderPreferenceModule(Context context) {
        if(preferences == null)
            preferences = context
                    .getSharedPreferences(prefs, Context.MODE_PRIVATE);
    }

    public String getReaderName() {
        String rnString = null;
        if(preferences != null)
            rnString = preferences.getString(lastReaderName, null);
        return rnString;
    }

    public void setReaderName(String readerName) {
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(lastReaderName, readerName);
            // commit writes synchronously, so the value is persisted when setReaderName returns.
            editor.commit();
        }
    }

}
