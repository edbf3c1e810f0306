/*
 * Stand-in for the "hijack" audio-jack swipe reader's SDK (not on Maven Central): a plain device,
 * not the vendor's firmware. Started, it is detected on the headset socket, tells its version and
 * KSN, gives a random value to make the working key with, and reads the stripe of the card
 * swiped through it (standin.Card with Entry.STRIPE; it has no chip slot), enciphered with that
 * key. Calls block up to their timeout; a read with no card swiped by then gives null and an
 * error string.
 */
package com.singular.hijack.autofreq;

import java.security.MessageDigest;
import java.security.SecureRandom;

import standin.Card;

public class SReaderApi {

    private static final String SERIAL = "SR00000000215";
    private static final long POLL_MS = 50;

    private static SReaderApi instance;

    /** Set when detection failed at the first frequency, to try the other one. */
    public boolean changefrequency1;
    /** The phone model the reader was last detected on (tunes the audio levels). */
    public String read;

    private final SecureRandom random = new SecureRandom();
    private volatile boolean started;
    private volatile boolean cancelled;
    private int ksnCounter;
    private String workingKey;
    private String error;

    private SReaderApi() {
    }

    public static synchronized SReaderApi getSreaderInstance() {
        if (instance == null) {
            instance = new SReaderApi();
        }
        return instance;
    }

    /** Takes the audio resources; true when they could be had. */
    public boolean Init() {
        error = null;
        return true;
    }

    public void Start() {
        started = true;
    }

    public void Stop() {
        started = false;
        workingKey = null;
    }

    /** Detects the reader on the headset socket. */
    public boolean Initial(int timeoutMs) {
        if (!started) {
            error = "Устройство не обнаружено";
            return false;
        }
        error = null;
        return true;
    }

    public String GetKSN(int timeoutMs) {
        if (!detected()) {
            return null;
        }
        ksnCounter++;
        return "FFFF" + SERIAL.substring(SERIAL.length() - 6) + String.format("%010X", ksnCounter);
    }

    public String GetVersion(int timeoutMs) {
        return detected() ? "SReader 1.0" : null;
    }

    public String GetRandom(int timeoutMs) {
        return detected() ? Card.hex(random.generateSeed(8), 8) : null;
    }

    /** The session key from the reader's random value and its KSN. */
    public String GenerateWorkingKey(String randomValue, String baseKsn) {
        if (!detected() || randomValue == null || baseKsn == null) {
            error = "Нет данных для ключа";
            return null;
        }
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest((randomValue + baseKsn).getBytes("US-ASCII"));
            workingKey = Card.hex(key, 16);
            return workingKey;
        } catch (Exception e) {
            error = e.toString();
            return null;
        }
    }

    /** Waits for a swipe; the track 2 data enciphered with the working key, or null. */
    public String ReadCard(int timeoutMs) {
        if (!detected()) {
            return null;
        }
        if (workingKey == null) {
            error = "Нет рабочего ключа";
            return null;
        }
        cancelled = false;
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cancelled && started) {
            Card card = Card.presented();
            if (card != null && card.entry == Card.Entry.STRIPE) {
                error = null;
                return Card.encipher(card.track2(), workingKey);
            }
            if (System.currentTimeMillis() >= end) {
                break;
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        error = cancelled ? "Чтение отменено" : "Карта не проведена";
        return null;
    }

    public void Cancel() {
        cancelled = true;
    }

    public String GetErrorString() {
        return error;
    }

    private boolean detected() {
        if (!started) {
            error = "Устройство не обнаружено";
            return false;
        }
        return true;
    }
}
