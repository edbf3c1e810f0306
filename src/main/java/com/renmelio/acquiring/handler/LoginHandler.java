/*
 * Opens an operator session: the constructor encodes the password, reads the app version name and
 * sends the open-session request at once. A network error retries the same body up to
 * Config.maxReconnect times. An answer whose edited result code is "00" is stored by prepareMain,
 * initializes SessionController, and then either returns data to Splash or shows an information
 * dialog and opens the main menu, possibly forcing the operating day to close. Any other code
 * shows an error dialog with the server's code and text.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mainmenu;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Splash;
import com.renmelio.acquiring.activity.Type;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.SessionController;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.core.ssl.KeyStoreInit;
import com.renmelio.acquiring.data.Param;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.acquiring.runnable.dialog.DialogView;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.EncryptUtil;
import com.renmelio.util.UtilInformationSession;

import java.io.IOException;
import java.util.ArrayList;

public class LoginHandler extends InternetReader {

	private CustomProgressDialog pd = null;
	private SharedPreferences settings = null;

	public LoginHandler(MasterForm context, CustomProgressDialog pd,
			String IMEI, String msgNum, String OpLogin, String pass, String token)
			 {
		super(context);
		this.pd = pd;
		// A null pass is sent as a null password field rather than encoded.
		String encodedPasswd = null;
		if (pass != null)
			encodedPasswd = EncryptUtil.encodeOperatorPassword(pass);
		settings = context.getSharedPreferences("PREFS", 0);
		if (pd != null)
			pd.show();
		
		// If the package lookup fails, "unknown" is sent as the version.
		String version = "unknown";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
			/* just send unknown */
		}
				
		doAsyncRequest(XmlManager.openSessionXml(IMEI, msgNum, OpLogin, encodedPasswd,
				token, version), context.getServerUrl());
	}

	@Override
	public void isSessionTimeout() {
		try {
			pd.dismiss();
		} catch (Exception e) {
		}
		showBasicError(context,
				context.getString(R.string.error_code) + "31"
						+ context.getString(R.string.error_message)
						+ context.getString(R.string.unknown_session));
	}

	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);

		CustomLog.d("ekv_net", "network error occured");

		if (reconnects < Config.maxReconnect) {
			reconnects++;
			doAsyncRequest(reqbody, context.getServerUrl());
			CustomLog.d("TOKEN", "doAsyncRequest");
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (pd != null)
						pd.setMessage(context
								.getString(R.string.open_session_request)
								+ context.getString(R.string.repeat_message)
								+ reconnects);
				}
			});
		} else {
			// Same give-up path as the license request: SSL error handling, a new message number
			// and a timeout dialog.
			KeyStoreInit.onNetWorkErrorSSL(e, context);
			Login.incMsgNum();
			context.runOnUiThread(new Runnable() {
				@Override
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
	public void requestFinished(String answer) {
		super.requestFinished(answer);
		
		// SSL finishing runs for every answer, before parsing and whatever the result code.
		KeyStoreInit.requestFinishedSSL(context);

		try {
			pd.dismiss();
		} catch (Exception e) {
		}
		reconnects = 0;
		final ContentValues cv = XmlManager.parseXml(answer, "OpenSession2");

		// Derives three flags and an edited result code from Session and ResultCode; the edited
		// code, not the raw one, decides success.
		UtilInformationSession infoSession = new UtilInformationSession(cv.getAsString("Session"), cv.getAsString("ResultCode"));
		final boolean flag_i = infoSession.getContainI1();
		final boolean flag_i2 = infoSession.getContainI2();
		final boolean sessionTag = infoSession.informationResultCode();
		String resultCode = infoSession.editResultCode();
		
		if (resultCode.equals("00")) {
			prepareMain(cv);
			
	        SessionController.getInstance().initialize(context);
	        
	        // Only "1" turns the card number check on; it is never set back to false here.
	        if (cv.get("cardNumberCheck") != null && cv.get("cardNumberCheck").equals("1"))
	        	Config.cardNumberCheck = true;

	 		// A missing "entrance" extra counts as true; false goes straight to the force-close
	 		// Type screen and finishes.
	 		if (context.getIntent().getBooleanExtra("entrance", true)) {
 				if(context instanceof Splash){
 					Splash activity = ((Splash)context);
 					// In Splash both branches call returnData; "1" also sets
 					// Splash.closeOperDayVitrina when vitrinaPay is on.
 					if (cv.getAsString("ForceCloseOperDay").equals("1")){
 						if (MasterForm.vitrinaPay)
 							Splash.closeOperDayVitrina=1;
 						activity.returnData();
 					}
 					else
 						activity.returnData();
 				}
 				else 
 				{
 					IntentInitLoad intentInitLoad = new IntentInitLoad(cv);
					// With flag_i and sessionTag, a dialog appears whose buttons continue to the
					// menu; with flag_i2 one button also sends the RDR.NCH step parameter. flag_i
					// without sessionTag shows a plain dialog and does not navigate. Without
					// flag_i the menu opens directly.
					if (flag_i) {
						
						
						if (sessionTag == true) {
							if (flag_i2) {
								DialogView.showI2Dialog(context, cv.getAsString("ResultStr"), runnableIntent(intentInitLoad, flag_i2), runnableIntent(intentInitLoad, false));
							}
							else
								DialogView.ShowDialogRunnable(context, cv.getAsString("ResultStr"), runnableIntent(intentInitLoad, flag_i2),
										context.getString(R.string.ok));
						}
						else { DialogView.ShowDialog(context, cv.getAsString("ResultStr"));

					  }
					}
	 					else {
	 						intentInitLoad.startIntentLoad();
	 						
	 					}
	                }
 					
			} else {
				CustomLog.d("ekv_net", "finish");
				startIntentForceCloseOpDay();
				context.finish();
			}
		} else {
			context.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					BasicDialog exitDialog = new BasicDialog(context);
					exitDialog.setMessage(context.getString(R.string.error_code)+cv.getAsString("ResultCode")+
							context.getString(R.string.error_message)+cv.getAsString("ResultStr")+
							CreateMessage.getHostError(cv, context));
					exitDialog.setButtonText(context.getString(R.string.ok)); 
					exitDialog.show();
				}
			});
		}
	}

	private void prepareMain(ContentValues cv) {
		// When exactly one reader is listed, its type code (parsed as an int) and its name become
		// the defaults; otherwise the earlier values stay.
		if (XmlManager.readers != null) {
			Config.readers = XmlManager.readers;
			if (Config.readers != null && Config.readers.size() == 1) {
				Config.readerType = Integer.parseInt(Config.readers.get(0)
						.getReaderType().getCode());
				Config.readerNumber = Config.readers.get(0).getReaderName();
			}
		}

		int timeout = 0;
		// getAsInteger returns null when SessionTimeout is absent, and unboxing it throws the
		// caught NullPointerException, so timeout stays 0 and Login.sess_length is unchanged.
		try {
			timeout = cv.getAsInteger("SessionTimeout");
			Login.sess_length = timeout;
		} catch (NullPointerException ne) {

		}

		int operDay;
		SharedPreferences.Editor edit = settings.edit();
		if (cv.getAsString("OperDayNum") != null) {

			operDay = cv.getAsInteger("OperDayNum");

			edit.putInt("OperDay", operDay);
		}
		int transNum = 0;
		if (cv.getAsString("TransNum") != null) {
			try {
				transNum = cv.getAsInteger("TransNum");
			} catch (Exception e) {
			}
			// Both branches store the server's number plus one as TransNum; LastSuccess keeps its
			// stored value. Example: server 7 with stored 7 gives LastSuccess 7 and TransNum 8;
			// stored 5 gives LastSuccess 5 and TransNum 8. An unparsable TransNum leaves 0, giving
			// TransNum 1.
			int lastSuccess = settings.getInt("LastSuccess", 0);
			if (transNum - lastSuccess == 0) {
				edit.putInt("LastSuccess", transNum);
				transNum = transNum + 1;
				edit.putInt("TransNum", transNum);
			} else {

				edit.putInt("LastSuccess", lastSuccess);
				transNum = transNum + 1;
				edit.putInt("TransNum", transNum);
			}
		}
		// commit writes all the edits above at once and synchronously.
		edit.commit();
		Login.Session = cv.getAsString("Session");

		// The end time is now plus timeout seconds in milliseconds, so a timeout of 0 makes the
		// session end immediately.
		Login.sess_end = System.currentTimeMillis() + timeout * 1000;
		CustomLog.d("ekv_net", "flag is " + flag);
	}
	
	public class IntentInitLoad {
		
		public IntentInitLoad(ContentValues cv) {
			this.cv = cv;
		}

		
		
		ContentValues cv = null;
		
		public void startIntentLoad() {
			// "1" starts Mainmenu and then the Type screen with ForceClose, so the force-close
			// screen opens after the menu.
			if (cv.getAsString("ForceCloseOperDay").equals("1")){
					CustomLog.d("ekv_net", cv.getAsString("ForceCloseOperDay"));
					if (MasterForm.vitrinaPay)
						Splash.closeOperDayVitrina=1;
					Intent intentMenu = new Intent(context, Mainmenu.class);
					context.startActivity(intentMenu);
					startIntentForceCloseOpDay();
					context.finish();
				}
				else {
					Intent intent = new Intent(context, Mainmenu.class);
					context.startActivity(intent);
					context.finish();
				}			
		}
	}
	
	public Runnable runnableIntent(IntentInitLoad intentInitLoad, boolean flag_i2){
		return 	new Runnable(){
		public void run(){
			// When flag_i2 is true, step parameter RDR.NCH=1 is handed to a new
			// SetStepParamsHandler, and the menu opens right after the handler is created.
			if (flag_i2) {
				ArrayList<Param> params = new ArrayList<Param>();
				Param num = new Param();
				num.setName("RDR.NCH");
				num.setValue("1");
				params.add(num);
				new SetStepParamsHandler(context, pd,
						Login.getMsgNum(), 
						null, ImeiHolder.getImei(), Login.Session, null, "None",
						null, null, params, flag_i2);
				}
			intentInitLoad.startIntentLoad();
		}
	};
	}


	public void startIntentForceCloseOpDay() {
		// Opens the Type screen with ForceClose set to 1; callers finish the current activity
		// themselves where needed.
		Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Type.class));
		intent.putExtra("ForceClose", 1);
		context.startActivity(intent);		
	}
}
