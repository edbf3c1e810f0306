/*
 * Completes an EMV operation done without the host: it sets the global EMV result to approved,
 * then fills the caller's transaction map with application data, result codes, a terminal code and
 * the local time. It then opens the manual screen with that map and the amounts read from the
 * calling activity. The map passed in is changed in place.
 */
package com.renmelio.interfaces.offline;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.core.Config;
import com.renmelio.interfaces.util.EmvProcessAnalyzer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class OfflineOperationManager {
	public static void complete(Activity context, HashMap<String, String> trInfo, String appId, String appLabel, String cid, String tvr,
    		EmvProcessAnalyzer.DeclineData declineData){
		Config.emvResultString = "approved";
        Intent intent = new Intent(context, Mannual.class);
        if(appId!=null)
        	trInfo.put("AppId", appId);
        if(appLabel!=null)
        	trInfo.put("AppLabel", appLabel);
    	
    	trInfo.put("OfflineOperation", "true");

        // Decline data given by the caller takes precedence; otherwise the card's CID and the TVR
        // decide the outcome.
        if(declineData != null) {
            trInfo.put("HostResultCode", declineData.getResultCode());
            // A declined result keeps the host code but stores a null ResultCode, while an
            // approval stores "00".
            trInfo.put("ResultCode", declineData.isDecline() ? null : "00");
            Log.d("RSB_OFFLINE_BUILD", "12");
        }
        else {
            // CID "00" or a TVR judged declined gives host code Y1 with no ResultCode; anything
            // else, including a null CID with a passing TVR, gives Z1 with "00".
            if ((cid != null && cid.equals("00")) || EmvProcessAnalyzer.isTvrDeclined(tvr)) {
                trInfo.put("HostResultCode", "Y1");
                trInfo.put("ResultCode", null);
                Log.d("RSB_OFFLINE_BUILD", "13");
            }
            else {
                trInfo.put("HostResultCode", "Z1");
                trInfo.put("ResultCode", "00");
                Log.d("RSB_OFFLINE_BUILD", "14");
            }
        }
        
        trInfo.put("TerminalID", null);
        trInfo.put("TerminalCode", "22");
        
        String currentDateandTime = "";
		try {
			// The time is formatted as two-digit day and month, four-digit year and 24-hour time;
			// if formatting fails, an empty string is stored.
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
			Date curDate = new Date();
			currentDateandTime = sdf.format(curDate);
		} catch (Exception e) {}
        
        trInfo.put("TransServerTime", currentDateandTime);

        intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
        // The context must be the Reader activity, or this cast throws ClassCastException before
        // the screen starts.
        intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", ((Reader)context).summRub);
        intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop", ((Reader)context).summCop);
        context.startActivityForResult(intent, 1);
    }
}
