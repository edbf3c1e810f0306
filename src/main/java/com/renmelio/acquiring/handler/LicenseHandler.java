/*
 * Requests a license for the device from the server as soon as it is built and hands the outcome
 * to a GetLicenseCallback. A network failure resends the stored request body up to
 * Config.maxReconnect times and shows the attempt number in the progress text; after that it gives
 * up with a timeout dialog. A parsed answer is passed to the callback, split on result code "00".
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.SharedPreferences;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.core.ssl.KeyStoreInit;
import com.renmelio.acquiring.handler.callbacks.GetLicenseCallback;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;

import java.io.IOException;

public class LicenseHandler extends InternetReader {

	private CustomProgressDialog pd = null;
	private SharedPreferences settings = null;
	private GetLicenseCallback callback;
	
	public LicenseHandler(MasterForm context, CustomProgressDialog pd, String IMEI, String msgNum, GetLicenseCallback callback) {
		super(context);
		this.pd = pd;
		this.callback = callback;
		if (pd != null){
			pd.show();
		}
		// The progress text is set on the UI thread before the request starts.
		setPdText();
		doAsyncRequest(XmlManager.getLicense(msgNum, IMEI), context.getServerUrl());
	}
	
	private void setPdText(){
		context.runOnUiThread(
				new Runnable(){
					@Override
					public void run() {
						pd.setMessage(context.getString(R.string.get_license_request));
					}
				}
		);
	}
	
	@Override
	public void isSessionTimeout() {
		try {
			pd.dismiss();
		} catch (Exception e) {}
		// A session timeout is reported with the fixed error code 31 and the unknown-session text.
		showBasicError(context, context.getString(R.string.error_code) +  "31" + context.getString(R.string.error_message) + context.getString(R.string.unknown_session));
	}

	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		
		CustomLog.d("ekv_net", "network error occured");
		
		// reconnects counts resends, and reqbody holds the body of the last request, so each retry
		// repeats it unchanged.
		if(reconnects<Config.maxReconnect) {
			reconnects++;
			doAsyncRequest(reqbody, context.getServerUrl());
			CustomLog.d("TOKEN", "doAsyncRequest");
			
			context.runOnUiThread(
					new Runnable(){
						@Override
						public void run() {
							pd.setMessage(context.getString(R.string.get_license_request)+context.getString(R.string.repeat_message)+reconnects);
						}
					}
			);				
		} 
		else {
			// Once retries run out, SSL error handling runs and the message number is advanced so
			// the next request does not reuse it. The counter is reset inside the UI runnable,
			// after the dialog is shown.
			KeyStoreInit.onNetWorkErrorSSL(e, context);
			Login.incMsgNum();
			context.runOnUiThread(
					new Runnable(){
						@Override
						public void run() {
							try {
								pd.dismiss();
							} catch (Exception e) {}
							showBasicError(context, context.getString(R.string.timeout_error));
							reconnects=0;
						}
					}
			);
		}
	}

	@Override
	public void requestFinished(String answer) {
		super.requestFinished(answer);
		
		try {
			pd.dismiss();
		} catch (Exception e) {}
		
		reconnects=0;
		String licenseRoot = "GetLicense";
		String licenseKey = "License";
		final ContentValues cv = XmlManager.parseXml(answer, licenseRoot);
		// On "00" the License value goes to the success callback. Any other code passes ResultCode
		// as both of the first two arguments, plus the host error text.
		if(cv.getAsString("ResultCode").equals("00")) {
			String license = cv.getAsString(licenseKey);
			callback.onReceiveLicenseSuccessfull(license);	
		}
		else {
			callback.onReceiveLicenseError(cv.getAsString("ResultCode"), cv.getAsString("ResultCode"), CreateMessage.getHostError(cv, context));
		}
		
	}

}
