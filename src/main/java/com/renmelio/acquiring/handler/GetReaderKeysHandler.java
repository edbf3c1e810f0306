/*
 * Requests the reader keys for a card payment, and in every outcome continues with
 * Config.controller.getCardData(0, amount). On ResultCode "00" the PK, DK and MK values become a
 * TransactionData set on the controller first. On error answers, session timeout or exhausted
 * network retries, the controller's transaction data is set to null instead, so the card read
 * still proceeds. Any answer prolongs the session by the timeout it carries before the result is
 * examined.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.data.TransactionData;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;

import java.io.IOException;

public class GetReaderKeysHandler extends InternetReader {
	private CustomProgressDialog pd = null;
	private SharedPreferences settings = null;
	/**
	 * The payment amount passed through unchanged to getCardData on every path.
	 */
	private final long amount;
	private String readerNumber = null;

	private Runnable showLogin = new Runnable() {
		@Override
		public void run() {
			Intent i = new Intent(context, AcquiringApplication.getExtendedClass(Login.class));
			i.putExtra("entrance", false);
			context.startActivityForResult(i, 1);
			flag = true;
		}
	};

	private Runnable showMain = new Runnable() {

		@Override
		public void run() {
			context.setResult(103);
			context.finish();
		}
	};
	
	/**
	 * Stores pd and readerNumber, then sends the GetReaderKeys request built from the message
	 * number, device, login, session and reader number.
	 */
	public GetReaderKeysHandler(MasterForm context, CustomProgressDialog pd,
			String msgNum, String IMEI, String OpLogin, String Session,
			String readerNumber, long amount) {

		super(context);
		this.amount = amount;
		
		this.pd = pd;
		this.readerNumber = readerNumber;
		settings = context.getSharedPreferences("PREFS", 0);
		
		doAsyncRequest(XmlManager.getReaderKeys(msgNum, IMEI, OpLogin, Session, readerNumber), context.getServerUrl());
	}

	/**
	 * A session timeout shows no dialog; it clears the transaction data and continues the card
	 * read as the error paths do.
	 */
	@Override
	public void isSessionTimeout() {
		super.isSessionTimeout();
		Config.controller.setTransactionData(null);
		Config.controller.getCardData(0, amount);
	}

	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		CustomLog.d("ekv_net", "network error occured");

		if (reconnects < Config.maxReconnect) {
			reconnects++;

			doAsyncRequest(reqbody, context.getServerUrl());

			context.runOnUiThread(new Runnable() {
				public void run() {
					// During retries the progress message shows only the attempt number.
					pd.setMessage(reconnects+"");
				}
			});

		} else {
			// Once retries are used up the message number advances and, on the UI thread, the same
			// null-data card read follows.
			Login.incMsgNum();

			context.runOnUiThread(new Runnable() {
				public void run() {
					try {
						pd.dismiss();
					} catch (Exception e) {
					}
					
					Config.controller.setTransactionData(null);
					Config.controller.getCardData(0, amount);
					reconnects = 0;
				}
			});

		}

	}

	@Override
	public void requestFinished(final String answer) {
		reconnects = 0;

		final ContentValues cv = XmlManager.parseXml(answer, "GetReaderKeys");
		
		/*** Timing ***/
		long timeout = getSessionTimeout(cv);
		prolongSession(timeout);

		// Success builds TransactionData from the three key strings in the order PK, DK, MK before
		// starting the card read.
		if (cv.getAsString("ResultCode").equals("00")) {
			String pinEncryptionKey = cv.getAsString("PK");
			String dataEncryptionKey = cv.getAsString("DK");
			String macGenerationKey = cv.getAsString("MK");

			TransactionData transactionData = new TransactionData(pinEncryptionKey, dataEncryptionKey, macGenerationKey);
			Config.controller.setTransactionData(transactionData);
			
			Config.controller.getCardData(0, amount);
			
		} else {
			// Error answers fall back to a card read with no transaction data.
			Config.controller.setTransactionData(null);
			Config.controller.getCardData(0, amount);
		}

	}
}
