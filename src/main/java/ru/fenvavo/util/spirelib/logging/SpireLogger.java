/*
 * Static logging facade that sends messages through Timber under one fixed tag. Every logMessage
 * overload goes to the private Helper, which maps a Level to the matching Timber call. Only
 * logSpireResponse checks the enabled flag, so direct logMessage calls are written whether or not
 * logging is enabled.
 */
package ru.fenvavo.util.spirelib.logging;

import timber.log.Timber;

/**
 * Logger for spire communications
 */
public class SpireLogger {

    public static final String LOG_TAG = "Spire_log";

    private static final Helper helper = new Helper();

    /**
     * Starts disabled; it is read and written only through the synchronized accessors, so a change
     * made on one thread is seen by others.
     */
    private static boolean loggingEnabled = false;

    /**
     * Set logging enabled
     */
    public static synchronized void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static synchronized boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void logSpireResponse(byte[] byteData, int bytes, String stringData) {
        // The flag is read once, so a toggle during the call does not affect this message.
        boolean isLoggingEnabled = SpireLogger.isLoggingEnabled();
        try {
            if (isLoggingEnabled) {
                StringBuilder byteResponseMsg = new StringBuilder("[");
                // With bytes == 1 the single byte is written alone. Otherwise the first bytes-1
                // values are each followed by ", " and the last is appended, e.g. {1, 2, 3} with
                // bytes 3 gives [1, 2, 3]. Values print as signed decimals. With bytes 0, or a
                // count past the array's end, the indexing throws and the catch below drops the
                // whole message.
                if (bytes == 1) {
                    byteResponseMsg.append(byteData[0]);
                } else {
                    for (int i = 0; i < bytes - 1; i++) {
                        byteResponseMsg.append(byteData[i]).append(", ");
                    }
                    byteResponseMsg.append(byteData[bytes - 1]);
                }
                byteResponseMsg.append("]");
                logMessage("Received byte message - " + byteResponseMsg.toString());
                logMessage("Received string message - " + stringData);
            }
        } catch (Exception ex) {
            // Log exceptions ignored
        }
    }

    /**
     * Log message with debug level
     */
    public static void logMessage(String message) {
        helper.logMessage(Level.DEBUG, LOG_TAG, message);
    }

    /**
     * Log message
     */
    public static void logMessage(Level logLevel, String message) {
        helper.logMessage(logLevel, LOG_TAG, message);
    }

    private static class Helper {

        void logMessage(Level logLevel, String tag, String message) {
            // A level outside the four cases logs nothing, and a null level throws
            // NullPointerException from the switch.
            switch (logLevel) {
                case DEBUG:
                    Timber.tag(tag).d(message);
                    break;
                case INFO:
                    Timber.tag(tag).i(message);
                    break;
                case WARN:
                    Timber.tag(tag).w(message);
                    break;
                case ERROR:
                    Timber.tag(tag).e(message);
                    break;
            }
        }
    }

    public enum Level {
        DEBUG,
        INFO,
        WARN,
        ERROR,
    }

}
