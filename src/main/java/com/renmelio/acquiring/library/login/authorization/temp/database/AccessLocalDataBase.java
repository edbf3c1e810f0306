/*
 * Keeps an open or close status for a local database in a private shared preferences file; the
 * status reads as open until closeLocalDataBase writes close.
 */
package com.renmelio.acquiring.library.login.authorization.temp.database;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessLocalDataBase {

    private static final String nameStatusLocalBase = "statusLocalBase";

    /**
     * Static and set only by the first constructor call, so closeLocalDataBase must not run before
     * any instance exists, or it dereferences null.
     */
    private static SharedPreferences settings = null;
    private static final String namePrefs = "LocallDataBaseM4bankMpos";

    public AccessLocalDataBase(Context context){
        if(settings == null)
            settings = context.getSharedPreferences(namePrefs, 0);

    }

    /**
     * Any stored value other than the OPEN string reads as CLOSE.
     */
    public StatusLocalBase getAccess( ){
        StatusLocalBase access = StatusLocalBase.CLOSE;
        String nameAccess = settings.getString(nameStatusLocalBase, StatusLocalBase.OPEN.getValue());
        if(nameAccess.equals(StatusLocalBase.OPEN.getValue())){
            access = StatusLocalBase.OPEN;
        }
        return access;
    }

    public static void closeLocalDataBase(){
        String nameAccess = settings.getString(nameStatusLocalBase, StatusLocalBase.OPEN.getValue());
        // Writes only while the status is still open, so repeated calls do no further writes.
        if(nameAccess.equals(StatusLocalBase.OPEN.getValue())) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(nameStatusLocalBase, StatusLocalBase.CLOSE.getValue());
            editor.commit();
        }
    }

}
