package ru.fenvavo.mpos.service.transactions;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.text.DecimalFormat;

import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;

/**
 * Implementation of {@link android.location.LocationListener} used to determine and set transaction coordinates.
 */
public class LocationListenerImpl implements LocationListener {
    private final Context context;
    private final LocationManager locationManager;
    private final TransactionDto transactionDto;
    /**
     * Shared static instance; DecimalFormat is not thread-safe, so concurrent formatting from
     * several listeners can interfere.
     */
    private static final DecimalFormat locationFormat = new DecimalFormat("0.000000"); // Six signs after the separator

    // Minimal time and distance between location updates
    private static final long locationMinimalTime = 0;
    /**
     * Zero time and distance ask for every update the provider delivers, so the coordinates keep
     * being overwritten with the latest fix.
     */
    private static final float locationMinimalDistance = 0;

    public LocationListenerImpl(Context context, TransactionDto transactionDto) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.transactionDto = transactionDto;
    }

    /**
     * Fills in coordinates from the last known fix right away, then subscribes for updates.
     * Missing permission or no enabled provider leaves the coordinates unset without failing.
     */
    public void init() {
        try {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
            String bestProvider = locationManager.getBestProvider(criteria, true);
            // No enabled provider: continue without coordinates
            if (bestProvider == null) {
                return;
            }
            Location location = locationManager.getLastKnownLocation(bestProvider);
            if (location != null) {
                // Stored as "longitude latitude" with six decimals; a comma decimal separator from
                // the locale is replaced, e.g. 37,617300 becomes 37.617300.
                transactionDto.setTransactionCoordinates(locationFormat.format(location.getLongitude()).replace(',', '.') + " " +
                        locationFormat.format(location.getLatitude()).replace(',', '.'));
            }
            // Updates are delivered on the main looper, as a looper prepared on this thread is
            // never looped; prepare throws if this thread already has one, which is ignored.
            if (Thread.currentThread() != context.getMainLooper().getThread()) {
                try {
                    Looper.prepare();
                } catch (RuntimeException ignored) {
                }
            }
            // Updates keep arriving until tearDown is called.
            locationManager.requestLocationUpdates(bestProvider, locationMinimalTime, locationMinimalDistance, this,
                    context.getMainLooper());
        } catch (SecurityException ignored) {
            // No location permission: continue without coordinates
        }
    }

    /**
     * Stops updates; call once the transaction no longer needs coordinates, otherwise the listener
     * stays registered.
     */
    public void tearDown() {
        try {
            locationManager.removeUpdates(this);
        } catch (SecurityException ignored) {
        }
    }

    // Methods from location listener

    @Override
    public void onLocationChanged(Location location) {
        // Same format as the initial fix, replacing any previous value.
        transactionDto.setTransactionCoordinates(locationFormat.format(location.getLongitude()).replace(',', '.') + " " +
                locationFormat.format(location.getLatitude()).replace(',', '.'));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
