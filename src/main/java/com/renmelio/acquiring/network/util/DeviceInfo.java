/*
 * Holds device and app details that are read once from Android Build fields, app resources and a
 * stored IMEI, and shared through one instance. init must run before getInstance, which otherwise
 * throws. Each init call replaces the instance with freshly read values, and the getters only
 * return fields fixed at construction.
 */
package com.renmelio.acquiring.network.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.core.imei.SaverImei;

public class DeviceInfo {

    private static DeviceInfo instance;

    public static synchronized DeviceInfo getInstance() {

        if (instance == null) {
            throw new IllegalStateException("DeviceInfo has not been initialized!");
        }

        return instance;
    }

    /**
     * Calling this again builds a new instance, while references taken earlier keep the old
     * values.
     */
    public static synchronized void init(Context context) {

        instance = new DeviceInfo(context);
    }

    private final String imei;

    private final String appVersion;

    private final String phoneModel;

    private final String osVersion;

    private final String phoneInfo;

    private final String appName;

    private final String os;

    private DeviceInfo(Context context) {

        imei = initImei(context);

        appVersion = "2.2.14.174";

        osVersion =  "Android " + Build.VERSION.RELEASE;

        phoneModel = initPhoneModel();

        appName = context.getString(R.string.app_name);

        // Joins manufacturer, release, the os.version system property and model with no separator.
        phoneInfo = Build.MANUFACTURER + Build.VERSION.RELEASE + System.getProperty("os.version") + Build.MODEL;

        os="ANDROID";

    }

    /**
     * installImei runs on the "demopref" preferences before ImeiHolder is read, so the value
     * returned depends on that step coming first.
     */
    private String initImei(Context context) {

        SharedPreferences prefs = context.getSharedPreferences("demopref", Context.MODE_PRIVATE);

        SaverImei saver = new SaverImei(prefs);
        saver.installImei();
        String imei = ImeiHolder.getImei();

        return imei;
    }

    private String initPhoneModel() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // This avoids repeating the brand. With manufacturer "acme", model "X1" gives "Acme X1"
        // and model "acme X1" also gives "Acme X1". The check is case sensitive.
        if (model.startsWith(manufacturer)) {

            return capitalize(model);

        } else {

            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character, and null or empty input gives "".
     */
    private String capitalize(String s) {

        if (s == null || s.length() == 0) {
            return "";
        }

        char first = s.charAt(0);

        if (Character.isUpperCase(first)) {

            return s;

        } else {

            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public String getImei() {

        return imei;
    }

    public String getPhoneModel() {

        return phoneModel;
    }

    public String getAppVersion() {

        return appVersion;
    }

    public String getOsVersion() {

        return osVersion;
    }

    public String getOs() {

        return os;
    }


    public String getPhoneInfo() {

        return phoneInfo;
    }

    public String getAppName() {

        return appName;
    }

}
