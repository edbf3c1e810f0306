/*
 * Sends a GetReaderFirst request built from device and reader details, then reacts through the
 * callbacks it overrides from InternetReader. If ResultCode is "00" and ReaderType is positive,
 * control passes to the GetReader activity's detectReader with the reader number from the
 * response. Any other answer dismisses the progress dialog and posts an error dialog built from
 * ResultCode and ResultStr. Network failures resend the stored reqbody up to Config.maxReconnect
 * times, showing the attempt count, and then give up with a timeout error. The inherited
 * reconnects counter links these callbacks and is reset on a finished request or on final failure.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.core.ssl.KeyStoreInit;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;

import java.io.IOException;

public class GetReaderFirstHandler extends InternetReader {
	private CustomProgressDialog pd = null;
	private SharedPreferences settings = null;
	private String otp;
	private String imei;
	private String vendor;
	private String versionOs;
	private String versionCore;
	private String mobileName;
	private String version;
	private String readerNumber;
	
	/**
	 * Opens the login screen for a result with request code 1 and the extra "entrance" set to
	 * false, then sets the inherited flag; it is the action of the session-timeout error dialog.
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
	 * Assigns every field before doAsyncRequest, so pd and the other fields are set before the
	 * request is started.
	 */
	public GetReaderFirstHandler(GetReader context, CustomProgressDialog pd,
			String MsgNum,String imei,String readerNumber,String otp,String vendor,String versionOs,String versionCore,String mobileName,String version) {

		super(context);
		this.pd = pd;
		this.imei = imei;
		this.readerNumber = readerNumber;
		this.otp = otp;
		this.vendor = vendor;
		this.versionOs = versionOs;
		this.versionCore = versionCore;
		this.mobileName = mobileName;
		this.version = version;
		settings = context.getSharedPreferences("PREFS", 0);

		doAsyncRequest(XmlManager.getReaderFirstXml(MsgNum, imei, readerNumber, otp, vendor, versionOs, versionCore, mobileName, version), context.getServerUrl());
	}

	@Override
	public void isSessionTimeout() {
		super.isSessionTimeout();
		try {
			pd.dismiss();
		} catch (Exception e) {
		}
		// The message embeds the literal code 31 between the error-code and error-message strings;
		// closing the dialog runs showLogin.
		InternetReader.showBasicError(context, context.getString(R.string.error_code)+ 31 + context.getString(R.string.error_message) + context.getString(R.string.unknown_session), showLogin);
	}

	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		CustomLog.d("ekv_net", "network error occured");

		// Retries while the counter is below the limit: with Config.maxReconnect at 3, failures
		// one to three each trigger a resend and the fourth gives up.
		if (reconnects < Config.maxReconnect) {
			reconnects++;

			// Resends reqbody unchanged, so every retry carries the same message number.
			doAsyncRequest(reqbody, context.getServerUrl());

			context.runOnUiThread(new Runnable() {
				public void run() {
					pd.setMessage(context.getString(R.string.get_reader_request)
							+ context.getString(R.string.repeat_message)
							+ reconnects);
				}
			});

		} else {
			// KeyStoreInit gets the exception only once retries are exhausted, not on each failed
			// attempt.
			KeyStoreInit.onNetWorkErrorSSL(e, context);
			// Login.incMsgNum runs only on final failure; retries above do not call it.
			Login.incMsgNum();

			context.runOnUiThread(new Runnable() {
				public void run() {
					try {
						pd.dismiss();
					} catch (Exception e) {
					}
					InternetReader.showBasicError(context,
							context.getString(R.string.timeout_error));
					// The counter is reset inside the UI runnable, so it happens only when that
					// runnable runs.
					reconnects = 0;
				}
			});

		}

	}

	@Override
	public void requestFinished(final String answer) {
		// Resetting here means a later network error starts counting retries from zero.
		reconnects = 0;
		KeyStoreInit.requestFinishedSSL(context);

		final ContentValues cv = XmlManager.parseXml(answer,
				"GetReaderFirst");

		if (cv.getAsString("ResultCode").equals("00")) {

			// Stays -1 when ReaderType is missing or unparsable, and any value of 0 or less skips
			// reader detection and shows an error.
			int readerType = -1;

			try {
				readerType = cv.getAsInteger("ReaderType");
			} catch (Exception e) {
			}

			if (readerType > 0) {
				// This local reads the reader number from the response, hiding the field, so
				// detectReader gets the server's value rather than the one passed to the
				// constructor.
				String readerNumber = cv.getAsString("ReaderNumber");
				((GetReader) context).detectReader(readerType, readerNumber);
			} else {
				// Reached with ResultCode "00" but no usable ReaderType, so the error text shows
				// code 00 followed by ResultStr.
				handler.post(new Runnable() {

					public void run() {
						try {
							pd.dismiss();
						} catch (Exception e) {
						}
						InternetReader.showBasicError(context,
								context.getString(R.string.error_code)
										+ cv.getAsString("ResultCode")
										+ context.getString(R.string.error_message)
										+ cv.getAsString("ResultStr"));
					}
				});
			}

		} else {

			// Unlike the other error paths, this one adds CreateMessage.getHostError to the text,
			// uses a continue button with no follow-up action, and dismisses pd after showing the
			// dialog.
			handler.post(new Runnable() {

				public void run() {
					BasicDialog errorDialog = new BasicDialog(context);
					errorDialog
							.setMessage(context.getString(R.string.error_code)
									+ cv.getAsString("ResultCode")
									+ context
											.getString(R.string.error_message)
									+ cv.getAsString("ResultStr")
									+ CreateMessage.getHostError(cv, context));
					errorDialog.setButtonText(context
							.getString(R.string.continiue));
					errorDialog.show();
					pd.dismiss();
				}
			});

		}

	}

}
