/*
 * Formats the device's current local time and its current UTC offset as text.
 */
package ru.fenvavo.mpos.service.network;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeDataProvider {

    public static String getCurrentTransactionTime() {
        // Day-month-two-digit-year, a dot, then hour-minute-second, all in the default time zone.
        DateFormat df = new SimpleDateFormat("dd-MM-yy.HH-mm-ss");
        return df.format(new Date());
    }

    public static String getGmtOffset() {
        // The offset includes daylight saving at this instant. For example, -210 minutes becomes
        // "-03:30" and 180 becomes "+03:00".
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        String sign = offsetMinutes < 0 ? "-" : "+";
        offsetMinutes = Math.abs(offsetMinutes);

        String diff = sign + String.format("%02d", offsetMinutes / 60) +
                ":" + String.format("%02d", offsetMinutes % 60);

        return diff;
    }


}
