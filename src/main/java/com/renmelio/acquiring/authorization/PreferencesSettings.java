/*
 * Copies user preferences from the default shared preferences into Config's static fields,
 * clamping each number to a range. It also writes a chosen server URL to the separate "PREFS"
 * file. The Config values reflect the stored preferences only after loadSettings has run.
 */
package com.renmelio.acquiring.authorization;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renmelio.acquiring.core.Config;

public class PreferencesSettings
{
    public static void loadSettings(Context context)
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String str;
        int i;

        // The repeat count falls back to 6 when the text is not a number and is then clamped to
        // 1..20, so "50" becomes 20 and "0" becomes 1.
        str = sharedPrefs.getString("prefRepeatCount", "6") ;
        try
        {
            i = Integer.parseInt(str);
        }
        catch (Exception e)
        {
            i = 6;
        }
        if (i<1)
            i=1;
        if (i>20)
            i=20;
        Config.maxReconnect=i;

        // Starting from the current Config value means unparsable text keeps the timeout already
        // in effect.
        i=Config.connectionTimeout;
        str = sharedPrefs.getString("prefTimeot", "30000") ;
        try
        {
            i = Integer.parseInt(str);
        }
        catch (Exception e)
        {
        }

        // Values under 60 are read as seconds, so the default "30" becomes 30000 ms. Zero or
        // negative gives 5000, 60..60000 is kept as milliseconds, and anything larger is capped at
        // 60000.
        if (i<1)
            i=5000;
        else
        if (i<60)
            i*=1000;
        else
        if (i>60000)
            i=60000;

        Config.connectionTimeout=i;


        // If parsing fails, 1000 survives the same checks unchanged. The default text "5" becomes
        // 5000 ms, matching Config's initial waitTime.
        int w=1000;
        str = sharedPrefs.getString("prefWaitTime", "5") ;
        try
        {
            w = Integer.parseInt(str);
        }
        catch (Exception e)
        {
        }

        if (w<1)
            w=1000;
        else
        if (w<60)
            w*=1000;
        else
        if (w>60000)
            w=60000;

        Config.waitTime=w;


        str = sharedPrefs.getString("listReturnCodes", "") ;
        // Stored verbatim, and it is the empty string when the preference was never set.
        Config.debugCode=str;
    }

    /**
     * Writes synchronously with commit so the value is stored before returning; the file is the one
     * AcquiringApplication reads the server from at start-up.
     */
    public static void saveServerUrl(Context context, String url)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences("PREFS", 0);
        SharedPreferences.Editor edit=sharedPrefs.edit();
        edit.putString("server", url);
        edit.commit();
    }
}
