/*
 * Holds four holders in one object that init creates and getInstance returns. init must run before
 * any getInstance, which otherwise throws IllegalStateException. The constructor opens one private
 * preferences file and gives it to both the user holder and the session holder, so their keys live
 * side by side there. Device facts are computed once per init, and the language lives only in
 * memory. Calling init again replaces the instance with fresh holders and resets the language to
 * the new argument.
 */
package ru.fenvavo.mpos.service.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide data of the library: device facts, the last activated user, the last used session
 * and the language. The user and the session are kept in the preferences, so they outlive a
 * restart.
 */
public class DataHolder {

    private static final String PREFERENCES_NAME = "preferences";

    private static DataHolder instance;

    private final DeviceInformationHolder deviceInformationHolder;

    private final CurrentUserHolder currentUserHolder;

    private final LastSessionHolder lastSessionHolder;

    private final LanguageInformationHolder languageInformationHolder;

    public static synchronized void init(Context context, String iso3Language) {
        instance = new DataHolder(context, iso3Language);
    }

    public static synchronized DataHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DataHolder has not been initialized!");
        }
        return instance;
    }

    private DataHolder(Context context, String iso3Language) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        deviceInformationHolder = new DeviceInformationHolder(context);
        currentUserHolder = new CurrentUserHolder(preferences);
        lastSessionHolder = new LastSessionHolder(preferences);
        languageInformationHolder = new LanguageInformationHolder(iso3Language);
    }

    public DeviceInformationHolder getDeviceInformationHolder() {
        return deviceInformationHolder;
    }

    public CurrentUserHolder getCurrentUserHolder() {
        return currentUserHolder;
    }

    public LastSessionHolder getLastSessionHolder() {
        return lastSessionHolder;
    }

    public LanguageInformationHolder getLanguageInformationHolder() {
        return languageInformationHolder;
    }

    public static class CurrentUserHolder {

        private static final String FULL_NAME_KEY = "LAST_USER_FULL_NAME";

        private static final String DESTINATION_KEY = "LAST_USER_DESTINATION";

        private final SharedPreferences preferences;

        CurrentUserHolder(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /**
         * Never null; both fields are null when no user has been activated.
         */
        public UserData getLastActivatedUser() {
            // Returns a new UserData on every call, read from the preferences at that moment.
            return new UserData(preferences.getString(FULL_NAME_KEY, null), preferences.getString(DESTINATION_KEY, null));
        }

        public void setLastActivatedUser(String fullName, String destination) {
            // commit writes synchronously, so the values are stored when this returns. A null
            // argument removes that key, so it reads back as null.
            preferences.edit().putString(FULL_NAME_KEY, fullName).putString(DESTINATION_KEY, destination).commit();
        }
    }

    public static class LastSessionHolder {

        private static final String SESSION_KEY = "LAST_USED_SESSION";

        private final SharedPreferences preferences;

        LastSessionHolder(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getLastUsedSession() {
            return preferences.getString(SESSION_KEY, null);
        }

        public void setLastUsedSession(String session) {
            // Same synchronous commit; passing null clears the stored session.
            preferences.edit().putString(SESSION_KEY, session).commit();
        }
    }

    public static class LanguageInformationHolder {

        /**
         * volatile, so a change made on one thread is seen by others without locking; it is never
         * written to the preferences.
         */
        private volatile String language;

        LanguageInformationHolder(String language) {
            this.language = language;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
