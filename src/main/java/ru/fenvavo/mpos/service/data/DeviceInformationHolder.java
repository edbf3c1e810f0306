/*
 * Collects, once at construction, the device and application facts that requests send; every value
 * is final and read through getters. The id is installed through SaverImei before ImeiHolder is
 * read, so it is present on the first start. Model, OS and phone-info strings are built from Build
 * fields, and the application name and version come from the package manager.
 */
package ru.fenvavo.mpos.service.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.core.imei.SaverImei;

/**
 * Facts about the phone and the application sent with the requests (PhoneIMEI and the version
 * tags). The IMEI is the application's own device UUID, so the app and the library identify the
 * same device.
 */
public class DeviceInformationHolder {

    private static final String OS_NAME = "ANDROID";

    private final String imei;

    private final String phoneModel;

    private final String applicationVersion;

    private final String osVersion;

    private final String phoneInfo;

    private final String applicationName;

    DeviceInformationHolder(Context context) {
        new SaverImei(context.getSharedPreferences("demopref", Context.MODE_PRIVATE)).installImei();
        imei = ImeiHolder.getImei();
        // Avoids repeating the maker: manufacturer "vendor" with model "T1" gives "Vendor T1", and
        // with model "vendor T1" it also gives "Vendor T1". The startsWith check is
        // case-sensitive.
        phoneModel = Build.MODEL.startsWith(Build.MANUFACTURER) ? capitalize(Build.MODEL)
                : capitalize(Build.MANUFACTURER) + " " + Build.MODEL;
        // Null when the package manager cannot find this package.
        applicationVersion = readApplicationVersion(context);
        osVersion = "Android " + Build.VERSION.RELEASE;
        // Manufacturer, OS release, kernel version and model are joined with no separators between
        // them.
        phoneInfo = Build.MANUFACTURER + Build.VERSION.RELEASE + System.getProperty("os.version") + Build.MODEL;
        applicationName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    private static String readApplicationVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String capitalize(String s) {
        // A null or empty input gives "", so a missing Build value yields an empty string instead
        // of an exception.
        if (s == null || s.length() == 0) {
            return "";
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public String getImei() {
        return imei;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getOsName() {
        return OS_NAME;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public String getApplicationName() {
        return applicationName;
    }
}
