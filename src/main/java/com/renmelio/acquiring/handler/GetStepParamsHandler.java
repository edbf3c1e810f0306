/*
 * Requests the parameters of a workflow step and hands them to the calling activity, chosen by its
 * runtime type. On ResultCode "00" with a non-empty XmlManager.params list, the list goes to
 * CustomParams, RegisterAddon or WorkFlowRepository, and the shared field is cleared. A runnable
 * posted to handler then fills the form, or, for Type, starts SumParam with the stored position.
 * Error answers, and network failures after Config.maxReconnect retries, show an error whose
 * dialog action runs goBack. The progress dialog is dismissed as soon as any answer arrives.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.CustomParams;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mainmenu;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.RegisterAddon;
import com.renmelio.acquiring.activity.SumParam;
import com.renmelio.acquiring.activity.Type;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.acquiring.workflow.WorkFlowRepository;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;

import java.io.IOException;

public class GetStepParamsHandler extends InternetReader {
	private CustomProgressDialog pd = null;
	private SharedPreferences settings = null;
	/**
	 * Menu position given to the constructor; it is sent to SumParam as the type extra when the
	 * context is a Type activity.
	 */
	private int position;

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
	 * CustomParams and any other context just finish; RegisterAddon finishes and opens Mainmenu.
	 */
	private Runnable goBack = new Runnable() {

		@Override
		public void run() {
			if (context instanceof CustomParams) {
				context.finish();
			} else if (context instanceof RegisterAddon) {
				Intent i = new Intent(context, Mainmenu.class);
				context.finish();
				context.startActivity(i);
			} else {
				context.finish();
			}
		}
	};

	public GetStepParamsHandler(MasterForm context, CustomProgressDialog pd,
			String msgNum, String OpLogin, String IMEI, String session,
			String step, String workflowType, int position) {

		super(context);

		this.pd = pd;

		this.position = position;

		settings = context.getSharedPreferences("PREFS", 0);

		// pd may be null here, so the retry path checks it before calling pd.setMessage.
		if (pd != null) {
			pd.show();
		}

		doAsyncRequest(XmlManager.composeGetStepParams(msgNum, OpLogin, IMEI,
				session, step, workflowType), context.getServerUrl());
	}

	@Override
	public void isSessionTimeout() {
		super.isSessionTimeout();
		try {
			pd.dismiss();
		} catch (Exception e) {
		}
		// Uses the fixed code 31 and leads to showLogin, as a session timeout does elsewhere.
		InternetReader.showBasicError(context, context.getString(R.string.error_code)+ 31 + context.getString(R.string.error_message) + context.getString(R.string.unknown_session), showLogin);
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
					if (pd == null) {
						return;
					}
					pd.setMessage(context.getString(R.string.request_params)
							+ context.getString(R.string.repeat_message)
							+ reconnects);
				}
			});

		} else {
			Login.incMsgNum();

			context.runOnUiThread(new Runnable() {
				public void run() {
					// The try block also absorbs the NullPointerException thrown when pd is null.
					try {
						pd.dismiss();
					} catch (Exception e) {
					}
					// After the last retry the dialog uses the step-params timeout text, and
					// goBack leaves the screen.
					InternetReader
							.showBasicError(
									context,
									context.getString(R.string.get_step_params_timeout_error),
									goBack);
					reconnects = 0;
				}
			});

		}

	}

	@Override
	public void requestFinished(final String answer) {
		// Calls the inherited requestFinished first, which the other three handlers here do not
		// do.
		super.requestFinished(answer);
		
		// Dismissing first closes the progress dialog on every outcome, including the case where a
		// successful answer carries no params and nothing else happens.
		try { pd.dismiss(); } catch(Exception e){}
		
		reconnects = 0;

		final ContentValues cv = XmlManager.parseXml(answer, "GetStepParams");
		
		/*** Timing ***/
		long timeout = getSessionTimeout(cv);
		prolongSession(timeout);

		if (cv.getAsString("ResultCode").equals("00")) {
			// ResultCode "00" with a null or empty list does nothing further.
			if (XmlManager.params != null && XmlManager.params.size() > 0) {
				if (context instanceof CustomParams) {
					// The list comes from the static XmlManager.params rather than from cv.
					CustomParams.params = XmlManager.params;
				} else if (context instanceof RegisterAddon) {
					RegisterAddon.params = XmlManager.params;
				} else if (context instanceof Type) {
					WorkFlowRepository.setParams(XmlManager.params);
				}

				// Clearing the shared field means a later answer that yields no params fails the
				// size check instead of reusing this list.
				XmlManager.params = null;

				if (context instanceof CustomParams) {
					// Items are handed over, and XmlManager.items cleared, only for CustomParams
					// and only when non-empty.
					if (XmlManager.items != null && XmlManager.items.size() > 0) {
						CustomParams.items = XmlManager.items;
						XmlManager.items = null;
					}
				} else if (context instanceof Type) {
				}

				// UI work on the activity is posted through handler rather than run directly in
				// this callback.
				handler.post(new Runnable() {

					public void run() {
						if (context instanceof CustomParams) {
							((CustomParams) context).fillForm();
						} else if (context instanceof RegisterAddon) {
							((RegisterAddon) context).fillForm();
						} else if (context instanceof Type) {
							// Type screens go on to SumParam for a result with request code 1,
							// passing position as the type extra.
							Intent registeraddon = new Intent(context,
									SumParam.class);
							registeraddon
									.putExtra(
											"com.renmelio.acquiring.activity.SumParam.type",
											position);
							context.startActivityForResult(registeraddon,
									1);
						}
					}
				});

			}
		} else {

			// Error answers show ResultCode, ResultStr and the host error text, and closing the
			// dialog runs goBack.
			handler.post(new Runnable() {

				public void run() {
					InternetReader.showBasicError(
							context,
							context.getString(R.string.error_code)
									+ cv.getAsString("ResultCode")
									+ context
											.getString(R.string.error_message)
									+ cv.getAsString("ResultStr")
									+ CreateMessage.getHostError(cv, context),
							goBack);
				}
			});

		}

	}

}
