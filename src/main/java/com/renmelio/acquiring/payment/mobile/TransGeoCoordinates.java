/*
 * Returns the last position as "longitude latitude". It prefers coordinates already cached on the
 * application and otherwise asks the location service. It returns an empty string when neither
 * gives a fix.
 */
package com.renmelio.acquiring.payment.mobile;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.renmelio.acquiring.AcquiringApplication;

import java.text.DecimalFormat;

public class TransGeoCoordinates {

    public static String getLastGeoCoord(Context context) {
        String locString = "";

        if (AcquiringApplication.latitude != null) {
            locString = AcquiringApplication.longitude + " " + AcquiringApplication.latitude;
        } else {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                String locationProvider = LocationManager.NETWORK_PROVIDER;
                // GPS is used when it is enabled, and the network provider otherwise.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationProvider = LocationManager.GPS_PROVIDER;
                }
                Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
                // Six decimal places, using the symbols of the default locale, which may print a
                // comma as the separator.
                DecimalFormat form = new DecimalFormat("0.000000");
                if (lastKnownLocation != null) {
                    locString = form.format(lastKnownLocation.getLongitude()) + " " + form.format(lastKnownLocation.getLatitude());
                }
            }
        }
        if (locString != null) {
            // Turns a comma into a dot, so "37,617700" becomes "37.617700". Cached values go
            // through this step too.
            locString = locString.replace(",", ".");
        }
        return locString;
    }
}
