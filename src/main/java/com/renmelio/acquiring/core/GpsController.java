/*
 * Starts platform location updates and publishes each fix as raw doubles and as six-decimal
 * strings on AcquiringApplication. One shared instance is built from the application context.
 * startListening picks a provider, and the coarse listener hands over to GPS on its first fix if
 * GPS is enabled. Both listeners write the same static and instance state. stopListening removes
 * both listeners and drops the instance, so the next getInstance builds a new one. Call setMain
 * before startListening if the no-provider warning should reach a screen.
 */
package com.renmelio.acquiring.core;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.log.terminal.CustomLog;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class GpsController {

	private static Context context;
	
	private static Timer locationTimer;
	
	private static LocationTimerTask locationTimerTask;
	
	private static LocationManager locationManager;
	
	private static FineLocationListener fineListener;

	private static CoarseLocationListener coarseListener;

	
	/**
	 * Last received fix, written by whichever listener fired; 0.0 until the first fix arrives.
	 */
	static double latitude = 0.0;
	static double longitude = 0.0;
	
	private static GpsController instance;

	private Activity main;

	/**
	 * When true, startListening logs the enabled flags and the best provider a second time,
	 * together with the provider list.
	 */
	private boolean isGPSDebug = true;
	
	
	/**
	 * newLocation is the latest fix and oldLocation the one before it; oldLocation stays null
	 * until a second fix arrives.
	 */
	Location oldLocation = null;
	Location newLocation = null;

	public double addressLatitude = 0;

	public double addressLongitude = 0;

	private GpsController(Context context) {
		GpsController.context = context;
	}

	/**
	 * Creates the controller lazily on the first call, or after stopListening has cleared it, with
	 * AcquiringApplication.app as the context.
	 */
	public static GpsController getInstance() {
		if (instance == null) {
			instance = new GpsController(AcquiringApplication.app);
		}
		return instance;
	}

	public void startListening() {
		String outtext = "";
		boolean isFailed = false;
		
		GpsController.locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		
		try {
			// The provider list only feeds the log; any failure here is ignored and listening goes
			// on.
			Iterator<String> providers = locationManager.getAllProviders().iterator();
			while (providers.hasNext()) {
				String provider = providers.next();
				outtext += provider + "\n";
			}
		}catch (Exception e){
		}
		outtext = "Providers List: " + outtext;
		CustomLog.d("ekv_gps", outtext);
		
		// Coarse accuracy with cost allowed lets getBestProvider choose a network-based source;
		// the true passed below limits the choice to enabled providers, so it returns null when
		// none qualifies.
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM);

		// Get the name of the best provider
		String best = locationManager.getBestProvider(criteria, true);
		
		boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		CustomLog.d("ekv_gps", "isNetwork " + isNetwork);
		boolean isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		CustomLog.d("ekv_gps", "isGps " + isGps);
		if (!isNetwork && !isGps){
			isFailed = true;
		}

		
		CustomLog.d("ekv_gps", "best provider "+best);
		if (isGPSDebug) {
			outtext += "\nisNetwork enabled: " + isNetwork;
			outtext += "\nisGps enabled:     " + isGps;
			outtext += "\nBest provider:     " + best;
			CustomLog.d("ekv_gps", "Gps providers : \n"+ outtext);
		}

		// start the first location listener.
		if (best != null && !isFailed) {
			// With network location enabled, updates come from the best provider every 1000 ms
			// with no minimum distance, even if that provider is GPS; the coarse listener then
			// tries to move to GPS.
			if (isNetwork) {
				coarseListener = new CoarseLocationListener();
				locationManager.requestLocationUpdates(best, 1000, 0, coarseListener);
			} else if(isGps) {
				fineListener = new FineLocationListener();
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 500, fineListener);
			}
			
		} else {
			// Reached when no enabled provider matched or both network and GPS are off; the
			// warning appears only if setMain supplied a screen, and that screen must be a
			// MasterForm or the cast fails.
			if (main!=null )
				((MasterForm) main).showGpsWarning();
		}
	}
	

	/**
	 * Each removal has its own try, so a missing listener or manager (for example, stop before
	 * start) does not skip the other removal.
	 */
	public void stopListening() {
		try {
			locationManager.removeUpdates(coarseListener);
		} catch (Exception ex) {
		}
		
		try {
			locationManager.removeUpdates(fineListener);
		} catch (Exception ex) {
		}

		// Only the instance is cleared; the static manager and listeners stay until the next
		// startListening replaces them.
		instance = null;
	}

	/**
	 * Cancels the timer and its task where set and swallows any exception, so a listener callback
	 * is never cut short.
	 */
	private static void stopTimer() {
		try {
			if (locationTimer != null)
				locationTimer.cancel();
			
			if (locationTimerTask != null)
				locationTimerTask.cancel();
		
		} catch (Exception e) {
		}
	}

	private class FineLocationListener implements LocationListener {
			@Override
		public void onLocationChanged(Location location) {
			CustomLog.d("ekv_gps", "Stop Timer from FineLocationListener");
			stopTimer();
			
			if (newLocation!=null)
				oldLocation = newLocation;
			newLocation = location;
			
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// Six fixed decimals, so 55.75 becomes 55.750000; the decimal separator follows the
			// default locale.
			DecimalFormat form = new DecimalFormat("0.000000");
			AcquiringApplication.latitude = form.format(latitude);
			AcquiringApplication.longitude = form.format(longitude);

			CustomLog.d("ekv_gps","fine location "+latitude+" "+longitude + " accuracy " + location.getAccuracy());
		}

			@Override
		public void onProviderDisabled(String provider) {
		}

			@Override
		public void onProviderEnabled(String provider) {
		}

			@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
	
	/**
	 * Same bookkeeping as the fine listener; after that, each fix tries to hand over to GPS.
	 */
	private class CoarseLocationListener implements LocationListener {

			@Override
		public void onLocationChanged(Location location) {
			CustomLog.d("ekv_gps", "Stop Timer from CoarseLocationListener");
			stopTimer();
			
			if (newLocation!=null)
				oldLocation = newLocation;
			newLocation = location;
			
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			DecimalFormat form = new DecimalFormat("0.000000");
			AcquiringApplication.latitude = form.format(latitude);
			AcquiringApplication.longitude = form.format(longitude);

			CustomLog.d("ekv_gps","coarse location "+latitude+" "+longitude + " accuracy " + location.getAccuracy());
			
			// Try to switch to the fine location listener.
			boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			// Coarse updates are removed and a fine listener is registered (5000 ms, 500 m) only
			// when GPS is enabled; otherwise coarse fixes keep arriving and the check repeats on
			// the next one.
			if (isGpsEnabled) {
				locationManager.removeUpdates(coarseListener);
				// Start the second location listener.
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					CustomLog.d("ekv_gps","Start fine location listener");
					fineListener = new FineLocationListener();
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 5000, 500,
							GpsController.fineListener);
				}
			}
		}

			@Override
		public void onProviderDisabled(String provider) {
		}

			@Override
		public void onProviderEnabled(String provider) {
		}

			@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * When run, cancels the timer and ends coarse updates, leaving any fine listener active;
	 * errors are ignored.
	 */
	private static class LocationTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				CustomLog.d("ekv_gps","Stop Timer from LocationTimerTask");
				stopTimer();
				locationManager.removeUpdates(coarseListener);
			} catch (Exception e) {
			}
		}
	}
	
	public void setMain(Activity main) {
		this.main = main;
	}
	
}
