/*
 * Sends a support check for this device (IMEI, message number, phone model, OS and app versions)
 * to the server as soon as the object is built, then moves the user on from the splash screen. The
 * answer arrives in requestFinished, which resends the request once if a certificate update is
 * pending. A network failure instead starts a background Check that probes two hosts to pick a
 * warning. Each of these paths can reach showMain, which reads the "initOTP" preference and
 * application bool values to choose the next activity and then finishes the splash activity.
 */
package com.renmelio.acquiring.handler;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.LanguageChange;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.SelectBank;
import com.renmelio.acquiring.activity.Splash;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.core.ssl.KeyStoreInit;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.log.terminal.CustomLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class IsSupportedHandler extends InternetReader {

	private ProgressDialog pd = null;
	private SharedPreferences settings = null;
	private Intent intentLanguage = null;
	private String IMEI;
	private String msgNum;
	private String phoneModel;
	private String osVersion;
	private String appVersion;

	public IsSupportedHandler(Splash context, ProgressDialog pd, String IMEI,
			String msgNum, String phoneModel, String osVersion,
			String appVersion, Intent intentLanguage) {
		super(context);
		this.intentLanguage = intentLanguage;
		this.pd = pd;
		this.IMEI = IMEI;
		this.msgNum = msgNum;
		this.phoneModel = phoneModel;
		this.osVersion = osVersion;
		this.appVersion = appVersion;
		// Must be set before any answer arrives, because showMain reads it.
		settings = context.getSharedPreferences("PREFS", 0);
		if (pd != null) {
			pd.show();
		}
		// The request starts in the constructor, so creating the object launches the check; pd is
		// shown first so it covers the whole round trip.
		doAsyncRequest(XmlManager.isSupportedXml(IMEI, msgNum, phoneModel, osVersion, appVersion), context.getServerUrl());
	}

	/**
	 * Left empty: the support check runs before any session exists.
	 */
	@Override
	public void isSessionTimeout() {
	}

	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		
		// pd may be null, since the constructor allows it; the catch absorbs that and a dialog
		// that is already gone.
		try { pd.dismiss(); }
		catch (Exception ex) {}
		
		if (KeyStoreInit.getSertUpdate())
			KeyStoreInit.onNetWorkErrorSSL(e, context);
		
		// Reset so the next answer is treated as a first attempt again.
		reconnects = 0;
		Check check = new Check();
 		
 		// From Honeycomb on, executeOnExecutor runs the probe on the shared thread pool instead of
 		// the serial default; older versions only have execute.
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
 			check.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
 		else
 			check.execute();
	}

	@Override
	public void requestFinished(String answer) {
		super.requestFinished(answer);

		try { pd.dismiss(); }
		catch (Exception e) {}
		
		final ContentValues cv = XmlManager.parseXml(answer, "Test");
		// reconnects tells whether this answer is the retry. On a first answer with a certificate
		// update pending, the same request is sent again and this answer is dropped. On the second
		// answer the update flag is changed and SSL finishing runs.
		if (reconnects == 0) {
			if (KeyStoreInit.getSertUpdate()) {
				doAsyncRequest(XmlManager.isSupportedXml(IMEI, msgNum, phoneModel, osVersion, appVersion), context.getServerUrl());
				reconnects++;
				
				return;
			}
		}
		else {
			KeyStoreInit.setSertUpdate();
			KeyStoreInit.requestFinishedSSL(context);
		}
		
		reconnects = 0;
		
		// An "Info" entry under "Test" means the device is supported. Otherwise the error dialog
		// shows ResultCode, ResultStr and the host error, and its OK button still continues to
		// showMain.
		if (cv.get("Info") != null) {
			showMain.run();
		}
		else {
			context.runOnUiThread(
					new Runnable() {
						
						@Override
						public void run() {
							showBasicError(context, context.getString(R.string.error_code)+cv.getAsString("ResultCode")+
									context.getString(R.string.error_message)+cv.getAsString("ResultStr")+
									CreateMessage.getHostError(cv, context), new Runnable(){
										public void run() { showMain.run(); }		
									}, context.getString(R.string.ok));
						}
					}
			);
		}
	}
	
	/**
	 * Returns true only if a TCP connection to ip:port opens within 3000 ms; an unknown host, a
	 * refusal or a timeout all give false. It blocks, so it is called only from Check's background
	 * thread.
	 */
	private boolean checkHostAvailability(String ip, int port) {
		boolean exists = false;
		int timeoutMs = 3000;
		try {
	        SocketAddress sockaddr = new InetSocketAddress(ip, port);
	
	        // Create an unbound socket
	        Socket sock = new Socket();
	
	        // Initiate connection
	        sock.connect(sockaddr, timeoutMs);
	        
	        exists = true;
		} 
		catch(Exception e) {
			CustomLog.d("ekv_net", "stor");
		}
		
		return exists;
	}
	
	private void showWarning(String message) {
		showBasicError(context, message, new Runnable() {
			public void run() { showMain.run();
		}}); 
	}	
	
	private Runnable showMain = new Runnable(){
		public void run(){
			// "yes" goes straight to Login; a missing value defaults to "no".
			if(settings.getString("initOTP", "no").equals("yes")){
				Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Login.class));
				context.startActivity(intent);
				context.finish();
			}
			else{
				Intent intent = null;
				// Otherwise the first true flag of "selectLanguage" and "selectBank" picks the
				// screen, falling back to the intent the caller passed in; whichever is chosen
				// gets SessionControl false.
				if (AcquiringApplication.getBoolValue("selectLanguage")) {
					intent = new Intent(context, AcquiringApplication.getExtendedClass(LanguageChange.class));
					intent.putExtra("Language", true);
				} else if (AcquiringApplication.getBoolValue("selectBank")) {
					intent = new Intent(context, AcquiringApplication.getExtendedClass(SelectBank.class));
				} else {
					intent = intentLanguage;
				}
	            intent.putExtra("SessionControl", false);
				context.startActivity(intent);
				context.finish();
			}
		}
	};

	private class Check extends AsyncTask<Context, Void, Void> {
		String error = null;

    	@Override
    	protected Void doInBackground(Context... params) {
    		// Probes the acquirer host and then a public site, both on port 80; the first to
    		// connect picks the message, and if neither connects the internet-down text is used. A
    		// certificate authorization error overrides all three.
    		if (checkHostAvailability("acquirer.example", 80))
    			error = context.getString(R.string.host_is_down);
    		else if (checkHostAvailability("www.google.com", 80))
    			error = context.getString(R.string.host_unavailable);
    		else
    			error = context.getString(R.string.inet_is_down);
    		
    		if (getCertAutError())
        		error = context.getString(R.string.error_no_aut);
	
    		return null;
    	}
	
    	
    	@Override
    	protected void onPostExecute(Void result) {
    		super.onPostExecute(result);
    		// Runs on the UI thread, so the warning dialog can be shown here; its button leads to
    		// showMain.
    		if (error != null)
    			showWarning(error);
    		else	
    			showMain.run();
    	}

	}
	
}
