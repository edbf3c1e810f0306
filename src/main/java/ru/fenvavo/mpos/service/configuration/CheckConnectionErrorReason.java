/*
 * Lists the two causes a connection check can report.
 */
package ru.fenvavo.mpos.service.configuration;

public enum CheckConnectionErrorReason {
    NO_INTERNET, SERVER_UNAVAILABLE
}
