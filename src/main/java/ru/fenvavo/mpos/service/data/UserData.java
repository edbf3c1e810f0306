/*
 * Immutable pair of the last activated user's full name and destination, as read from the
 * preferences.
 */
package ru.fenvavo.mpos.service.data;

/**
 * Last activated user: full name and the login (phone or e-mail) used at activation; either may be
 * null when nobody has been activated on this device yet.
 */
public class UserData {

    private final String fullName;

    private final String destination;

    public UserData(String fullName, String destination) {
        this.fullName = fullName;
        this.destination = destination;
    }

    public String getFullName() {
        return fullName;
    }

    public String getDestination() {
        return destination;
    }
}
