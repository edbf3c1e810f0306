/*
 * Registers the device and operator with the server. The constructor sends the PIN hash, the
 * reader data and the firmware version at once. On result "00" it fills Login's static session
 * fields, starts SessionController, takes the reader settings when exactly one reader is returned
 * and saves the merchant and counter data to preferences. It then routes to RegisterAddon, a
 * result dialog or Mainmenu. Code "37" shows the error and then opens reader selection, other
 * codes show the error, and a null answer reports protocol error 102.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mainmenu;
import com.renmelio.acquiring.activity.RegisterAddon;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.SessionController;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.acquiring.runnable.dialog.DialogView;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.EncryptUtil;
import com.renmelio.util.Util;
import com.renmelio.util.UtilInformationSession;

import java.io.IOException;

public class RegisterHandler extends InternetReader {

	private CustomProgressDialog pd = null;
	private SharedPreferences settings = null;

	public RegisterHandler(Login applicationContext, CustomProgressDialog in_pd, String msgNum, String IMEI,String OpLogin, String PIN,
			String ReaderKey, String ReaderKeyChip, String ReaderCount, String readerNumber,
			String readerSn) {
		super(applicationContext);
		pd = in_pd;
		// Only the hash from EncryptUtil.encodeOperatorPassword goes into the request body, not
		// the PIN as typed.
		String pinHash = EncryptUtil.encodeOperatorPassword(PIN);
		settings = applicationContext.getSharedPreferences("PREFS", 0);
		if (pd != null)
			pd.show();
		String registerFirmwareVersion = Util.loadVersionFW(applicationContext);
		String reqBody = XmlManager.registerXml(msgNum, IMEI, OpLogin,
				pinHash, ReaderKey, ReaderKeyChip, ReaderCount, readerNumber,
				readerSn, registerFirmwareVersion);
		doAsyncRequest(reqBody, ((Login) applicationContext).getServerUrl());
	}

	/**
	 * Shows fixed error code 31 with no follow-up action, unlike reconciliation, which reopens
	 * login.
	 */
	@Override
	public void isSessionTimeout() {
		super.isSessionTimeout();
		try {
			pd.dismiss();
		} catch (Exception e) {
		}
		showBasicError(context, context.getString(R.string.error_code) + "31"
				+ context.getString(R.string.error_message)
				+ context.getString(R.string.unknown_session));
	}

	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		CustomLog.d("ekv_net", "network error occured");
		// Each retry resends the inherited reqbody and shows the attempt count under
		// device_registration. After Config.maxReconnect retries, the message number is advanced,
		// a timeout error is shown and reconnects is reset.
		if (reconnects < Config.maxReconnect) {
			reconnects++;
			doAsyncRequest(reqbody, ((Login) context).getServerUrl());
			context.runOnUiThread(new Runnable()
			{
				public void run() {
					if (pd != null)
					pd.setMessage(context.getString(R.string.device_registration)
							+ context.getString(R.string.repeat_message)
							+ reconnects);
				}
			});
		} else {
			Login.incMsgNum();
			context.runOnUiThread(new Runnable() {
				public void run() {
					try {
						pd.dismiss();
					} catch (Exception e) {
					}
					showBasicError(context,
							context.getString(R.string.timeout_error));
					reconnects = 0;

				}
			});
		}

	}

	@Override
	public void requestFinished(final String answer) {
		super.requestFinished(answer);
		// The progress dialog is closed and reconnects reset before parsing, so every reply ends
		// the retry cycle.
		try {
			pd.dismiss();

		} catch (Exception e) {
		}
		reconnects = 0;
		if (answer != null) {
			SharedPreferences.Editor edit = settings.edit();
			final ContentValues cv = XmlManager.parseXml(answer,
					"Register2");
			// The result code compared below comes from UtilInformationSession.editResultCode, not
			// directly from the parsed reply. The same helper supplies flag_i and sessionTag,
			// which choose the dialog later.
			UtilInformationSession infoSession = new UtilInformationSession(
					cv.getAsString("Session"), cv.getAsString("ResultCode"));
			boolean flag_i = infoSession.getContainI1();
			boolean sessionTag = infoSession.informationResultCode();

			final String resultCode = infoSession.editResultCode();
			if (resultCode.equals("00")) {
				int timeout = cv.getAsInteger("SessionTimeout");
				Login.sess_length = timeout;
				Login.Session = cv.getAsString("Session");
				// SessionTimeout is in seconds, so 900 puts the session end 900000 ms from now.
				Login.sess_end = System.currentTimeMillis() + timeout * 1000;
				SessionController.getInstance().initialize(this.context);

				// Reader settings change only when the parsed reply held exactly one reader. Its
				// type code is parsed as an integer and its name becomes the reader number.
				if (XmlManager.readers != null) {
					Config.readers = XmlManager.readers;
					if (Config.readers != null) {
						if (Config.readers.size() == 1){
							Config.readerType = Integer.parseInt(Config.readers
									.get(0).getReaderType().getCode());
							Config.readerNumber = Config.readers
									.get(0).getReaderName();
						}
					}

				}

				if (cv.getAsString("OperDayNum") != null) {
					edit.putInt("OperDay", cv.getAsInteger("OperDayNum"));
				}

				// The server's TransNum is stored as the last successful number, and the next one
				// is that plus 1. For example, 41 gives LastSuccess 41 and TransNum 42.
				if (cv.getAsString("TransNum") != null) {
					int transNum = cv.getAsInteger("TransNum");
					edit.putInt("LastSuccess", transNum);
					transNum++;
					edit.putInt("TransNum", transNum);
				}
				edit.putString("MerchantID", cv.getAsString("MerchantID"));
				edit.putString("MerchantJName", cv.getAsString("MerchantJName"));
				edit.putString("MerchantName", cv.getAsString("MerchantName"));
				edit.putString("TerminalID", cv.getAsString("TerminalID"));
				edit.putString("MerchantAddress", cv.getAsString("MerchantAddress"));
				edit.putString("initOTP", "yes");
				//Вывод данных при регистрации
				String regdata = cv.getAsString("RegData");
				if (regdata != null) {
				// The pattern matches a literal backslash followed by n and replaces it with an
				// HTML line break.
				String out = regdata.replaceAll("\\\\n", "<br/>");
				edit.putString("RegData", out);
				}
				((Login) this.context).clearTransactions();

						// Preferences are committed before any navigation, so the next screen
						// reads the new values.
						edit.commit();
						// A workflow name longer than one character that is not "MainMenu"
						// (ignoring case) sends the user to RegisterAddon instead of the main
						// menu.
						if(Config.registerWorkFlow.length()>1 && !Config.registerWorkFlow.equalsIgnoreCase("MainMenu"))
						{
							Intent in = new Intent(this.context, RegisterAddon.class);
							this.context.startActivity(in);
							this.context.finish();
						}
						else
						{
							// When flag_i is set, the server's ResultStr is shown in a dialog;
							// sessionTag chooses between ShowDialog and ShowDialogIntent.
							// Otherwise it goes straight to Mainmenu.
							if(flag_i)
							{
								if(!sessionTag)
								{
								DialogView.ShowDialog(this.context, cv.getAsString("ResultStr"));	
								}
								else
								{
								DialogView.ShowDialogIntent(this.context, cv.getAsString("ResultStr"));	
								}
							}
							else
							{
							final Intent in = new Intent(this.context, Mainmenu.class);
							this.context.startActivity(in);
							this.context.finish();
							}
						}

					} else if (resultCode .equals("37"))
					{
						// For code 37, the message number is advanced and the error dialog's OK
						// opens the GetReader class, or its extended replacement, then finishes
						// this activity.
						Login.incMsgNum();
						this.context.runOnUiThread(new Runnable() {
							public void run() {
								showBasicError(context, context
										.getString(R.string.error_code)
										+ resultCode
										+ context
												.getString(R.string.error_message)
										+ cv.getAsString("ResultStr"),new Runnable (){public void run ( ){
											final Intent in = new Intent(context,AcquiringApplication.getExtendedClass(GetReader.class));
											context.startActivity(in);
											context.finish();
											
										}
									}				
								);

							}
						});
					}
					else {
						Login.incMsgNum();
						this.context.runOnUiThread(new Runnable() {
							public void run() {
								showBasicError(context, context.getString(R.string.error_code)
										+ cv.getAsString("ResultCode")
										+ context
												.getString(R.string.error_message)
										+ cv.getAsString("ResultStr")+CreateMessage.getHostError(cv, context));

							}
						});
					}
				} else {
					// A null answer is reported as error code 102 with the unknown protocol
					// message.
					this.context.runOnUiThread(new Runnable() {
						public void run() {
							showBasicError(context,
									context.getString(R.string.error_code)
											+ "102"
											+ context
													.getString(R.string.error_message)
											+ context
													.getString(R.string.unknown_protocol_error));

						}
					});
				}
			}

	}
