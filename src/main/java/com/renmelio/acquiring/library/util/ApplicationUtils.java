/*
 * Application-level helpers. startAuthorization opens the login screen when the last activated
 * user has a destination, and otherwise opens activation, then finishes the current activity.
 * isActivated and setActivated read and write one boolean flag in the app's private preferences
 * file.
 */
package com.renmelio.acquiring.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.library.BaseActivity;
import com.renmelio.acquiring.library.login.activation.ActivationActivity;
import com.renmelio.acquiring.library.login.authorization.temp.database.AccessLocalDataBase;

import ru.fenvavo.mpos.service.data.UserData;

public class ApplicationUtils {

    public static final String HELP_PHONE_NUMBER = "80000000000";

    private static final String SHOW_LICENSE_KEY = "ShowLicense";
    private static final String IS_ACTIVATIED_KEY = "IsActivated";

    public static void startAuthorization(BaseActivity activity){
        // The returned user must be non-null, since getDestination is called on it directly.
        UserData data = activity.getCurrentApplication().getMposClientInterface().getConfigurationManager().getLastActivatedUser();
        Intent intent = null;
        if(data.getDestination() != null) {
            intent = new Intent(activity, Login.class);
        } else {
            // The constructed object isn't kept; the database is closed through the static
            // closeLocalDataBase before activation starts.
            new AccessLocalDataBase(activity);
            AccessLocalDataBase.closeLocalDataBase();
            intent = new Intent(activity, ActivationActivity.class);
        }
        activity.startActivity(intent);
        // Finishing removes this activity, so Back doesn't return to it.
        activity.finish();
    }

    public static boolean isActivated(Activity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences(activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // False until setActivated has run, for example on a fresh install.
        return sharedPref.getBoolean(IS_ACTIVATIED_KEY, false);
    }

    /**
     * Only ever writes true; nothing in this class clears the flag.
     */
    public static void setActivated(Activity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences(activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(IS_ACTIVATIED_KEY, true);
        // apply writes asynchronously on API 9 and later; older devices use the synchronous
        // commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static String getPhoneHelpNumber(Context context)
    {
        // Reads the phone_line_1 string resource, not HELP_PHONE_NUMBER.
        return context.getString(R.string.phone_line_1);
    }
}
