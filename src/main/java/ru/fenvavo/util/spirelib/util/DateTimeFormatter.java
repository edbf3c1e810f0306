/*
 * Formats a Date as a twelve-digit string of two-digit year, month, day, hour, minute and second,
 * using one shared formatter.
 */
package ru.fenvavo.util.spirelib.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeFormatter {

    private static final String SPIRE_DATE_TIME_FORMAT = "yyMMddHHmmss";
    /**
     * Uses the default time zone and locale.
     */
    private static final DateFormat format = new SimpleDateFormat(SPIRE_DATE_TIME_FORMAT);

    public static String format(Date date) {
        return format.format(date);
    }

}
