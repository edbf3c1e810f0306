/*
 * Sends the parameters of one workflow step to the server as a SetStepParams request as soon as it
 * is constructed, and on a successful reply moves the calling screen on to SumParam or the main
 * menu. The constructor shows the progress dialog and fires the request. Replies then arrive in
 * requestFinished, onNetworkError or isSessionTimeout. The inherited reconnects counter counts
 * retries up to Config.maxReconnect and is reset to zero on a reply or when retrying gives up.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.ActivateReader;
import com.renmelio.acquiring.activity.CustomParams;
import com.renmelio.acquiring.activity.CustomParamsRsb;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mainmenu;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.RegisterAddon;
import com.renmelio.acquiring.activity.SumParam;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.data.Param;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;

import java.io.IOException;
import java.util.List;

public class SetStepParamsHandler extends InternetReader{
	private CustomProgressDialog pd=null;
	private SharedPreferences settings=null;
	/**
	 * When true, requestFinished only dismisses the dialog and resets the retry counter; the reply
	 * is neither parsed nor acted on.
	 */
	private boolean skipResult;
	public SetStepParamsHandler(final MasterForm context, final CustomProgressDialog pd, final String msgNum,final String OpLogin,final String IMEI,
			final String session, final String step,final String workflowType, final String operDayNum,final String transNum,
			final List<Param> params, boolean skipResult) {
		super(context);
		this.pd=pd;
		// The dialog may be null, so both calls are guarded; later dismiss calls rely on try/catch
		// instead.
		if(pd!=null)
			pd.setMessage(context.getString(R.string.set_params));
		this.skipResult = skipResult;
		settings=context.getSharedPreferences("PREFS",0);
		if(pd!=null)
			pd.show();
		// Sent last, after the dialog is shown, so the dialog is visible before any callback can
		// dismiss it.
		doAsyncRequest(XmlManager.composeSetStepParams(msgNum, OpLogin, IMEI, session, step, workflowType, operDayNum, transNum,params), context.getServerUrl());
	}

	public void isSessionTimeout() {
		super.isSessionTimeout();
		try{
			// Wrapped so that a null or already closed dialog cannot stop the error from being
			// shown.
			pd.dismiss();
		}
		catch(Exception e){

		}
		// Reports error code 31 with the unknown-session text; closing the dialog runs showLogin.
		InternetReader.showBasicError(context, context.getString(R.string.error_code)+"31"+
				context.getString(R.string.error_message)+context.getString(R.string.unknown_session), showLogin);
	}

	/**
	 * Opens the login screen class that AcquiringApplication returns for Login, with entrance
	 * false and request code 1, and sets the inherited flag.
	 */
	private Runnable showLogin= new Runnable() {
		public void run() {
			Intent i=new Intent(context, AcquiringApplication.getExtendedClass(Login.class));
			i.putExtra("entrance", false);
			context.startActivityForResult(i,1);
			flag=true;
		}
	};

	/**
	 * A RegisterAddon screen is replaced by the main menu; any other screen just finishes.
	 */
	private Runnable goBack= new Runnable() {
		public void run() {
			if(context instanceof RegisterAddon){
				Intent i_mainmenu = new Intent(context, Mainmenu.class);
				context.finish();
				context.startActivity(i_mainmenu);
			}else{
				context.finish();
			}
		}
	};

	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		CustomLog.d("ekv_net", "network error occured");
		// With maxReconnect 3, errors one to three each resend the same body and show repeat
		// counts 1 to 3; the fourth error gives up.
		if(reconnects<Config.maxReconnect){
			reconnects++;
			doAsyncRequest(reqbody,context.getServerUrl());
			// The dialog text is changed through runOnUiThread because Android views must be
			// touched on the UI thread.
			context.runOnUiThread(new Runnable(){

				public void run() {
					if(pd!=null)
					pd.setMessage(context.getString(R.string.set_params)+context.getString(R.string.repeat_message)+reconnects);
				}
			});
		}
		else{
			// On giving up, the error has no follow-up action, so the current screen stays open.
			Login.incMsgNum();
			context.runOnUiThread(new Runnable(){
				public void run() {
					try{
						pd.dismiss();
					}
					catch(Exception e){

					}	
					InternetReader.showBasicError(context, context.getString(R.string.timeout_error));
					reconnects=0;
				}});
		}	
	}

	@Override
	public void requestFinished(String answer) {
		super.requestFinished(answer);
		try{
			pd.dismiss();
		}
		catch(Exception e){

		}
		// Reset so that a later request through this handler starts with the full number of
		// retries.
		reconnects=0;
		if (!skipResult) {
			final ContentValues cv = XmlManager.parseXml(answer, "SetStepParams");
			// The session is prolonged before the result code is checked, so error replies extend
			// it too.
			long timeout = getSessionTimeout(cv);
			prolongSession(timeout);

			String sm = null;
			try {
				sm = cv.getAsString("SM");
			} catch (Exception e) {
			}

			// The SM preset is stored only when a currency is configured; otherwise the previous
			// Config.smSumPreset is kept.
			if (sm != null && Config.currency != null) {
				Config.smSumPreset = sm;
			}

            // Only "00" counts as success; any other code shows the host error and then runs
            // goBack.
            if (cv.getAsString("ResultCode").equals("00")) {
			handler.post(new Runnable() {
				public void run() {
					// Each screen type picks the SumParam type. CustomParams and RegisterAddon
					// pass their static type, ActivateReader passes 0, and CustomParamsRsb also
					// passes its static sum as a preset. Any other MasterForm gets no navigation.
					if (context instanceof CustomParams) {
						Intent into_sum_param = new Intent(context, SumParam.class);
						into_sum_param.putExtra("com.renmelio.acquiring.activity.SumParam.type", CustomParams.type);
						context.startActivityForResult(into_sum_param, 1);
					} else if (context instanceof RegisterAddon) {
						if (RegisterAddon.enter == null) {
							//no sum param activity start main menu
							Intent i_mainmenu = new Intent(context, Mainmenu.class);
							// The screen is finished so that it leaves the back stack, and the
							// main menu starts in its place.
							context.finish();
							context.startActivity(i_mainmenu);
						} else {
							Intent into_sum_param = new Intent(context, SumParam.class);
							into_sum_param.putExtra("com.renmelio.acquiring.activity.SumParam.type", RegisterAddon.type);
							context.startActivityForResult(into_sum_param, 1);
						}
					} else if (context instanceof ActivateReader) {
						Intent into_sum_param = new Intent(context, SumParam.class);
						into_sum_param.putExtra("com.renmelio.acquiring.activity.SumParam.type", 0);
						context.startActivityForResult(into_sum_param, 1);
					} else if (context instanceof CustomParamsRsb) {
						Intent into_sum_param = new Intent(context, SumParam.class);
						into_sum_param.putExtra("com.renmelio.acquiring.activity.SumParam.type", CustomParamsRsb.type);
						into_sum_param.putExtra("com.renmelio.acquiring.activity.SumParam.sumPreset", CustomParamsRsb.sum);
						context.startActivityForResult(into_sum_param, 1);
					}

				}	
			});
		}else {
            handler.post(new Runnable() {
                public void run() {
                    // The message joins ResultCode, ResultStr and the host error detail from
                    // CreateMessage; closing it runs goBack.
                    showBasicError(context, context.getString(R.string.error_code)+cv.getAsString("ResultCode")+
                            context.getString(R.string.error_message)+cv.getAsString("ResultStr")+
                            CreateMessage.getHostError(cv, context), goBack);
                }
            });
        }
		}
	}
}
