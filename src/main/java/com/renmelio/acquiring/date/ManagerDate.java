/*
 * Combines the server time string kept in Config with a running chronometer to produce the current
 * date as yyMMdd and the time as HHmmss. setServerTime stores the string that the getters read
 * back, and getFinalTime adds the chronometer's elapsed time to the server's time of day.
 */
package com.renmelio.acquiring.date;

import android.os.SystemClock;

import com.renmelio.acquiring.core.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ManagerDate {

    /**
     * HHmmss both parses and formats the six-digit time strings, and yyMMdd is the fallback for
     * getDateServer.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");

    public static void setServerTime(String serverTime){
        Config.serverTimeSession = serverTime;
    }

    /**
     * The server time comes as dd.MM.yyyy HH:mm:ss. Takes the first ten characters and returns
     * them as yyMMdd: "17.05.2024 12:34:56" gives "240517". Strings of ten characters or fewer
     * fall back to the device date as yyMMdd.
     */
    public String getDateServer() {
        String date = null;
        // A string of exactly ten characters fails this length check and falls back to the device
        // date.
        if(Config.serverTimeSession != null &&Config.serverTimeSession.length() > 10){
            String str = Config.serverTimeSession.substring(0, 10);
            String subD = str.substring(str.length() - 2);
            String subM = str.substring(str.length()-7, str.length() -5);
            String subY = str.substring(0, 2);
            date = subD + subM +subY;
        } else {
            date = dateFormat.format(new Date());
        }
        return date;
    }
    public String getTimeServer() {
        String time = null;
        // Characters 11 to 18 hold HH:mm:ss, and removing the colons turns "12:34:56" into
        // "123456". A string of 19 characters or fewer yields null.
        if(Config.serverTimeSession != null && Config.serverTimeSession.length() > 19){
            time = Config.serverTimeSession.substring(11, 19).replaceAll(":", "");
        }
        return time;
    }

    public String getFinalTime() {
        String timeFinal = null;
        Date date;
        long unixTime;
        if(getTimeServer() != null && Config.localTimeSession != null) {
            try {
                // The six digits parse to a time of day on the epoch day. Adding the milliseconds
                // since the chronometer base and formatting back gives the new time: "123456" plus
                // 90,000 ms gives "123626", and "235950" plus 20 s wraps to "000010". A
                // ParseException leaves the result null.
                date = timeFormat.parse(getTimeServer());
                unixTime = date.getTime();
                unixTime = unixTime + (SystemClock.elapsedRealtime() - Config.localTimeSession.getBase());
                timeFinal = timeFormat.format(unixTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            timeFinal = timeFormat.format(new Date());
        }
        return timeFinal;
    }
}
