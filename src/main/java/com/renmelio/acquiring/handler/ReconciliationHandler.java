/*
 * Runs end-of-day reconciliation: the constructor sends the request right away, and the reply
 * decides what happens next. On result "00" it counts and sums the stored transactions by type,
 * moves the operating day forward, resets the transaction number and shows a summary dialog. On
 * "19" it resends each transaction the server lists, through DetailSyncHandler, and then starts a
 * FinalizeSyncHandler. Any other code shows the error text. Network failures resend the same
 * request body up to Config.maxReconnect times, sharing the inherited reconnects counter.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mainmenu;
import com.renmelio.acquiring.activity.Type;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.acquiring.library.login.authorization.temp.database.AccessLocalDataBase;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.gui.ReconcilationDialog;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.Util;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReconciliationHandler extends InternetReader {
	private CustomProgressDialog pd = null;
	/**
	 * Request parameters as given to the constructor; after the first request, only IMEI, OpLogin
	 * and Session are read again, by sendDetail.
	 */
	private String msgNum, Session, IMEI, OpLogin, OperDay, TransNum, tramounttime;
	/**
	 * Overwritten from each reply and passed to Config.managerVitrina.confirmPreferences, both for
	 * every reply and again with the day totals on success.
	 */
	private String resultCode;
	private String resultStr;
	private String hostResultCode;
	private String hostResultStr;
	private SharedPreferences settings = null;

	/**
	 * The context is cast to Type for getServerUrl and clearTransactions, so it must be a Type
	 * activity. The request starts before the constructor returns.
	 */
	public ReconciliationHandler(Type applicationContext, CustomProgressDialog in_pd, String msgNum, String Session, String IMEI, String OpLogin,
			String OperDay, String TransNum, String tramounttime) {
		super(applicationContext);
		pd = in_pd;
		this.msgNum = msgNum;
		this.Session = Session;
		this.IMEI = IMEI;
		this.OpLogin = OpLogin;
		this.OperDay = OperDay;
		this.TransNum = TransNum;
		this.tramounttime = tramounttime;

		settings = applicationContext.getSharedPreferences("PREFS", 0);
		if (pd != null)
			pd.show();
		doAsyncRequest(XmlManager.reconciliationPerm(msgNum, Session, IMEI, OpLogin, OperDay, TransNum, tramounttime), ((Type) applicationContext)
				.getServerUrl());
	}

	/**
	 * The empty catch covers a null or already closed progress dialog. The error uses fixed code
	 * 31, and its OK action runs showLogin.
	 */
	@Override
	public void isSessionTimeout() {
		super.isSessionTimeout();
		try {
			pd.dismiss();
		} catch (Exception e) {
		}
		showBasicError(context, context.getString(R.string.error_code) + "31" + context.getString(R.string.error_message)
				+ context.getString(R.string.unknown_session), showLogin);
	}
	
	@Override
	public void onNetworkError(IOException e) {
		super.onNetworkError(e);
		CustomLog.d("ekv_net", "network error occured");
		// Each retry resends the inherited reqbody and shows the attempt number in the progress
		// dialog, e.g. the second retry shows reconc_title, repeat_message and 2. Once the limit
		// is reached, the message number is advanced and reconnects goes back to 0, so a later
		// request gets a full set of retries.
		if (reconnects < Config.maxReconnect) {
			reconnects++;
			doAsyncRequest(reqbody, ((Type) context).getServerUrl());
			context.runOnUiThread(new Runnable() {
				public void run() {
					if (pd != null)
						pd.setMessage(context.getString(R.string.reconc_title) + context.getString(R.string.repeat_message) + reconnects);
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
					showBasicError(context, context.getString(R.string.error22));
					reconnects = 0;
				}
			});
		}
	}

	@Override
	public void requestFinished(String answer) {
		super.requestFinished(answer);
		// The session timeout from the reply extends the session before the result code is
		// checked, so this happens on every parsed reply, success or not.
		final ContentValues cv = XmlManager.parseXml(answer, "Reconciliation");
		long timeout = this.getSessionTimeout(cv);
		this.prolongSession(timeout);
		this.resultCode = cv.getAsString("ResultCode");
		this.resultStr = cv.getAsString("ResultStr");
		this.hostResultCode = cv.getAsString("HostResultCode");
		this.hostResultStr = cv.getAsString("HostResultStr");
		Config.managerVitrina.confirmPreferences(context, this.resultCode,this.resultStr,this.hostResultCode,this.hostResultStr,false);
		
		if (cv.getAsString("ResultCode").equals("00")) {

			try {
				pd.dismiss();
			} catch (Exception e) {
			}

			String preReconsMessage = context.getString(R.string.type_opday_complete) + "\n"
			+ context.getString(R.string.info_payment) + countDayBalance(1) +" "+ Config.currency.getName() + "\n"
			+ context.getString(R.string.info_cancel) + countDayBalance(3) +" "+ Config.currency.getName() + "\n";
			if(AcquiringApplication.getStringValue("reconsitationShowMoneyback").equals("true"))
			{
				preReconsMessage+=context.getString(R.string.info_moneyback ) + countDayBalance(2) +" "+ Config.currency.getName() + "\n";
			}
			// Counts and sums are taken before clearTransactions runs. The type codes pair with
			// the labels: 1 is payment, 3 is cancel and 2 is refund.
			final String paymentOpers =countDayOperations(1);
			final String paymentOpesrSumm =countDayBalance(1)  +" "+ Config.currency.getName();
			final String cancelOpers =countDayOperations(3);
			final String cancelOpersSumm =	countDayBalance(3) +" "+ Config.currency.getName();
			final String refundOpers =countDayOperations(2);
			final String refundOpersSumm =	countDayBalance(2) +" "+ Config.currency.getName();

			Config.managerVitrina.confirmPreferences(context, this.resultCode,this.resultStr,this.hostResultCode,this.hostResultStr,paymentOpesrSumm,refundOpersSumm,cancelOpersSumm,
					paymentOpers,refundOpers,cancelOpers);

			
			((Type) context).clearTransactions();

			// The next operating day is the stored one plus 1; if none is stored, the default of 1
			// makes it 2. TransNum restarts at 1, and commit writes synchronously before the
			// dialog appears.
			SharedPreferences.Editor edit2 = settings.edit();
			edit2.putInt("OperDay", settings.getInt("OperDay", 1) + 1);
			edit2.putInt("TransNum", 1);
			edit2.commit();
			((Type) context).clearTransactions();

			// The dialog is built on the UI thread. Its OK button closes the whole activity when
			// flagBack is set, and otherwise only closes the dialog.
			context.runOnUiThread(new Runnable() {
				public void run() {
					final ReconcilationDialog dialog = new ReconcilationDialog(context);
					Runnable onOk = new Runnable() {
						public void run() {

							if(((Type)context).flagBack)
							{
								context.finish ( );	
							}
							else
							{	
								dialog.dismiss();
							}
						}

					};
					dialog.setButton(onOk);
					dialog.setPayCount(context.getString(R.string.info_payment) +paymentOpers);
					dialog.setPaySumm(context.getString(R.string.info_payment_summ) +paymentOpesrSumm);
					dialog.setCancelCount(context.getString(R.string.info_cancel) +cancelOpers);
					dialog.setCancelSumm(context.getString(R.string.info_cancel_summ) +cancelOpersSumm);
					dialog.setRefundCount(context.getString(R.string.info_moneyback) +refundOpers);
					dialog.setRedundSumm(context.getString(R.string.info_moneyback_summ)+refundOpersSumm);
					dialog.show();
				}
			});

			AccessLocalDataBase.closeLocalDataBase();

		} else if (cv.getAsString("ResultCode").equals("19")) {
			String transStr = cv.getAsString("Trans");
			CustomLog.d("ekv_net", "transLog " + transStr);

			if (transStr != null && transStr.length() > 2) {
				String[] items = transStr.split("\\}\\}");
				sendDetail(items);
			} else {
				new FinalizeSyncHandler((Type) context, pd, Login.getMsgNum(), ImeiHolder.getImei(), Login.OpLogin, Login.Session, Integer
						.toString(settings.getInt("OperDay", 0)), Integer.toString(settings.getInt("TransNum", 1)));
			}

		} else {
			// Unknown result codes show the code, the message and any host error, and OK runs
			// startMain.
			context.runOnUiThread(new Runnable() {
				public void run() {
					showBasicError(context, context.getString(R.string.error_code) + cv.getAsString("ResultCode")
							+ context.getString(R.string.error_message) + cv.getAsString("ResultStr")+CreateMessage.getHostError(cv, context), startMain);
				}
			});
		}
	}

	/**
	 * Opens the Login class, or its extended replacement, with entrance set to false and request
	 * code 1, then sets the inherited flag.
	 */
	private Runnable showLogin = new Runnable() {
		public void run() {
			Intent in = new Intent(((Type) context),AcquiringApplication.getExtendedClass(Login.class));
			in.putExtra("entrance", false);
			((Type) context).startActivityForResult(in, 1);
			flag = true;
		}
	};

	/**
	 * With flagBack set, it goes to Mainmenu. Otherwise it returns result code 103 to the calling
	 * activity. Both paths finish the current activity.
	 */
	private Runnable startMain = new Runnable() {
		public void run() {
			if (((Type) context).flagBack ) 
			{
				Intent in = new Intent(context, Mainmenu.class);
				context.startActivity(in);
				context.finish();
			}
			else
			{				
				context.setResult(103);
				context.finish();
			}

		}
	};

	/**
	 * For each transaction number the server listed, this looks up the local transaction and
	 * starts a DetailSyncHandler for it. Numbers with no local match are skipped. A single
	 * FinalizeSyncHandler is started after the loop, even if nothing matched.
	 */
	public void sendDetail(String[] items) {
		SharedPreferences settings = context.getSharedPreferences(Login.PREFS, 0);

		Transaction tr = null;
		for (String trNum : items) {
			tr = findTr(trNum);
			if (tr != null) {
				CustomLog.d("ekv_net", "tr num not null trnum is " + trNum);
				String tramounttime = Login.getTramounttime();
				String locString = "";
				// Location text is "longitude latitude". The cached application coordinates come
				// first; otherwise it uses the last known fix, from GPS if GPS is enabled and from
				// the network provider if not, with six decimals. It is "unknown" when there is no
				// fix and stays empty when there is no LocationManager.
				if (AcquiringApplication.latitude != null) {
					locString = AcquiringApplication.longitude + " " + AcquiringApplication.latitude;
				} else {
					LocationManager locMan = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
					if (locMan != null) {
						String provider = "";
						if (locMan.isProviderEnabled(LocationManager.GPS_PROVIDER))
							provider = LocationManager.GPS_PROVIDER;
						else
							provider = LocationManager.NETWORK_PROVIDER;

						Location loc = locMan.getLastKnownLocation(provider);
						DecimalFormat form = new DecimalFormat("0.000000");

						if (loc != null)
							locString = form.format(loc.getLongitude()) + " " + form.format(loc.getLatitude());
						else
							locString = "unknown";
					}
				}
				// These defaults are 0 for both counters, while the FinalizeSyncHandler call below
				// uses 1 as the TransNum default.
				String OperDay = Integer.toString(settings.getInt("OperDay", 0));
				String TransNum = Integer.toString(settings.getInt("TransNum", 0));
				String trCardNumber = tr.getCardnumber();
				String trOperDayNum = tr.getOperDayNum();
				String trTransNum = tr.getTransNum();
				// The decimal point is removed, so "12.50" is sent as "1250".
				String trAmount = tr.getAmount().replace(".", "");
				String trSignEmail = tr.getSignEmail();
				// DecimalFormat uses the default locale and may write a decimal comma; this turns
				// such commas into dots.
				if (locString != null)
					locString = locString.replace(",", ".");
				String LastSuccess = Integer.toString(settings.getInt("LastSuccess", 0));
				String trTrackData = tr.getTrackData();
				String trSignPhone = tr.getSignPhone();
				String trSignPath = tr.getSignPath();
				new DetailSyncHandler((Type) context, pd, Login.getMsgNum(), IMEI, OpLogin, Session, OperDay, TransNum, trCardNumber, "", trOperDayNum,
						trTransNum, trAmount, "", trSignEmail, tramounttime, locString, LastSuccess, trTrackData, "", trSignPhone, trSignPath);
			}
		}
		new FinalizeSyncHandler((Type) context, pd, Login.getMsgNum(), ImeiHolder.getImei(), Login.OpLogin, Login.Session, Integer.toString(settings
				.getInt("OperDay", 0)), Integer.toString(settings.getInt("TransNum", 1)));
	}

	/**
	 * Loads every stored transaction and counts the successful ones of the given type, returned as
	 * a decimal string. The list stays null when AcquiringApplication.app is null.
	 */
	public String countDayOperations(int type) {

		int nbrOfTransactions = 0;
		ArrayList<Transaction> array=null;
		if(AcquiringApplication.app!=null)
		{
			DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
			array= DatabaseManager.getInstance(AcquiringApplication.app).getAllTransactions();
			DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
		}
		for (Transaction tr : array) {
			// type 5 operations are counted together with type 1
			if ((tr.getType() == type || (tr.getType() == 5 && type == 1)) && tr.isSuccessful()) {
				nbrOfTransactions++;
			}
		}
		return Integer.toString(nbrOfTransactions);
	}

	/**
	 * Sums the successful amounts of one type without floating point. Each amount has its dots and
	 * commas removed and is split by the currency exponent into whole and fraction parts, which
	 * are summed separately. With exponent 2, "10.50" and "3.75" become 10+3=13 and 50+75=125.
	 */
	public String countDayBalance(int type) {
		int amount = 0;
		int amountAdd = 0;

		int transCount = 0;

		ArrayList<Transaction> array=null;
		if(AcquiringApplication.app!=null)
		{
			DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
			array= DatabaseManager.getInstance(AcquiringApplication.app).getAllTransactions();
			DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
		}
		int exponent = Config.currency.getExponent();
		for (Transaction tr : array) {
			String dop = tr.getAmount();
			dop = dop.replace(".", "");
			dop = dop.replace(",", "");
			int tram = 0;
			int tramAdd = 0;

			String s1 = null;
			String s2 = null;
			// If an amount has fewer digits than the exponent, substring throws and the catch
			// leaves that part at 0. For example, "5" with exponent 2 adds nothing. With exponent
			// 0 the whole string is the whole part and there is no fraction.
			if (exponent > 0) {
				try {
					s1 = dop.substring(0, dop.length() - exponent);
				} catch (Exception e) {
				}
			} else {
				s1 = dop;
			}
			if (s1 != null) {
				tram = Integer.parseInt(s1);
			}
			if (exponent > 0) {
				try {
					s2 = dop.substring(dop.length() - exponent, dop.length());
				} catch (Exception e) {
				}
			} else {
				s2 = null;
			}

			if (s2 != null) {
				tramAdd = Integer.parseInt(s2);
			}

			// type 5 operations are counted together with type 1
			if ((tr.getType() == type || (tr.getType() == 5 && type == 1)) && tr.isSuccessful()) {
				transCount++;
				amount += tram;
				amountAdd += tramAdd;
			}
		}

		int transfer = 0;
		int kopeyki = 0;

		// The carry is applied only for exponents 2 and 3. Continuing the example, 125 gives a
		// transfer of 1 and a remainder of 25, so the totals become 14 and 25.
		if (amountAdd > 0)

		{
			if (exponent == 2) {
				transfer = (int) Math.floor(amountAdd / 100);
				kopeyki = amountAdd % 100;
			} else if (exponent == 3) {
				transfer = (int) Math.floor(amountAdd / 1000);
				kopeyki = amountAdd % 1000;
			}

			if (transfer > 0) {
				amount += transfer;
				amountAdd = kopeyki;
			}
		}
		String opDayBalance = "";
		// A zero fraction gives just the whole number, e.g. "14". Otherwise the result is the
		// whole number, a dot and the fraction after Util.addZeroCop.
		if (amountAdd > 0) {
			opDayBalance = amount + "." + Util.addZeroCop(Integer.toString(amountAdd));
		} else {
			opDayBalance = amount + "";
		}
		return opDayBalance;
	}

	/**
	 * Linear search over all stored transactions by exact string equality of the transaction
	 * number. It returns the first match, or null if there is none, and logs each comparison.
	 */
	public Transaction findTr(String TrNum) {
		ArrayList<Transaction> array=null;
		if(AcquiringApplication.app!=null)
		{
			DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
			array= DatabaseManager.getInstance(AcquiringApplication.app).getAllTransactions();
			DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
		}
		for (Transaction transaction : array ) {
			CustomLog.d("ekv_net", "transnum " + transaction.getTransNum());
			CustomLog.d("ekv_net", "items " + TrNum);

			if (transaction.getTransNum().equals(TrNum)) {
				return transaction;
			}
		}

		return null;
	}
}
