/*
 * Starts the result screen for a check, handing over the check's key/value map and marking the
 * launch as not coming from the entrance flow.
 */
package com.renmelio.interfaces.check;

import android.app.Activity;
import android.content.Intent;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.Result;

import java.util.HashMap;

public class ManagerStartActivity {
	private Activity activity;
	
	public ManagerStartActivity(Activity activity){
		this.activity = activity;
	}
	
	public void startResult(HashMap<String, String> mapCheck){
		Intent intent = new Intent(activity, AcquiringApplication.getExtendedClass(Result.class));
		intent.putExtra("entrance", false);
		intent.putExtra("com.renmelio.acquiring.activity.Result.map", mapCheck);
		// Request code 1 comes back to the holding activity's onActivityResult, which must check
		// for this code to tell this result apart.
		activity.startActivityForResult(intent, 1);
	}
}
