/*
 * Sends a GetReader request with login, session, device and reader details, and maps the answer to
 * reader detection in the RegisterReader activity or to an error dialog. Each answer first extends
 * the session by the timeout read from the response, whatever the result code. Detection runs only
 * when ResultCode is "00" and ReaderType is positive. Every other case dismisses the progress
 * dialog and shows ResultCode, ResultStr and the host error text. Network errors retry the stored
 * reqbody up to Config.maxReconnect times before showing a timeout error.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;

import java.io.IOException;

public class GetReaderHandler extends InternetReader {
	private CustomProgressDialog pd = null;
	private SharedPreferences settings = null;
	private String otp;
	private String login;
	private String session;
	private String imei;
	
	/**
	 * Reopens login for a result with request code 1 and "entrance" false, then sets the inherited
	 * flag; used by the session-timeout dialog.
	 */
	private Runnable showLogin = new Runnable() {

		@Override
		public void run() {
			Intent i = new Intent(context, AcquiringApplication.getExtendedClass(Login.class));
			i.putExtra("entrance", false);
			context.startActivityForResult(i, 1);
			flag = true;
		}
	};

	/**
	 * readerNumber goes straight into the request XML and is not kept in a field.
	 */
	public GetReaderHandler(RegisterReader context, CustomProgressDialog pd,
			String MsgNum, String login, String imei, String session,String readerNumber,String otp) {

		super(context);
		this.pd = pd;
		this.imei = imei;
		this.login = login;
		this.session = session;
		this.otp = otp;
		settings = context.getSharedPreferences("PREFS", 0);

		doAsyncRequest(XmlManager.getReaderXml(MsgNum, login, imei, session, readerNumber, otp ), context.getServerUrl());
	}

	@Override
	public void isSessionTimeout() {
		super.isSessionTimeout();
		try {
			pd.dismiss();
		} catch (Exception e) {
		}
		// Shows the fixed code 31 with the unknown-session text; the dialog then runs showLogin.
		InternetReader.showBasicError(context, context.getString(R.string.error_code)+ 31 + context.getString(R.string.error_message) + context.getString(R.string.unknown_session), showLogin);
	}

	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		CustomLog.d("ekv_net", "network error occured");

		// Each failure below the limit increments reconnects and resends; at the limit the handler
		// stops and reports a timeout.
		if (reconnects < Config.maxReconnect) {
			reconnects++;

			doAsyncRequest(reqbody, context.getServerUrl());

			context.runOnUiThread(new Runnable() {
				public void run() {
					pd.setMessage(context.getString(R.string.get_reader_request)
							+ context.getString(R.string.repeat_message)
							+ reconnects);
				}
			});

		} else {
			// At the final failure the message number is advanced, and the dialog work is moved to
			// the UI thread.
			Login.incMsgNum();

			context.runOnUiThread(new Runnable() {
				public void run() {
					try {
						pd.dismiss();
					} catch (Exception e) {
					}
					InternetReader.showBasicError(context,
							context.getString(R.string.timeout_error));
					reconnects = 0;
				}
			});

		}

	}

	@Override
	public void requestFinished(final String answer) {
		// Clears the retry count so later network errors get the full number of attempts again.
		reconnects = 0;
		
		final ContentValues cv = XmlManager.parseXml(answer,
				"GetReader");
		
		/*** Timing ***/
		long timeout = getSessionTimeout(cv);
		// The session is prolonged before the result code is checked, so error answers extend it
		// too.
		prolongSession(timeout);

		// -1 marks a missing or non-numeric ReaderType; values of 0 or less show the host error,
		// as any ResultCode other than "00" does.
		int readerType = -1;

		try {
			readerType = cv.getAsInteger("ReaderType");
		} catch (Exception e) {
		}

		// Both conditions must hold: ResultCode "00" with ReaderType 0 still takes the error
		// branch.
		if (cv.getAsString("ResultCode").equals("00") && readerType > 0) {
			((RegisterReader) context).detectReader(readerType);
		} else {

			// Error UI is posted through handler, while detectReader above is called directly in
			// this callback.
			handler.post(new Runnable() {

				public void run() {
					try {
						pd.dismiss();
					} catch (Exception e) {
					}
					InternetReader.showBasicError(context,
							context.getString(R.string.error_code)
									+ cv.getAsString("ResultCode")
									+ context
											.getString(R.string.error_message)
									+ cv.getAsString("ResultStr")
									+ CreateMessage.getHostError(cv, context));
				}
			});
		}

	}

}
