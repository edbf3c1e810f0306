package com.renmelio.acquiring.core.imei;

import android.content.SharedPreferences;

import java.util.UUID;

public class SaverImei {

    private static final String settingsKey = "IMEI_SETTINGS_KEY";
    private SharedPreferences prefs = null;

    public SaverImei( SharedPreferences prefs ){
        this.prefs = prefs;
    }

    public void installImei(){

        // Null prefs does nothing and leaves the holder unset.
        if( prefs != null ) {
            // The stored id is created once and then reused on every launch.
            String imei = prefs.getString( settingsKey, null );

            // no stored id yet - generate a new one and persist it
            if( imei == null ) {
                imei = UUID.randomUUID().toString();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString( settingsKey, imei );
                // commit writes synchronously, so the id is saved before it is published.
                editor.commit();
            }

            // building the holder stores the id globally
            new ImeiHolder.ImeiBuilder( imei ).build();

        }
    }

}
