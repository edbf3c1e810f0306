/*
 * Sends a return request for a card or cash operation to the server and turns the answer into the
 * list of returnable transactions shown by the Return activity. The constructor shows the progress
 * dialog and starts the asynchronous request. requestFinished then dismisses the dialog, extends
 * the session, splits the "Trans" answer into records, formats each amount by the currency
 * exponent, and appends Transaction objects to Return.tr_items before posting the screen update.
 * onNetworkError resends the same body until Config.maxReconnect is reached, and isSessionTimeout
 * sends the operator to Login.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class ReturnHandler extends InternetReader {

	/**
	 * Dialog shown while the request runs; every path that ends the request dismisses it inside a
	 * try, so a null dialog only skips that step.
	 */
	private CustomProgressDialog pd = null;
	private SharedPreferences settings = null;
	/**
	 * Passed to the request builder, and later decides in showMain whether result code 103 is set
	 * before the activity closes.
	 */
	private boolean cash = false;
	
	public ReturnHandler(Return context, CustomProgressDialog pd, String msgNum,
			String IMEI, String OpLogin, String Session, String cardNumber,
			String date, String TransNum, boolean cash, String dateCash) {
		super(context);
		
		this.pd = pd;
		settings = context.getSharedPreferences("PREFS", 0);
		
		// The dialog is shown only if it is not already open, so a caller may pass one that is
		// already visible.
		if(pd!=null && !pd.isShowing())
			pd.show();
		
		this.cash = cash;
		
		doAsyncRequest(
				XmlManager.returnXml(cash, msgNum, IMEI, OpLogin, Session, cardNumber, date, TransNum, dateCash),
				context.getServerUrl());		
	}

	
	@Override
	public void isSessionTimeout() {
		super.isSessionTimeout();
		
		try {
			pd.dismiss();
		} catch (Exception e) { }
		
		// The static flag on Return is raised before the error appears, so the activity can tell
		// that the session expired.
		Return.isTimeoutRefresh = true;
		
		// The message is built as error code 31 plus the unknown-session text, and showLogin is
		// passed as the dialog's action.
		showBasicError(context, context.getString(R.string.error_code) + "31" +
			     	context.getString(R.string.error_message) + 
			     	context.getString(R.string.unknown_session), showLogin);		
	}
	
	private Runnable showLogin  = new Runnable()
    {
        @Override
        public void run()
        {
        	// Login opens with "entrance" false and request code 1, so its result comes back to
        	// the Return activity; the inherited flag is then set to true.
        	Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Login.class));
        	intent.putExtra("entrance", false);
        	context.startActivityForResult(intent, 1);
        	flag = true;
        }
    };
	
	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		
		CustomLog.d("ekv_net", "network error occured");
		
		// Each failure resends the stored reqbody and increments reconnects. For example, with
		// maxReconnect 3 there are three resends, and the fourth failure takes the else branch.
		if(reconnects<Config.maxReconnect) {
			reconnects++;
			
			doAsyncRequest(reqbody, context.getServerUrl());
			
			// The retry count is appended to the dialog text on the UI thread.
			context.runOnUiThread(new Runnable() {			
				@Override
				public void run() {		 				
					if(pd!=null)
					pd.setMessage(context.getString(R.string.return_get_transactions)+
						      context.getString(R.string.repeat_message)+reconnects);					
				}
			});
		}	
		else {
			// The message number is advanced once retries are used up, before the timeout error is
			// shown.
			Login.incMsgNum();
			
			context.runOnUiThread(new Runnable() {			
				@Override
				public void run() {
					try {
						pd.dismiss();
					} catch (Exception e) { }
					
					showBasicError(context, context.getString(R.string.timeout_error));
					// The counter is reset so the next request starts with a full set of retries.
					reconnects = 0;
				}
			});
		}		
		
	}

	@Override
	public void requestFinished(String answer) {
	try {
			pd.dismiss();
		} catch (Exception e) { }

		// A received answer also resets the retry counter.
		reconnects = 0;

		final ContentValues cv = XmlManager.parseXml(answer, "Return");
				
		// The session timeout is read from the answer and the session is extended by it, whatever
		// the result code.
		long timeout = getSessionTimeout(cv);
		prolongSession(timeout);

		settings.edit();

		// "00" is the only success code; any other code falls to the error dialog at the end.
		if(cv.getAsString("ResultCode").equals("00")) {
			CustomLog.d("return", "cv.getAsString(\"ResultCode\") = 0");
			String s = cv.getAsString("Trans");				
						
			// A "Trans" value of two characters or fewer is treated as having no transactions, so
			// nothing is added to the list.
			if (s.length() > 2) {
				// transactions are separated by "}}", their fields by "||"
				String[] items = s.split("\\}\\}");
				
			
				
				CustomLog.d("return", "items[] size = "+items.length);
				
				for(int y=0;y<items.length;y++) {
					
					CustomLog.d("return", "item["+y+"] is "+items[y]);
					// get tr_id , amount and card name from response
					
					String[] str = items[y].split("\\|\\|");
					String curCode = null;
					String rgid = null;
					String fiscal = null;
					
					CustomLog.d("return", "split string "+ str[0]+" 1: " +str[1]+" 2: "+str[2]+" 3: "+str[3]);
					
													
				    // Fields 7, 6 and 11 are optional; each is read in its own try, so a short
				    // record leaves that field null instead of failing.
				    try {
				          rgid = str[7];				          
				     } catch (Exception e) {}
				    
				   
				    
                    try {
				          curCode = str[6];				          
				          CustomLog.d("return", "Currency code : " +curCode);
				     } catch (Exception e) {}
                    
                    try {
				          fiscal = str[11];				          
				          CustomLog.d("return", "fiscal : " +fiscal);
				     } catch (Exception e) {}
				    
					
			
									
					SimpleDateFormat sdf2 = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
					// If field 0 does not parse as "dd.MM.yy HH:mm:ss", the date stays at the
					// current time.
					Date date = new Date();
				    try {
				        date = sdf2.parse(str[0]);
				    } catch (ParseException e) {
				        e.printStackTrace();
				    }		
				    SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yy HH:mm:ss");
				     
					CustomLog.d("return", "Summ_before_exp = "+str[1] );
					
					// Field 1 holds the amount in minor units. With exponent 0 it is used as is,
					// and any other exponent besides 2 or 3 leaves "0".
					String summ= "0";
					  if (Config.currency.getExponent() == 0)
					          {
						                 summ = str[1];
					          }
						        		       
			          else if (Config.currency.getExponent() == 2){

			                     String original = "";
			                    	 
			                       try {
				                             original = str[1];
					                         // With exponent 2 the amount is padded to three
					                         // digits before the point is inserted: "5" becomes
					                         // "005" and then "0.05", and "12345" becomes
					                         // "123.45".
					                         if(original.length() < 3){
						                    		  original = TagUtils.lpad(original, 3, '0');			                    		  			                    		  
					                          }
					                         summ = new StringBuilder().append(original.substring(0,original.length()-2))
				                                     			      .append('.')
				                                     			      .append(original.substring(original.length()-2,original.length()))
				                                     			      .toString();
				                              }
			                      	   
												catch (Exception e) {
				                               }												
						                           
						      }
			          else if (Config.currency.getExponent() == 3) { 
			            	 	
			            	 	String original = "";
			                  	try {
					                         original = str[1];
				                             // With exponent 3 the amount is padded to four
				                             // digits: "7" becomes "0.007", and "12345" becomes
				                             // "12.345".
				                             if(original.length() < 4){				                                                        		                    		  
				            		                     original = TagUtils.lpad(original, 4, '0');		            		                     
				            		            }
				                              summ = new StringBuilder().append(original.substring(0,original.length()-3))
						                                                .append('.')
						                                                .append(original.substring(original.length()-3,original.length()))
		     				                                            .toString();
		                             }
				                	   
			                  	    catch (Exception e) {
			                              }
			            
						                          }
					                                      
					                                  
					    CustomLog.d("return", "Summ_after_exp = "+summ );                                        
					
					// The Transaction takes the parsed time in milliseconds, field 4, the
					// formatted amount, fields 2 and 3, and the operator login.
					Transaction tr = new Transaction(0, date.getTime(), str[4], summ, 
							0, str[2], str[3], Login.OpLogin);
					
					// Every parsed record is marked as returned and not successful.
					tr.setReturned(true);
					tr.setSuccessful(false);
										
					// Print is set to 1 only when field 11 equals "1".
					if(fiscal!=null && fiscal.equals("1"))
						tr.setPrint(1); 
					
					if(curCode!=null) {
									              
								// The currency code is left-padded to four characters, so "643"
								// becomes "0643" and "40" becomes "0040"; other lengths are kept
								// as is.
								if(curCode.length() == 3) 
                                   {
                    	            curCode = "0"+curCode;
                                   }
                                else if(curCode.length() == 2) 
                                   {
                    	            curCode = "00"+curCode;
                                   }
								
					
								
						tr.setCurrencyCode(curCode);
					}
					else
						tr.setCurrencyCode(Config.currency.getCode());
					
					// The currency name always comes from the configuration, even when the code
					// comes from the answer.
					tr.setCurrencyName(Config.currency.getName());
					
					if(rgid!=null)
						tr.setRgid(rgid);
									
					((Return)context).tr_items.add(tr);
				    
					if(((Return)context).tr_items!=null)
						CustomLog.d("return", "context.tr_items.size()= "+((Return)context).tr_items.size());
					else
						CustomLog.d("return", "context.tr_items = null !!!");
				}
			}
			
			CustomLog.d("return", "context.tr_items final size = "+((Return)context).tr_items.size());			
						
			// The screen update is posted to the handler. tr_items is appended to and never
			// cleared here, so the check uses its total size.
			handler.post(new Runnable() {
				
				public void run() {
					if (((Return)context).tr_items.size() > 0) {
						
						((Return)context).returnAdapter.setContent(((Return)context).tr_items);
						
						((Return)context).showPaymentSystemLogo(((Return)context).tr_items.get(0).getCardnumber());
						((Return)context).onReturnFromApp();
					}
					else {
						// When the list is empty, showMain runs after the no-reversal message and
						// closes the activity.
						showBasicError(context, context.getString(R.string.no_reversal_operations), 
								showMain, context.getString(R.string.ok));
					}
				}
			});						
		}
		else {
			handler.post(new Runnable() {				
				public void run() {
					// Failure text joins the result code, the ResultStr field and the host error
					// text built by CreateMessage.
					showBasicError(context, 
							context.getString(R.string.error_code) + cv.getAsString("ResultCode") +
						     context.getString(R.string.error_message) + cv.getAsString("ResultStr")+																						CreateMessage.getHostError(cv, context));
				}
			});			
		}
	}
	
	private Runnable showMain = new Runnable () {
		public void run () {
			// Result 103 is set only for card returns; a cash return simply finishes the activity.
			if (!cash)
				context.setResult(103);
			context.finish();
		}
	};
}
