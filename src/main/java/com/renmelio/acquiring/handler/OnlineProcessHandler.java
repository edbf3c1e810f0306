/*
 * Runs one online card payment. The constructor stores a pending transaction row, advances the
 * stored TransNum counter and sends a payment XML request. The inherited request machinery then
 * calls requestFinished, onNetworkError or isSessionTimeout. On a "00" result the row is marked
 * successful (unless a signature is still to be shown), the outcome goes to the card reader
 * controller and merchant details are cached in the PREFS preferences. Other results delete the
 * row and show an error whose dismissal finishes the reader screen. Network failures are retried
 * after a 15 second wait up to Config.maxReconnect times, then a reverse request is sent.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.Sign;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.acquiring.vitrina.ManagerVitrina;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.ControllerEmvRed;
import com.renmelio.interfaces.ControllerPrototype;
import com.renmelio.interfaces.ControllerQpos;
import com.renmelio.interfaces.ControllerWisePad;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.CardMethodUtil;
import com.renmelio.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Extends InternetReader, from which it takes context, handler, reconnects, flag and reqbody, and
 * whose callbacks it overrides.
 */
public class OnlineProcessHandler extends InternetReader{
	
	/**
	 * Reader controller that receives the online result. Only the EmvRed, WisePad and Qpos kinds
	 * are handled in requestFinished; any other kind gets no result from it.
	 */
	private ControllerPrototype controllerPrototype;
	private CustomProgressDialog pd = null;
	private SharedPreferences settings = null;
	/**
	 * The pending row written by the constructor. It is later updated on success, or deleted on
	 * failure or session loss.
	 */
	private Transaction transaction = null;
	private String trackLen;
	private String ksn;
	private String cardNumber;
	private String summ;
	private String expDate;
	private String owner;
	/**
	 * Defaults to "" so the transaction gets an empty type when the map has no "TypeCard" entry.
	 */
	private String typeCard = "";
	
	public OnlineProcessHandler (ControllerPrototype controllerPrototype,
										Reader context,
										CustomProgressDialog pd,
										String msgNum, 
										String IMEI, 
										String OpLogin,
										String Session, 
										String OperDay,
										String TransNum, 
										String summ,
										String KSN,
										String cardNumber,
										String tramounttime, 
										String locString, 
										String LastSuccess,
										String mapHolder, 
										String screenHolder, 
										String expDate, 
										String tlv, 
										HashMap<String, String> map) {
		super(context);

		this.pd = pd;

		// The field keeps the card number as passed. The 'x' to '*' replacement below changes only
		// the local parameter used for the transaction and the request.
		this.cardNumber = cardNumber;
		this.summ = summ;
		this.ksn = KSN;
		this.expDate = expDate;
		this.owner = mapHolder;
		// map must be non-null; a missing key leaves typeCard as "".
		if (map.get("TypeCard") != null) {
			this.typeCard = map.get("TypeCard");
		}

		this.controllerPrototype = controllerPrototype;

		settings = context.getSharedPreferences("PREFS", 0);
		
		if(cardNumber != null) { 
			cardNumber = cardNumber.replace('x', '*');
		}
		
		// Decimal commas in the location string become dots before it goes into the request.
		if(locString != null) { 
			locString = locString.replace(",", ".");			
		}	

		Calendar cal = Calendar.getInstance();	
		// Operating day and transaction number come from the stored preferences, not from the
		// OperDay and TransNum arguments. The row starts as neither successful nor returned, so
		// until a reply arrives it reads as unfinished.
		transaction = new Transaction(1, cal.getTimeInMillis(), 
										cardNumber, 
										summ, 
										0,
										Integer.toString(settings.getInt("OperDay", 0)), 
										Integer.toString(settings.getInt("TransNum", 0)),
										Login.OpLogin);	
		
		transaction.setReturned(false);
		transaction.setSuccessful(false);
		transaction.setCurrencyCode(Config.currency.getCode());
		transaction.setCurrencyName(Config.currency.getName());
		transaction.setOwner(owner);
		transaction.setTypeCard(typeCard);
		transaction.setExpDate(expDate);

		// When AcquiringApplication.app is null nothing is stored and transactions stays null.
		ArrayList<Transaction> transactions = null;
		if(AcquiringApplication.app != null) {
			DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
			DatabaseManager.getInstance(AcquiringApplication.app).addTransaction(transaction);	
			transactions = DatabaseManager.getInstance(AcquiringApplication.app).getAllTransactions();
			DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
		}
		
		// The counter is advanced right after the row is saved, whatever the later outcome; e.g. a
		// stored 7 becomes 8. requestFinished relies on this when it derives LastSuccess. This
		// local settings shadows the field but reads the same PREFS file.
		SharedPreferences settings = context.getSharedPreferences("PREFS", 0);
		SharedPreferences.Editor edit = settings.edit();
	    int tr = settings.getInt("TransNum", 0);
	    tr ++;
	    edit.putInt("TransNum", tr);
	    edit.commit();
	    
		Mannual.transaction = transaction;
		// Points at the last row of the full list, which is the one just added; when
		// AcquiringApplication.app is null there is no list and the position is left as it was.
		if (transactions != null) {
			Mannual.savedPosition = transactions.size() - 1;
		}
		
		// The amount is sent without its decimal point: "12.50" becomes "1250". A null summ stays
		// null.
		String amount = summ != null ? summ.replace(".", "") : summ;
		
		String versionFW = Util.loadVersionFW(context);
		
		//For vitrina		
		// init vitrina manager for creating data
		Config.managerVitrina.fillData(cardNumber, TransNum, OperDay);
		
		//flag sign
		String finalSign = null;
		// finalSign is "true" only when the timer check for Config.showSign passes; otherwise null
		// is passed to paymentXml.
		if (Config.managerTimer.getSyncTimeOut(Config.showSign)) {
			finalSign = "true";		
		}
		
		//get card method data for the request
		String partCardData = new CardMethodUtil(this.controllerPrototype).createCardMethod();
		
		// The request goes out asynchronously. Its reply arrives in requestFinished, and a
		// transport failure arrives in onNetworkError.
		doAsyncRequest(
				XmlManager.paymentXml(msgNum, IMEI, OpLogin, 
						Session, OperDay, TransNum, amount, 
						null, null, KSN, cardNumber, 
						tramounttime, locString, LastSuccess, 
						mapHolder, screenHolder, expDate, 
						null, tlv, null, versionFW, finalSign, partCardData, null), 
				context.getServerUrl());
	}
	
	/**
	 * Any exception from dismiss is ignored so the error dialog still appears. The error shows
	 * code 31, and dismissing it runs showLogin.
	 */
	@Override
	public void isSessionTimeout() {
		super.isSessionTimeout();
		try {
			pd.dismiss();
		}
		catch(Exception e) {
			
		}

		InternetReader.showBasicError(context, context.getString(R.string.error_code) + 31 + context.getString(R.string.error_message) + context.getString(R.string.unknown_session), showLogin);		
	}
	
	/**
	 * reconnects counts retries of this request. While it is below Config.maxReconnect, each
	 * failure schedules WaitAndRun. Starting from 0 with maxReconnect 3, failures one to three
	 * retry and the fourth in a row falls to the else branch.
	 */
	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		CustomLog.d("ekv_net", "network error occured");
		if(reconnects < Config.maxReconnect) { 
			reconnects ++;			
			WaitAndRun wr = new WaitAndRun();
			// From Honeycomb on, AsyncTask.execute runs tasks one at a time. The thread pool
			// executor keeps the 15 second sleep from blocking other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				wr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				wr.execute();
			}
		}
		else { 
			// After the last retry, the card data is passed to Reader.sendReverseRequest and the
			// message counter is advanced.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("trackLen", trackLen); 
			map.put("KSN", this.ksn); 
			map.put("CardNumber", cardNumber); 
			map.put("Owner", owner);
			// expDate is read as five characters with a separator at index 2: "12/34" gives Month
			// "12" and Year "34". Shorter or null values send empty strings.
			if (expDate != null && expDate.length() > 4) {
				map.put("Month", expDate.substring(0, 2));
				map.put("Year", expDate.substring(3, 5));
			} else {
				map.put("Month", "");
				map.put("Year", "");
			}
			((Reader)context).sendReverseRequest(map, true);
			Login.incMsgNum();
			// UI changes are posted to the UI thread. reconnects is reset so a later request
			// starts counting from zero.
			context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
					pd.dismiss();
					}
					catch(Exception e) { 
						
					}
					InternetReader.showBasicError(context, context.getString(R.string.returned_by_timeout), MasterForm.gotoType);
					reconnects = 0;
				}
			});			
		}		
	}


	/**
	 * Runs when the session-timeout error is dismissed. It removes the pending row, opens Login
	 * with entrance false for request code 1, and sets the inherited flag.
	 */
	private Runnable showLogin = new Runnable() {
		
		@Override
		public void run() {
			if(AcquiringApplication.app != null) {
				DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
				DatabaseManager.getInstance(AcquiringApplication.app).deleteTransaction(transaction);
				DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
				}
			Intent intent = new Intent(context,
					AcquiringApplication.getExtendedClass(Login.class));
			intent.putExtra("entrance", false);
			context.startActivityForResult(intent, 1);
			flag = true;
		} 
	};

	/**
	 * Action after a failed payment's error dialog: it advances the message and transaction
	 * counters, then finishes the Reader activity.
	 */
	private Runnable showReader = new Runnable() {
		
		@Override
		public void run() {
			Login.incMsgNum();
	        Login.incTransNum();
			context.finish();
		}
	};

	/**
	 * Opens Sign with Mannual.map and clears that static so the same map is not passed again.
	 */
	private Runnable showSign = new Runnable() {
		
		@Override
		public void run() {
			Intent intent = new Intent(context,
					AcquiringApplication.getExtendedClass(Sign.class));
			intent.putExtra("com.renmelio.acquiring.activity.Sign.map", Mannual.map);
			Mannual.map = null;
			context.startActivityForResult(intent, 1);
		}
	};
	
	/**
	 * Handles the parsed "Payment" reply. The session is prolonged and the vitrina data is updated
	 * before the result code is checked, so this happens for every reply, failures included.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void requestFinished(String answer) {
		super.requestFinished(answer);
		try {
			pd.dismiss();
		}
		catch(Exception e) { 
			
		}

		// A reply ends the retry cycle, so the counter is reset for the next request.
		reconnects = 0;
		
		final ContentValues cv = XmlManager.parseXml(answer, "Payment");
		
		long timeout = getSessionTimeout(cv);		
		prolongSession(timeout);
		
		HashMap<String, String> trInfo = new HashMap<String, String>();
		
		//set data for vitrina after payment
		Config.managerVitrina.confirmPreferences(context, cv.getAsString("ResultCode"), cv.getAsString("ResultStr"), cv.getAsString("HostResultCode"), cv.getAsString("HostResultStr"), true);
		
		try {
			CustomLog.d("ekv_net", "OnlineProcessHandler : onRecFinished() - start");
			
			// Merchant values are staged in this editor and written only by the commit at the end
			// of the try block. An exception before that commit discards them.
			final SharedPreferences.Editor edit = settings.edit();			
			
			// A missing or non-numeric "ResultCode" is shown as an error, and the pending
			// transaction is removed.
			if (cv.getAsInteger("ResultCode") == null) {
				if(AcquiringApplication.app != null) {
					DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
					DatabaseManager.getInstance(AcquiringApplication.app).deleteTransaction(transaction);
					DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						InternetReader.showBasicError(context,
								context.getString(R.string.error_code) + cv.getAsString("ResultCode") + context.getString(R.string.error_message) + cv.getAsString("ResultStr") + CreateMessage.getHostError(cv, context),
																		showReader);
					}
				});
				return;
			}
			// getAsInteger has succeeded by this point. The string comparisons below still need
			// the exact text "00" or "11", so "0" parses to the same integer yet goes to the
			// generic error branch.
			Config.resultCode = cv.getAsInteger("ResultCode");
			CustomLog.d("ekv_net", "OnlineProcessHandler : Config.resultCode" + Config.resultCode);
			if (cv.getAsString("ResultCode").equals("00")) {
				CustomLog.d("ekv_net", "OnlineProcessHandler : resultCode = 0 - prepare to parce results");
				// trInfo collects fields for the card reader controller. On a non-"00" code it
				// stays empty but can still receive AppId, AppLabel and TypeCard.
				trInfo = new HashMap<String, String>();
                try {
					trInfo.put("ResultCode", cv.getAsString("ResultCode"));
					trInfo.put("ResultStr", cv.getAsString("ResultStr"));
					trInfo.put("AuthCode", cv.getAsString("AuthCode"));
					trInfo.put("TransServerTime", cv.getAsString("TransServerTime"));
					trInfo.put("TransGeoLocation", cv.getAsString("TransGeoLocation"));
					if(cv.getAsString("TerminalName") != null) {
						trInfo.put("TerminalName", cv.getAsString("TerminalName"));										
					}
					String hostResultCode = cv.getAsString("HostResultCode");
					if(hostResultCode != null) {
						trInfo.put("HostResultCode", hostResultCode);
					}
					
					String rrn = cv.getAsString("RRN");
					if(rrn != null) {
						trInfo.put("RRN", rrn);										
					}					
									
				}
				catch(Exception e) { 
					// An exception while filling trInfo ends the method, with no controller call,
					// no transaction update and no commit.
					return;
				}
			}
			
			String appId = cv.getAsString("AppId");
			CustomLog.d("ekv_net", "OnlineProcessHandler : appId = " + appId);
			if(appId != null && appId.length() > 0) {
				if(trInfo != null) { 
					trInfo.put("AppId", appId);					
				}
				else { 
					CustomLog.d("ekv_net", "OnlineProcessHandler : appId , trInfo == null");					
				}
			}

			CustomLog.d("ekv_net", "OnlineProcessHandler : before get  AppLabel");
			final String appLabel = cv.getAsString("AppLabel");
			CustomLog.d("ekv_net", "OnlineProcessHandler : appLabel = " + appLabel);
			if(appLabel != null && appLabel.length() > 0) {
				if(trInfo != null) { 
					trInfo.put("AppLabel", appLabel);					
				}
				else { 
					CustomLog.d("ekv_net", "OnlineProcessHandler : AppLabel , trInfo == null");					
				}
			}	
			
            //Current card type
			CustomLog.d("ekv_net", "OnlineProcessHandler : before, TypeCard");
			// This local typeCard comes from the reply, shadows the field set in the constructor,
			// and only feeds trInfo.
			String typeCard = cv.getAsString("TypeCard");	
			CustomLog.d("ekv_net", "OnlineProcessHandler : typeCard = " + typeCard);
			if(typeCard != null && typeCard.length() > 0) {
				if(trInfo != null) { 
					trInfo.put("TypeCard", typeCard);					
				}
				else { 
					CustomLog.d("ekv_net", "OnlineProcessHandler : TypeCard , trInfo == null");					
				}
			}				
			
			String tlv = cv.getAsString("TLV");
			CustomLog.d("ekv_net", "OnlineProcessHandler : tlv = " + tlv);
			final String hrc = cv.getAsString("HostResultCode");
			CustomLog.d("ekv_net", "OnlineProcessHandler : HostResultCode = " + hrc);
			// A missing or non-numeric HostResultCode leaves Config.hostResultCode at its previous
			// value.
			try {
				Config.hostResultCode = Integer.parseInt(hrc);
			}
			catch(Exception e) { 
				
			}
			if (cv.getAsString("ResultCode").equals("00")) {	
				// When a signature is to be shown, success is not recorded here: the row stays
				// unsuccessful and LastSuccess is unchanged.
				if (!Config.showSign) {
					ManagerVitrina.saveStatusTransactionSuccess(context);
					transaction.setSuccessful(true);
					transaction.setReturned(true);
					if(AcquiringApplication.app != null) {
						DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
						DatabaseManager.getInstance(AcquiringApplication.app).updateTransaction(transaction);	
						DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
						}
				
					//record the number before the incremented counter as the last successful one
					int lastSuccess = settings.getInt("TransNum", 0);
					if(lastSuccess > 1 ) {
						lastSuccess -= 1;
					}
					SharedPreferences.Editor edit_old = settings.edit();
					edit_old.putInt("LastSuccess", lastSuccess);
					edit_old.commit();
				}
				
				CustomLog.d("ekv_net", "OnlineProcessHandler : ResultCode = 0");
				// With TLV in the reply, the controller gets it with code "00". Without it, a
				// fixed TLV string is sent with the host result code, which may be null.
				if (tlv != null) {
					CustomLog.d("ekv_net", "controllerEmvRed.sendOnlineResult = " + tlv + " " + hrc + " " + trInfo);
					if (controllerPrototype instanceof ControllerEmvRed) {
						((ControllerEmvRed) controllerPrototype).sendOnlineResult(tlv, "00", trInfo);
					} else if (controllerPrototype instanceof ControllerWisePad) {
						((ControllerWisePad) controllerPrototype).sendOnlineResult(tlv, "00", trInfo);
					} else if (controllerPrototype instanceof ControllerQpos) {
						((ControllerQpos) controllerPrototype).sendOnlineResult(tlv, "00", trInfo);
					}
				} else {
					if (controllerPrototype instanceof ControllerEmvRed) {
						((ControllerEmvRed) controllerPrototype).sendOnlineResult("8A023030", hrc, trInfo);
					} else if (controllerPrototype instanceof ControllerWisePad) {
						((ControllerWisePad) controllerPrototype).sendOnlineResult("8A023030", hrc, trInfo);
					} else if (controllerPrototype instanceof ControllerQpos) {
						((ControllerQpos) controllerPrototype).sendOnlineResult("8A023030", hrc, trInfo);
					}
				}
				
                // Merchant and terminal details from the reply overwrite the cached PREFS values.
                // Fields absent from the reply keep what was stored before.
                if(
                    cv != null
                    ) { 		                
				    
					    try {
					    	final String merchantJName = cv.getAsString("MerchantJName");
					    	final String merchantName = cv.getAsString("MerchantName");
					    	final String merchantAddress = cv.getAsString("MerchantAddress");
					    	final String merchantPhone = cv.getAsString("MerchantPhone");
					    	final String merchantWeb = cv.getAsString("MerchantWeb");
					    	final String merchantID = cv.getAsString("MerchantID");
					    	final String terminalID = cv.getAsString("TerminalID");				    	
					    	final String regData = cv.getAsString("RegData");				    	
				            
				    		if(merchantJName != null) { 
				    			edit.putString(
				            				"MerchantJName",  
				            				merchantJName);			    			
				    		}

				    		if(merchantName != null) { 
				    			edit.putString(
				            				"MerchantName",  
				            				merchantName);			    			
				    		}

                            if(merchantAddress != null) {							
				    		    edit.putString(
				            				"MerchantAddress",  
				            				merchantAddress);			    						    
                            }

                            if(merchantPhone != null) {							
				    		    edit.putString(
				            				"MerchantPhone",  
				            				merchantPhone);			    						    
                            }

                            if(merchantWeb != null) {							
				    		    edit.putString(
				            				"MerchantWeb",  
				            				merchantWeb);			    						    
                            }

                            if(merchantID != null) {							
				    		    edit.putString(
				            				"MerchantID",  
				            				merchantID);			    						    
                            }

                            if(terminalID != null) {							
				    		    edit.putString(
				            				"TerminalID",  
				            				terminalID);			    						    
                            }

                            if(regData != null) {	
                            	
                            	// The regex matches a backslash followed by n, the two-character
                            	// escape written as text, and turns each one into an HTML line
                            	// break.
                            	String out = regData.replaceAll("\\\\n", "<br/>");
                            	
				    		    edit.putString(
				            				"RegData",  
				            				out);			    						    
                            }
				    		
				    		String terminalName = cv.getAsString("TerminalName");
				    		if(terminalName != null) {
				    			edit.putString(
		            				"TerminalName",  
		            				terminalName);			    			
				    		}
               			                        
                            String hostResultCode = cv.getAsString("HostResultCode");
                            if(hostResultCode != null) {							
				    		    edit.putString(
				            				"HostResultCode",  
				            				hostResultCode);			    						    
                            }

                            String rrn = cv.getAsString("RRN");
                            if(rrn != null) {							
				    		    edit.putString(
				            				"RRN",  
				            				rrn);			    						    
                            }   
					    } 
					    catch(Exception e) { 
						    
					    }
				}								
			} else if (cv.getAsString("ResultCode").equals("11")) {
				// Code "11": the pending row is deleted, and the error shows the host code and
				// host string directly plus the application label. Dismissing it runs showReader.
				CustomLog.d("ekv_net", "OnlineProcessHandler : ResultCode = 11");

				DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
				DatabaseManager.getInstance(AcquiringApplication.app).deleteTransaction(transaction);
				DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
				
				handler.post(new Runnable() {

					@Override
					public void run() {
						InternetReader.showBasicError(context,
																		context.getString(R.string.error_code) + cv.getAsString("ResultCode") + context.getString(R.string.error_message) + cv.getAsString("ResultStr") + "\n" + context.getString(R.string.host_)+cv.getAsString("HostResultCode")+" : "+cv.getAsString("HostResultStr") + CreateMessage.createApplicationLabel(context, appLabel),
																		showReader);
					}
				});									
			} else {
				// Any other code gets the same cleanup, but the host details come from
				// CreateMessage.getHostError.
				CustomLog.d("ekv_net", "OnlineProcessHandler : ResultCode != 0");
				
				DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
				DatabaseManager.getInstance(AcquiringApplication.app).deleteTransaction(transaction);
				DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
				
				CustomLog.d("ekv_net", "OnlineProcessHandler : show error = " + cv.getAsString("ResultCode") + context.getString(R.string.error_message) + cv.getAsString("ResultStr"));

				handler.post(new Runnable() {

					@Override
					public void run() {
						InternetReader.showBasicError(context,
								context.getString(R.string.error_code) + cv.getAsString("ResultCode") + context.getString(R.string.error_message) + cv.getAsString("ResultStr") + CreateMessage.getHostError(cv, context) + CreateMessage.createApplicationLabel(context, appLabel),
																		showReader);
					}
				});

			}
			// Reached by every branch except the two early returns and exceptions. It writes the
			// merchant values staged in the "00" branch.
			edit.commit();
		}
		catch(Exception e) { 
			
		}
				
	}
	
   /**
    * Delays one retry: it shows the attempt number in the progress dialog, sleeps 15 seconds off
    * the UI thread, then resends reqbody. An interrupted sleep is ignored and the request is
    * resent at once.
    */
   private class WaitAndRun extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        	super.onPreExecute();
        	context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					pd.setMessage(context.getString(R.string.request_payment) + context.getString(R.string.repeat_message) + reconnects);
				}
			});
        	
        }
            
        @Override
        protected Void doInBackground(Void... params) {
        	try { 
				CustomLog.d("ekv_net", "WaitAndRun - wait 15 sec");        		
				Thread.sleep(15000);
        	}
        	catch(Exception e) { 

        	}
			return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
			// Runs on the UI thread after the wait. A new failure comes back to onNetworkError,
			// which decides whether to retry again.
			doAsyncRequest(reqbody, context.getServerUrl());	
		}
    }
}
