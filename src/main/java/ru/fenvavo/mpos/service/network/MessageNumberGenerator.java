/*
 * Keeps a counter in one object that init creates and getInstance returns; getInstance throws
 * before init. The counter starts from the last number stored in the preferences, or 0 on first
 * use.
 */
package ru.fenvavo.mpos.service.network;

import android.content.SharedPreferences;

/**
 * Gives every request its own message number (MsgNum); the last number is kept in the preferences,
 * so numbering goes on after a restart.
 */
public class MessageNumberGenerator {

    private static final String MESSAGE_NUMBER_KEY = "MESSAGE_NUMBER_KEY";

    private static MessageNumberGenerator instance;

    private final SharedPreferences preferences;

    private long messageNumber;

    public static MessageNumberGenerator getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Message number generator has not been initialized!");
        }
        return instance;
    }

    public static void init(SharedPreferences preferences) {
        instance = new MessageNumberGenerator(preferences);
    }

    private MessageNumberGenerator(SharedPreferences preferences) {
        if (preferences == null) {
            throw new IllegalArgumentException("Not null preferences required!");
        }
        this.preferences = preferences;
        this.messageNumber = preferences.getLong(MESSAGE_NUMBER_KEY, 0);
    }

    /**
     * Increments first, so numbering on a fresh install starts at "1" and the stored value is
     * always the last number issued. The method is synchronized and commits before returning, so
     * no two requests share a number, even across a restart.
     */
    public synchronized String getMessageNumber() {
        messageNumber++;
        preferences.edit().putLong(MESSAGE_NUMBER_KEY, messageNumber).commit();
        return String.valueOf(messageNumber);
    }
}
