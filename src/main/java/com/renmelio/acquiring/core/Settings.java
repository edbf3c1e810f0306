/*
 * Keeps one lazily built SettingsModel for the app, loaded through Util from settings.dat and
 * written back to that file by save.
 */
package com.renmelio.acquiring.core;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.data.SettingsModel;
import com.renmelio.util.Util;

public class Settings {
    private static Settings instance = null;
    public SettingsModel settingsModel = null;

    private Settings(){
        try {
            settingsModel= (SettingsModel) Util.readObjectFromFile( AcquiringApplication.app ,"settings.dat" );
        }catch( Exception e ){
        }
        // A missing, unreadable or null file gives a fresh model with dbVersion and dbIdv at 0,
        // saved at once so the next load finds it.
        if ( settingsModel == null ){
            settingsModel = new SettingsModel();
            settingsModel.dbVersion = 0;
            settingsModel.dbIdv = 0;
            save();
        }
    }

    public static Settings getInstance(){
        if ( instance == null )
            instance = new Settings();
        return instance;
    }

    /**
     * Writes the whole model; write errors are swallowed and never reach the caller.
     */
    public void save(){
        if ( settingsModel != null ) {
            try {
                Util.writeObjectToFile( AcquiringApplication.app, settingsModel, "settings.dat" );
            } catch (Exception e){
            }
        }
    }
}
