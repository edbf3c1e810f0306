/*
 * Confirms a finished card operation with the server as soon as the Sign screen creates this
 * handler, and the operation code picks the request: 1 payment, 2 return, 3 reversal. For codes 1
 * and 2 the card method comes from a CardMethodUtil built on Config.controller. For code 3 it
 * comes from one built with no controller. The reply is parsed under the matching root tag and
 * used to prolong the session. Network errors resend the same body up to Config.maxReconnect
 * times; then a timeout error closes the Sign screen with result 103.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Sign;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.CardMethodUtil;

import java.io.IOException;

public class SignHandler extends InternetReader{
	
	private CustomProgressDialog pd=null;
	private SharedPreferences settings=null;
	private Context activity=null;
	/**
	 * Also chooses the reply's root tag; any value other than 1, 2 or 3 sends no request.
	 */
	private int operation=-1;

	@Override
	public void isSessionTimeout() {
		super.isSessionTimeout();
		try{
			// Swallows failures so that a null dialog cannot stop the session error.
			pd.dismiss();
		}
		catch(Exception e){}
		InternetReader.showBasicError(context, context.getString(R.string.error_code)+"31"+
				context.getString(R.string.error_message)+context.getString(R.string.unknown_session), showLogin);
		
	}
	
	private Runnable showLogin= new Runnable() {
		public void run() {
			Intent i=new Intent(context, AcquiringApplication.getExtendedClass(Login.class));
			i.putExtra("entrance", false);
			context.startActivityForResult(i,1);
			flag=true;
		}
	};
	
	/**
	 * Hands result code 103 back to the screen that started Sign, then finishes it.
	 */
	private Runnable showMain=new Runnable() {
		public void run() {
			context.setResult(103);
			context.finish();
		}
	};
	
	
	public SignHandler(final Sign context, final CustomProgressDialog pd, int operation, final String msgNum,final String Session,final String IMEI,final String OpLogin,final String OperDay,final String LastSuccess,
			final String edtPhone,final String edtEmail,final String signature) {
		super(context);
		this.pd=pd;
		settings=context.getSharedPreferences("PREFS",0);
		this.operation=operation;
		String cardMethod=null;
		CardMethodUtil cardMethodUtil = new CardMethodUtil(Config.controller);
		if(operation == 2){
			CustomLog.d("1","confirm return");
			cardMethod = cardMethodUtil.createCardMethod();
			doAsyncRequest(XmlManager.confirmReturnXml(msgNum, Session, IMEI, OpLogin, OperDay, LastSuccess, edtPhone,
					edtEmail, signature, cardMethod),context.getServerUrl());
			
		}
		
		//confirm payment
		else if(operation == 1){
			CustomLog.d("1","confirm payment");
			cardMethod = cardMethodUtil.createCardMethod();
			doAsyncRequest(XmlManager.confirmPaymentXml(msgNum, Session, IMEI, OpLogin, OperDay, LastSuccess, edtPhone,
					edtEmail, signature, cardMethod),context.getServerUrl());
			
		}else if (operation == 3){
			// A reversal sends no signature and builds its card method from null.
			CardMethodUtil cardMethodCr = new CardMethodUtil();
			cardMethod = cardMethodCr.createCardMethod(null);
			CustomLog.d("1","confirm reversal");
			doAsyncRequest(XmlManager.confirmCancelXml(msgNum, Session, IMEI, OpLogin, OperDay, LastSuccess, edtPhone,
					edtEmail, cardMethod),context.getServerUrl());
		}
	}
	
	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		CustomLog.d("ekv_net", "network error occured");
		if(reconnects<Config.maxReconnect){	
			reconnects++;
			// Retries here leave the dialog text unchanged.
			doAsyncRequest(reqbody,context.getServerUrl());
		}
		else{
			// Exhausting the retries shows an error, so the user gets a message that the request failed.
			Login.incMsgNum();
			reconnects=0;
			// Resolved before posting so that the runnable only shows the text.
			final String errorText=context.getString(R.string.timeout_error);
			handler.post(new Runnable(){
				public void run() {
					try{
						pd.dismiss();
					}
					catch(Exception ex){}
					InternetReader.showBasicError(context, errorText, showMain);
				}
			});
		}	
	}

	@Override
	public void requestFinished(String answer) {
		reconnects=0;
		// Payment is the default, so operation 1 and any unknown code both parse under Payment.
		String rootTag="Payment";
		if(operation==2)
			rootTag="Return";
		if(operation==3)
			rootTag="Reversal";
		
		final ContentValues cv=XmlManager.parseXml(answer,rootTag);
		long timeout=getSessionTimeout(cv);
		// Runs before the result check, so every parsed reply extends the session.
		prolongSession(timeout);
		// A missing ResultCode falls through to the else branch.
		if("00".equals(cv.getAsString("ResultCode"))){
			
			
		}else{
			handler.post(new Runnable(){
				public void run() {
					try{
						if(cv.getAsString("ResultCode")!=null)
							if(cv.getAsString("ResultCode").equals("0")){
								
							}
					}
					catch(Exception e){}
				}
			});
		}
	}

}
