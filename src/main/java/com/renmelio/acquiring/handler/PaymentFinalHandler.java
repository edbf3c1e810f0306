/*
 * Sends the final payment request for a card transaction started in the Reader activity, with a
 * card-method string that CardMethodUtil builds from Config.controller. Each reply that carries a
 * ResultCode opens the Mannual screen with the transaction map and the rouble and kopeck sums. A
 * reply without one shows an error dialog that continues into MasterForm's gotoType, so the
 * context must also be a MasterForm. Network errors are retried through WaitAndRun up to
 * Config.maxReconnect times; after that the message number advances and Mannual opens just as for
 * a reply. A session timeout shows error 31, then the login screen.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.CardMethodUtil;

import java.io.IOException;
import java.util.HashMap;

public class PaymentFinalHandler extends InternetReader {
	private CustomProgressDialog pd = null;
	private HashMap<String, String> trInfo = null;
	
	public PaymentFinalHandler(Reader context, CustomProgressDialog pd, String msgNum, String imei, String opLogin, String session, String operDay, String transNum, String tramounttime, String tlv, HashMap<String, String> trInfo) {
		super(context);
		this.pd = pd;
		// A null or empty map leaves trInfo null, so the map extra is left off the Mannual intent.
		if(trInfo != null && trInfo.size() > 0) this.trInfo = trInfo;
		CardMethodUtil cardMethodUtil = new CardMethodUtil(Config.controller);
		String cardMethod = cardMethodUtil.createCardMethod();
		doAsyncRequest(XmlManager.paymentFinalXml(msgNum, imei, opLogin, session, operDay, transNum, tramounttime, tlv, cardMethod), context.getServerUrl());
	}
	
	
	@Override
	public void isSessionTimeout() {
		super.isSessionTimeout();
		try{pd.dismiss();}catch(Exception e2){}
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				InternetReader.showBasicError(context, context.getString(R.string.error_code) + "31" + context.getString(R.string.error_message) + context.getString(R.string.unknown_session), showLogin);
				
			}
		});
	}
	

	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		CustomLog.d("ekv_net", "PaymentFinalHandler.onNetworkError() reconnects = "+reconnects);
		if(reconnects < Config.maxReconnect) {
			reconnects++;
			// From Honeycomb on, execute() runs tasks one at a time on a shared serial executor;
			// the thread pool keeps this retry from queuing behind other tasks.
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB)			
				new WaitAndRun().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new WaitAndRun().execute();			
		} else {
			CustomLog.d("ekv_net", "PaymentFinalHandler.onNetworkError() reconnects > 6, do "+reconnects);
			// Retries resend reqbody unchanged; the message number moves on only here, when the
			// payment is handed to manual handling.
			Login.incMsgNum();			
			Intent intent = new Intent(context, Mannual.class);
			if(trInfo != null) {
				intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
			}
			// summRub and summCop are read from the Reader activity so that Mannual gets the same
			// amount as the payment.
			intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", ((Reader)context).summRub).putExtra("com.renmelio.acquiring.activity.Mannual.summCop", ((Reader)context).summCop);
			context.startActivityForResult(intent, 1);
		}
	}
	
	/**
	 * Opens the login screen (or its substituted class) with entrance false and request code 1,
	 * and sets flag.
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

	@Override
	public void requestFinished(String answer) {
		super.requestFinished(answer);
		try{pd.dismiss();}catch(Exception e2){}
		reconnects = 0;
		final ContentValues cv = XmlManager.parseXml(answer, "PaymentFinal");
		long timeout = getSessionTimeout(cv);
		prolongSession(timeout);
		// Any ResultCode, success or not, leads to Mannual; only a reply without one takes the
		// error branch.
		if(cv.getAsString("ResultCode") != null) {
			Intent intent = new Intent(context, Mannual.class);
			if(trInfo != null) {
				intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
			}
			intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", ((Reader)context).summRub).putExtra("com.renmelio.acquiring.activity.Mannual.summCop", ((Reader)context).summCop);
			context.startActivityForResult(intent, 1);
		} else context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				// Here the text after the error-code label is ResultStr, since no ResultCode was
				// present.
				InternetReader.showBasicError(context, context.getString(R.string.error_code)+cv.getAsString("ResultStr")+CreateMessage.getHostError(cv, context), ((MasterForm)context).gotoType);			
			}
		});		
		
	}
	// Updates the progress message, then resends the stored request on the main thread
	private class WaitAndRun extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {			
			super.onPreExecute();
			CustomLog.d("ekv_net", "PaymentFinalHandler.onNetworkError() WaitAfter 22 error 15 sec");
			context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// pd is not null-checked here, so a retry needs a progress dialog to have been
					// passed in.
					pd.setMessage(context.getString(R.string.request_payment)+context.getString(R.string.repeat_message)+reconnects);					
				}
			});
		}
		@Override
		protected Void doInBackground(Void... params) {
			// No background work is done; the task only orders the message update before the
			// resend.
			return null;
		}		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so the resend is started from there.
			doAsyncRequest(reqbody, context.getServerUrl());
		}
		
	}
}
