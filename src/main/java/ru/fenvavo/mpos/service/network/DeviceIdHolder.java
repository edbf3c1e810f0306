/*
 * Keeps the server-issued device id in one object that init creates and getInstance returns;
 * getInstance throws before init. The id is loaded from the preferences at construction, with a
 * stored 0 read as no id, and every accepted change is committed back. Reads are not synchronized
 * but still see the latest value, because the field is volatile.
 */
package ru.fenvavo.mpos.service.network;

import android.content.SharedPreferences;

/**
 * Holds the device id the server gives in its Test reply (DevID); it is kept in the preferences.
 */
public class DeviceIdHolder {

    private static final String DEVICE_ID_KEY = "DEVICE_ID_KEY";

    private static DeviceIdHolder instance;

    private final SharedPreferences preferences;

    private volatile Integer deviceId;

    public static DeviceIdHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DeviceId holder has not been initialized!");
        }
        return instance;
    }

    public static void init(SharedPreferences preferences) {
        instance = new DeviceIdHolder(preferences);
    }

    private DeviceIdHolder(SharedPreferences preferences) {
        if (preferences == null) {
            throw new IllegalArgumentException("Not null preferences required!");
        }
        this.preferences = preferences;
        int stored = preferences.getInt(DEVICE_ID_KEY, 0);
        // 0 is the default when nothing is stored, so it maps to null and never goes out as an id.
        this.deviceId = stored != 0 ? stored : null;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    /**
     * Null and zero mean "no id" and are ignored, so a known id is not lost.
     */
    public synchronized void setDeviceId(Integer deviceId) {
        if (deviceId == null || deviceId == 0) {
            return;
        }
        this.deviceId = deviceId;
        // commit writes synchronously, so the id survives a restart as soon as this returns.
        preferences.edit().putInt(DEVICE_ID_KEY, deviceId).commit();
    }
}
