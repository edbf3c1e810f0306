/*
 * Holds string settings such as the server URL in a ConcurrentHashMap, so reads and writes from
 * several threads need no locking; a missing key returns null, and null values are rejected.
 */
package com.renmelio.acquiring;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsRegistry {

        public static final String SERVER_URL_KEY = "serverUrl";
        public static final String RANDOM_UUID_KEY = "randomUUID";

        private final Map<String, String> registry = new ConcurrentHashMap<String, String>();

        public String getProperty(String key){
            return registry.get(key);
        }

        public void setProperty(String key, String value){
            registry.put(key, value);
        }

}
