/*
 * Detects an app version change by storing the package versionCode in SharedPreferences under
 * PrefsVersionCode and comparing it with the installed code. testVersionCode stays true until
 * saveVersionCode records the current code.
 */
package com.renmelio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class VersionCodeControl {

	private Context context;
	private SharedPreferences settings;
	private String prefsCode = "PrefsVersionCode";
	
	
	public VersionCodeControl(Context context) {
		this.context = context;
	}
	
	public void saveVersionCode() {
		settings = context.getSharedPreferences(prefsCode, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(prefsCode, getVersionCode());
		editor.commit();
	}
	
	public int loadAmountKeyStore() {
		int amount = 0;
		settings = context.getSharedPreferences(prefsCode, 0);
		// Defaults to 0 when nothing has been saved, so testVersionCode reports a change on first
		// run unless the installed code is 0.
		amount = settings.getInt(prefsCode, 0);
		
		return amount;
	}
	
	public int getVersionCode() {
		int versionCode = -1;
		
		try {
			versionCode = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}
	
	public boolean testVersionCode() {
		boolean update = false;
		
		if (loadAmountKeyStore() != getVersionCode()) {
			update = true;
		}
		
		return update;
	}
	
}
