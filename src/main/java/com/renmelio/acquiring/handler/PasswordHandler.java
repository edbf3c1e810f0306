/*
 * Sends a password-change request built from the operator's session data and the salted old and
 * new passwords, showing the progress dialog while it runs. The reply is parsed under "PwdChange"
 * and its session timeout prolongs the session. Result code "00" shows a success dialog that
 * continues into showMain; any other code shows the code, the host's ResultStr and any host error.
 * Network errors resend reqbody up to Config.maxReconnect times before a timeout error. A session
 * timeout shows error 31, then opens the login screen through showLogin.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Password;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;

import java.io.IOException;

public class PasswordHandler extends InternetReader {
	private CustomProgressDialog pd = null;
	private SharedPreferences settings = null;
	
	public PasswordHandler(Password context, CustomProgressDialog pd, String msgNum, String IMEI, String OpLogin, String Session, String saltedOldPwd, String saltedNewPwd) {
		super(context);
		this.pd = pd;
		settings = context.getSharedPreferences("PREFS", 0);
		
		// The dialog is shown only if it was passed in and is not already visible.
		if(pd != null && !pd.isShowing()) pd.show();
		
		doAsyncRequest(XmlManager.changePwdXml(msgNum, IMEI, OpLogin, Session, saltedOldPwd, saltedNewPwd), context.getServerUrl());
	}

	@Override
	public void isSessionTimeout() {
		super.isSessionTimeout();
		// The try block lets a null or already-dismissed dialog pass without stopping the error
		// dialog below.
		try{pd.dismiss();}catch(Exception e2){}
		InternetReader.showBasicError(context, context.getString(R.string.error_code) + "31" + context.getString(R.string.error_message) + context.getString(R.string.unknown_session), showLogin);
	}


	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		CustomLog.d("ekv_net", "network error occured");
		// reconnects is raised before the message is built, so the dialog shows the current
		// attempt; with a limit of 3, failures one to three resend and the fourth gives up.
		if(reconnects < Config.maxReconnect) {
			++reconnects;
			doAsyncRequest(reqbody, context.getServerUrl());
			context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(pd != null)
					pd.setMessage(context.getString(R.string.change_pass)+context.getString(R.string.repeat_message)+reconnects);					
				}
			});
		} else {
			// Retries resend reqbody unchanged, so they keep the old message number; it advances
			// only once retries are exhausted.
			Login.incMsgNum();
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try{pd.dismiss();}catch(Exception eo){}
					InternetReader.showBasicError(context, context.getString(R.string.timeout_error));
					// The counter is cleared here and on any reply, so the next request starts its
					// retries from zero.
					reconnects = 0;
				}
			});
		}
	}

	
	
	@Override
	public void requestFinished(String answer) {
		
		try{pd.dismiss();}catch(Exception e2){}
		reconnects = 0;
		
		final ContentValues cv = XmlManager.parseXml(answer, "PwdChange");
		long timeout = getSessionTimeout(cv);
		prolongSession(timeout);				
		
		// "00" is the only code treated as success.
		if(cv.getAsString("ResultCode").equals("00")) {
			handler.post(new Runnable() {
				@Override
				public void run() {						
					InternetReader.showBasicError(context, context.getString(R.string.change_success),showMain);
				}
			});
		} else 
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					InternetReader.showBasicError(context, context.getString(R.string.error_code)+cv.getAsString("ResultCode")+
							context.getString(R.string.error_message)+
							cv.getAsString("ResultStr") +
							CreateMessage.getHostError(cv, context));
				}
			});
			
		}

	/**
	 * Opens the login screen (or the class AcquiringApplication substitutes for it) with entrance
	 * false and request code 1, and sets flag.
	 */
	private Runnable showLogin = new Runnable() {
		
		@Override
		public void run() {
			Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Login.class));
			intent.putExtra("entrance", false);
			context.startActivityForResult(intent, 1);
			flag = true;
		}
	};
	
	// Reports the successful password change to the calling activity and closes the form
	private Runnable showMain = new Runnable() {
		
		@Override
		public void run() {
			context.setResult(103);
			context.finish();
			
		}
	};
	
	
}
