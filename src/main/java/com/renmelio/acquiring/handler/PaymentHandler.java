/*
 * Sends a card or cash payment request to the acquiring server, keeps a local transaction row in
 * step with the reply, and reports the outcome to the card reader and the screens. Each
 * constructor saves or updates a Transaction row, adjusts the stored TransNum counter and posts an
 * XML request through the inherited doAsyncRequest. The reply comes back in requestFinished,
 * network failures in onNetworkError and an expired session in isSessionTimeout. These callbacks
 * share the static transaction, Mannual.map, the SharedPreferences file "PREFS" and the inherited
 * reconnects counter. On success the map ends up in the Sign or Result activity; on failure the
 * row is deleted and an error dialog runs a follow-up Runnable.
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
import com.renmelio.acquiring.activity.Result;
import com.renmelio.acquiring.activity.Sign;
import com.renmelio.acquiring.activity.SumParam;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.acquiring.vitrina.ManagerVitrina;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.Printer;
import com.renmelio.interfaces.check.ManagerStartActivity;
import com.renmelio.interfaces.spire.SpireControllerPrototype;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.CardMethodUtil;
import com.renmelio.util.Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ru.fenvavo.util.spirelib.api.dto.GoOnlineData;
import ru.fenvavo.util.spirelib.api.enums.SpireIccGoOnlineResult;
import ru.fenvavo.util.spirelib.api.enums.SpireIccIssuerResponse;
import ru.fenvavo.util.spirelib.api.enums.SpireSwipedTransactionResult;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class PaymentHandler extends InternetReader
{
	/**
	 * Static, so it holds the most recent payment of any instance; both constructors also copy it
	 * into Mannual.transaction, and the first into Config.transaction.
	 */
	public static Transaction transaction = null;
	
	/**
	 * May be null; every dismiss below is wrapped in a try that ignores the exception for that
	 * reason.
	 */
	private CustomProgressDialog pd = null;
	private SharedPreferences settings = null;
	/**
	 * Empty unless the constructor map carries a "TypeCard" entry.
	 */
	private String typeCard = "";
	/**
	 * Raw track data; requestFinished copies it into Mannual.map, and onNetworkError passes it to
	 * the reversal request.
	 */
	private String data = null;
	private String owner;
	private String cardNumber;
	private String trackLen;
	private String ksn;
	private String expDate;
	/**
	 * True only when the second constructor is called with printAreNot == 1; it stops failure
	 * paths from deleting a row that already existed before this request.
	 */
	private boolean reprint = false;
	
	/**
	 * Root element name handed to XmlManager.parseXml for the reply; the cash constructor replaces
	 * it with its element argument.
	 */
	public String rootElement = "Payment";

	/**
	 * Card payment path: records a pending type 1 transaction, advances TransNum and sends the
	 * payment XML to the server.
	 */
	public PaymentHandler(Mannual context, CustomProgressDialog pd, final String
			msgNum, String IMEI, String OpLogin, String Session, final String
			OperDay, String TransNum, String summ, final String data, final String
			TrackLen, final String KSN, String cardNumber, String tramounttime, String
			locString, String LastSuccess, String mapHolder, String
			screenHolder, String expDate, String cnum, String tlv, String
			pinBlock, HashMap<String, String> map)
	{
		super(context);
		this.pd = pd;
		owner = mapHolder;
		this.data = data;
		// The field is stored before the 'x' to '*' replacement below, so onNetworkError and
		// requestFinished use the unmasked value while only the request gets the masked one.
		this.cardNumber = cardNumber;
		this.trackLen = TrackLen;
		ksn = KSN;
		this.expDate = expDate;
		
		if (map.get("TypeCard") != null)
			typeCard = map.get("TypeCard");
		
		// Kept in the field because requestFinished writes merchant data and LastSuccess through
		// it after this constructor returns.
		settings = context.getSharedPreferences("PREFS", MasterForm.MODE_PRIVATE);

		if(pd != null)
		{
			if(!pd.isShowing())
				pd.show();
		}

		// Removes the decimal point, so "12.50" is sent as "1250".
		if (summ != null)
			summ = summ.replace(".", "");
		
		if (cardNumber != null)
			cardNumber = cardNumber.replace('x', '*');
		
		// Swaps a comma decimal separator for a dot, so "55,75" becomes "55.75".
		if (locString != null)
			locString = locString.replace(",", ".");
		
		// save data about pending transaction
		Calendar cal = Calendar.getInstance();
		// Card number and sum come from Mannual.map, not from the parameters; OperDay and TransNum
		// are read from preferences before the increment below, so the row keeps the old number.
		transaction = new Transaction(1, cal.getTimeInMillis(),
				Mannual.map.get("cardNumber"), Mannual.map.get("summ"), 0,
				Integer.toString(settings.getInt("OperDay", 0)),
				Integer.toString(settings.getInt("TransNum", 0)), Login.OpLogin);
		transaction.setReturned(false);
		transaction.setSuccessful(false);
		transaction.setCurrencyCode(Config.currency.getCode());
		transaction.setCurrencyName(Config.currency.getName());
		transaction.setOwner(owner);
		transaction.setTypeCard(typeCard);
		transaction.setExpDate(expDate);
		Config.transaction = transaction;
		ArrayList<Transaction> transactions = null;
		
		// Without the application instance nothing is saved and transactions stays null.
		if (AcquiringApplication.app != null)
		{
			DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
			DatabaseManager.getInstance(AcquiringApplication.app).addTransaction(transaction);
			transactions = DatabaseManager.getInstance(AcquiringApplication.app).getAllTransactions();
			DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
		}
		
		// Shadows the field but reads the same "PREFS" file.
		SharedPreferences settings = context.getSharedPreferences("PREFS", MasterForm.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		// Advances the counter after the row is saved: a stored 7 gives the row "7" and leaves 8
		// in preferences, which requestFinished later turns back into LastSuccess 7.
		int tr = settings.getInt("TransNum", 0) + 1;
		edit.putInt("TransNum", tr);
		edit.commit();
		
		Mannual.transaction = transaction;
		// Index of the last row in the list read back above, which is loaded only when
		// AcquiringApplication.app is set.
		Mannual.savedPosition = transactions.size() - 1;
		
		String versionFW = Util.loadVersionFW(context);
		
		Config.managerVitrina.fillData(cardNumber, TransNum, OperDay);
		
		// Becomes "true" when the sync timeout check passes for Config.showSign, otherwise null.
		String s1 = Config.managerTimer.getSyncTimeOut(Config.showSign) ? "true" : null;	
		
		String cardMethod = new CardMethodUtil(Config.controller).createCardMethod();
		String nfc_cvmr = null;
		if ((map != null) && (map.get("NFC_CVMR") != null))
			nfc_cvmr = map.get("NFC_CVMR");
		// The finished XML is sent to the context's server URL; its result arrives in
		// requestFinished or onNetworkError.
		doAsyncRequest(XmlManager.paymentXml(msgNum,IMEI,OpLogin,Session,
				OperDay,TransNum,summ,data,TrackLen,KSN,cardNumber,tramounttime,
				locString,LastSuccess,mapHolder,screenHolder,expDate,cnum,tlv,pinBlock,
				versionFW, s1, cardMethod, nfc_cvmr), context.getServerUrl());
	}

	/**
	 * Cash path, or a reprint of an existing row when printAreNot is 1; it records the row and
	 * sends the cash confirmation XML built from element.
	 */
	public PaymentHandler(Transaction tr_p, Printer printer, MasterForm context, CustomProgressDialog pd, final String
			msgNum, String Session, String IMEI, String OpLogin, final String
			OperDay, int LastSuccess, long summa, String summaPoint, final int printAreNot, boolean cash, String element, String locString)
	{
		super(context);
		this.rootElement = element;
		this.pd = pd;
		settings = context.getSharedPreferences("PREFS", MasterForm.MODE_PRIVATE);
		SharedPreferences.Editor edit;
		
		String codeVal = null;
		Calendar cal = Calendar.getInstance();
		// Opens the database once here; it stays open through the add or update below and is
		// closed after both branches.
		if (AcquiringApplication.app != null)
			DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
		// A reprint reuses the caller's row and marks it, so failure paths will not delete it.
		if (printAreNot == 1)
		{
			transaction = tr_p;
			reprint = true;
			transaction.setPrint(printAreNot);
		}
		else
		{
			// A new cash payment is type 5 and marked successful before any reply, using
			// LastSuccess as its transaction number.
			transaction = new Transaction(5, cal.getTimeInMillis(), "", summaPoint, 0,
					Integer.toString(settings.getInt("OperDay", 0)), Integer.toString(LastSuccess), Login.OpLogin);
			transaction.setReturned(false);
			transaction.setSuccessful(true);
			transaction.setCurrencyCode(Config.currency.getCode());
			transaction.setCurrencyName(Config.currency.getName());	
			transaction.setPrint(printAreNot);
			
			// codeVal stays null on a reprint, so only new cash payments send a currency code.
			codeVal = Config.currency.getCode();
			// A four character code loses its first character, for example "1234" becomes "234";
			// other lengths pass unchanged.
			if((codeVal != null) && (codeVal.length() == 4))
			{
				codeVal = codeVal.substring(1, codeVal.length());
			}
		}
		ArrayList<Transaction> transactions = null;		
			
		transaction.setPrint(printAreNot);
		// Copies the fiscal printer's serial number, document number, INN and check number onto
		// the row when a printer is given.
		if(printer != null)
		{
			transaction.setPDPrint(printer.getPrinter().get_SerialNumber());
			transaction.setDocNumberPrint(Integer.toString(printer.getPrinter().get_DocNumber()));
			transaction.setINNPrint(printer.getPrinter().get_INN());
			transaction.setCheckNumberPrint(Integer.toString(printer.getPrinter().get_CheckNumber()));
		}
		// New rows are inserted and also published through Config.transaction; reprints update the
		// existing row in place.
		if (printAreNot == 0)
		{
			if (AcquiringApplication.app != null)
			{	
				Config.transaction = transaction;
				DatabaseManager.getInstance(AcquiringApplication.app).addTransaction(transaction);
				transactions = DatabaseManager.getInstance(AcquiringApplication.app).getAllTransactions();
			}		
		}
		else
		{				
			if (AcquiringApplication.app != null)
			{
				DatabaseManager.getInstance(AcquiringApplication.app).updateTransaction(transaction);
				transactions = DatabaseManager.getInstance(AcquiringApplication.app).getAllTransactions();
			}			
		}
		if (AcquiringApplication.app != null)
			DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
		
		// As in the first constructor, savedPosition needs the list read above, which exists only
		// when the application instance is set.
		Mannual.transaction = transaction;
		Mannual.savedPosition = transactions.size() - 1;
		edit = settings.edit();
		int tr;
		// Only a new payment advances TransNum; a reprint writes the same value back.
		if (printAreNot == 0)
		{
			tr = settings.getInt("TransNum", 0) + 1;
		}
		else
		{
			tr = settings.getInt("TransNum", 0);
		}
		edit.putInt("TransNum", tr);
		edit.commit();
		
		// Request timestamp in the pattern day-month-year, dot, hour-minute-second.
		SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yy.HH-mm-ss");
		final String tramounttime = sdf2.format(new Date());

		Config.managerVitrina.fillData("", String.valueOf(LastSuccess), OperDay);
		// The fifth flag is always true here; codeVal is null for reprints.
		doAsyncRequest(XmlManager.confirmPaymentCash(element, msgNum,IMEI,OpLogin,Session,
		OperDay,LastSuccess, summa, true, tramounttime, codeVal, locString), context.getServerUrl());
	}
	
	/**
	 * Shows error code 31 for an unknown session; closing the dialog runs showLogin, which removes
	 * the pending row and reopens Login.
	 */
	@Override
	public void isSessionTimeout()
	{
		super.isSessionTimeout();
		try
		{
			pd.dismiss();
		}
		catch (Exception e) { }
		showBasicError(context, context.getString(R.string.error_code)+
				"31"+context.getString(R.string.error_message)+context.getString(R.string.unknown_session),
				showLogin);				
	}
	
	@Override
	public void onNetworkError(IOException e)
	{
		super.onNetworkError(e);
		CustomLog.d("ekv_net","network error occured");
		// Retries until reconnects reaches Config.maxReconnect; with a limit of 3 the request is
		// sent up to four times in all.
		if (reconnects < Config.maxReconnect)
		{
			reconnects++;
			WaitAndRun waitAndRun = new WaitAndRun();
			// From Honeycomb on, plain execute runs AsyncTasks one after another, so the thread
			// pool keeps the 15 second wait from queueing behind other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				waitAndRun.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				waitAndRun.execute();
		}
		else
		{
			// After the last retry, the card details are rebuilt into the map format used by the
			// reversal request.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("trackData", data);
			map.put("trackLen", trackLen);
			map.put("KSN", ksn);
			map.put("CardNumber", cardNumber);
			map.put("Owner", owner);
			// Expects expDate as "MM?YY": "12/27" gives Month "12" and Year "27"; shorter values
			// send empty fields.
			if (expDate != null && expDate.length() > 4)
			{
				map.put("Month", expDate.substring(0, 2));
				map.put("Year", expDate.substring(3, 5));
			}
			else
			{
				map.put("Month", "");
				map.put("Year", "");
			}
			
			// Only the manual-entry screen can send a reversal. Other contexts just drop the row,
			// unless it is a reprint.
			if (context instanceof Mannual)
				((Mannual) context).sendReverseRequest(map);
			
			// The message number is advanced even when no reversal was sent.
			Login.incMsgNum();

			DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
			if (!reprint)
				DatabaseManager.getInstance(AcquiringApplication.app).deleteTransaction(transaction);
			DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();			
			
			// Cash payments (type 5) have no card in the reader; card payments tell the Spire
			// reader the transaction failed, as a decline for a swipe or as unable to go online
			// for chip and contactless.
			if (transaction.getType() != 5
					&& Config.controller.controllerPrototype instanceof SpireControllerPrototype)
			{
				SpireControllerPrototype spireController = (SpireControllerPrototype) Config.controller.controllerPrototype;
				
				if (spireController.getInteractionType() == CardInteractionType.SWIPED)
					spireController.completeSwipedTransaction(SpireSwipedTransactionResult.DECLINED);
				else if (spireController.getInteractionType() == CardInteractionType.ICC
					|| spireController.getInteractionType() == CardInteractionType.CONTACTLESS)
				{
					GoOnlineData data = new GoOnlineData.Builder()
						.goOnlineResult(SpireIccGoOnlineResult.UNABLE_TO_GO_ONLINE)
						.build();
					spireController.sendOnlineResult(data);
				}
			}
			
			// The dialog is shown on the UI thread because this callback may run elsewhere;
			// reconnects is reset so the next payment starts from zero.
			context.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						pd.dismiss();
					}
					catch (Exception e) { }
					showBasicError(context, context.getString(R.string.returned_by_timeout), MasterForm.gotoType);
					reconnects = 0;
				}
			});
		}
	}
	
	/**
	 * Handles the server reply: updates the row and preferences, informs the reader, then opens
	 * the next screen or an error dialog.
	 */
	@Override
	public void requestFinished(final String answer)
	{
		super.requestFinished(answer);
		try
		{
			pd.dismiss();
		}
		catch (Exception e) { }
		// A reply ends the retry cycle, so the next network error starts counting again.
		reconnects = 0;
		
		final ContentValues cv = XmlManager.parseXml(answer, rootElement);

		// The reply carries the session lifetime; prolonging it here keeps later requests from
		// hitting isSessionTimeout.
		long timeout = getSessionTimeout(cv);
		
		prolongSession(timeout);
		
		if (this.data != null)
		  Mannual.map.put("TrackData", this.data);
		
		Config.managerVitrina.confirmPreferences(context, cv.getAsString("ResultCode"), cv.getAsString("ResultStr"),
	    			cv.getAsString("HostResultCode"), cv.getAsString("HostResultStr"), true);

		try
		{
			SharedPreferences.Editor edit = settings.edit();
			// The row is marked successful here only when no signature step is pending; with
			// Config.showSign set it stays unsuccessful at this point.
			if ("00".equals(cv.getAsString("ResultCode")) && !Config.showSign)
			{ 
				ManagerVitrina.saveStatusTransactionSuccess(context);
				
				transaction.setSuccessful(true);
				transaction.setReturned(true);
				if (AcquiringApplication.app != null)
				{
					DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
					DatabaseManager.getInstance(AcquiringApplication.app).updateTransaction(transaction);
					DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
				}		
				
				// TransNum was already advanced for this payment, so one is subtracted: 8 gives
				// LastSuccess 7, while 1 stays 1.
				int lastSuccess = settings.getInt("TransNum", 0);
				if (lastSuccess > 1)
					lastSuccess--;
				SharedPreferences.Editor edit_old = settings.edit();
			    edit_old.putInt("LastSuccess", lastSuccess);
			    edit_old.commit();
			}
			// Copies reply fields into Mannual.map for the Sign or Result screen and merchant
			// details into preferences; the editor is committed once after all of them.
			if (cv != null)
			{
				if (Mannual.map != null)
				{
					String TerminalName;
					Mannual.map.put("ResultCode", cv.getAsString("ResultCode"));
					Mannual.map.put("ResultStr", cv.getAsString("ResultStr"));
					Mannual.map.put("AuthCode", cv.getAsString("AuthCode"));
					Mannual.map.put("TransServerTime", cv.getAsString("TransServerTime"));
					Mannual.map.put("TransGeoLocation", cv.getAsString("TransGeoLocation"));
					Mannual.map.put("CardNumber", cardNumber);
					Mannual.map.put("ExpDate", expDate);
					Mannual.map.put("Data", data);
					Mannual.map.put("TrackLen", trackLen);
					Mannual.map.put("KSN", ksn);
					
					// TerminalName is reused as a scratch variable for all the merchant fields
					// below.
					TerminalName = cv.getAsString("TerminalName");
					if (TerminalName != null)
					{
						edit.putString("TerminalName", TerminalName);
						Mannual.map.put("TerminalName", TerminalName);
					}
					
					String value = cv.getAsString("TypeCard");
					CustomLog.d("2","typeCard: " + value);
					if (value != null && value.length() > 0)
					{
						Mannual.map.put("TypeCard", value);
					}
					
					value = cv.getAsString("AppId");
					if (value != null && value.length() > 0)
					{
						Mannual.map.put("AppId", value);
					}
					
					value = cv.getAsString("AppLabel");
					if (value != null && value.length() > 0)
					{
						Mannual.map.put("AppLabel", value);
					}
					
					TerminalName = cv.getAsString("MerchantJName");
					if (TerminalName != null)
					{
						edit.putString("MerchantJName", TerminalName);
					}
					
					TerminalName = cv.getAsString("MerchantName");
					if (TerminalName != null)
					{
						edit.putString("MerchantName", TerminalName);
					}
					
					TerminalName = cv.getAsString("MerchantAddress");
					if (TerminalName != null)
					{
						edit.putString("MerchantAddress", TerminalName);
					}
					
					TerminalName = cv.getAsString("MerchantPhone");
					if (TerminalName != null)
					{
						edit.putString("MerchantPhone", TerminalName);
						Mannual.map.put("MerchantPhone", TerminalName);
					}
					
					TerminalName = cv.getAsString("MerchantWeb");
					if (TerminalName != null)
					{
						edit.putString("MerchantWeb", TerminalName);
						Mannual.map.put("MerchantWeb", TerminalName);
					}
					
					TerminalName = cv.getAsString("MerchantID");
					if (TerminalName != null)
					{
						edit.putString("MerchantID", TerminalName);
					}
					
					TerminalName = cv.getAsString("TerminalID");
					if (TerminalName != null)
					{
						edit.putString("TerminalID", TerminalName);
						Mannual.map.put("TerminalID", TerminalName);
					}
					
					String TerminalName1 = cv.getAsString("RegData");
					if (TerminalName1 != null)
					{
						// Turns each literal backslash followed by n in the reply into an HTML
						// line break before it is stored.
						String out = TerminalName1.replaceAll("\\\\n", "<br/>");			
						
						edit.putString("RegData", out);
					}
					
					String temp = cv.getAsString("HostResultCode");
					if (temp != null)
					{
						Mannual.map.put("HostResultCode", temp);
					}
					
					temp = cv.getAsString("RRN");
					if (temp != null)
					{
						Mannual.map.put("RRN", temp);
					}
				}
			}			
			edit.commit();
			
			// Approved reply, checked again regardless of showSign, so a signature flow still
			// reaches the Spire reader and the Sign screen.
			if ("00".equals(cv.getAsString("ResultCode")))
			{ 
				if (transaction.getType() != 5)
				{
					final ContentValues cvs = cv;
					
					// Spire readers get the issuer data; auto reversal is switched on before the
					// reader is told of the approval.
					if (Config.controller.controllerPrototype instanceof SpireControllerPrototype)
					{
						Config.controller.setMakeAutoReversal(true);
						
						final SpireControllerPrototype spireController = (SpireControllerPrototype) Config.controller.controllerPrototype;
						// Default response code when the reply has no usable TLV; "ff" or an empty
						// TLV means none was sent.
						String issuerAuthorizationResponseCode = "00";
						String issuerAuthenticationData = "";
						String issuerScript = "";
						String tlv = cvs.getAsString("TLV");
						if ((tlv != null) && (tlv.length() > 0) && (!"ff".equalsIgnoreCase(tlv)))
						{
							Map<String, String> outTags = TagUtils.parseTags(tlv);
							
							String temp1 = outTags.get(BaseEmvTag.AuthorizationResponseCode.getTagNumber());
							if (temp1 != null)
							{
								issuerAuthorizationResponseCode = outTags.get(BaseEmvTag.AuthorizationResponseCode.getTagNumber());
								// A code longer than two characters is read as hex bytes in ASCII,
								// so "3030" becomes "00".
								if (issuerAuthorizationResponseCode.length() > 2)
									issuerAuthorizationResponseCode = new String(sasc.util.Util.fromHexString(issuerAuthorizationResponseCode), "us-ascii");
							}
							
							String temp2 = outTags.get(BaseEmvTag.IssuerAuthenticationData.getTagNumber());
							if (temp2 != null)
								issuerAuthenticationData = outTags.get(BaseEmvTag.IssuerAuthenticationData.getTagNumber());
							// Each issuer script tag found is re-encoded as TLV and appended in
							// order, script 1 before script 2.
							String temp3 = outTags.get(BaseEmvTag.IssuerScript1.getTagNumber());
							if (temp3 != null)
								issuerScript += TagUtils.buildTLVForTag(BaseEmvTag.IssuerScript1.getTagNumber(), temp3);
							String temp4 = outTags.get(BaseEmvTag.IssuerScript2.getTagNumber());
							if (temp4 != null)
								issuerScript += TagUtils.buildTLVForTag(BaseEmvTag.IssuerScript2.getTagNumber(), temp4);
						}

						// Only a connected reader can receive the result; a swipe that still needs
						// a signature is not completed here.
						if (Config.controller.isConnected())
						{
							if (spireController.getInteractionType() == CardInteractionType.ICC
									|| spireController.getInteractionType() == CardInteractionType.CONTACTLESS)
							{
								GoOnlineData data = new GoOnlineData.Builder()
										.goOnlineResult(SpireIccGoOnlineResult.AUTHORIZATION_SUCCESS)
										.issuerResponse(SpireIccIssuerResponse.APPROVED)
										.issuerAuthorizationResponseCode(issuerAuthorizationResponseCode)
										.issuerAuthenticationData(issuerAuthenticationData)
										.issuerScript(issuerScript)
										.build();
								spireController.sendOnlineResult(data);
							}
							else if ((spireController.getInteractionType() == CardInteractionType.SWIPED) && (!Config.showSign))
								spireController.completeSwipedTransaction(SpireSwipedTransactionResult.APPROVED);
							
							// Screen choice on the UI handler: Mannual opens Sign except for chip
							// cards, SumParam opens Result with its amounts, and other contexts
							// open Sign only when the map is still present and this is not a cash
							// payment on Result.
							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										pd.dismiss();
									} catch (Exception e) 
									{	}

									if (context instanceof Mannual)
									{
										if (spireController.getInteractionType() != CardInteractionType.ICC)
											goToSign.run();
									}
									else if (context instanceof SumParam)
									{
										Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Result.class));
										intent.putExtra("com.renmelio.acquiring.activity.Reader.type", SumParam.type);
										intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", SumParam.rub);
										intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop", SumParam.cop);
										context.startActivityForResult(intent, 1);
									}
									else if (!(context instanceof Result && transaction.getType() == 5)
											&& Mannual.map != null)
										showSign.run();
								}
							});
						}
						else
						{
							// With the reader disconnected, non-chip payments continue to the same
							// screens, while an approved chip payment on Mannual is reversed
							// instead.
							if (spireController.getInteractionType() != CardInteractionType.ICC)
							{
								handler.post(new Runnable()
								{
									@Override
									public void run()
									{
										try
										{
											pd.dismiss();
										} catch (Exception e)
										{
										}

										if (context instanceof Mannual)
											goToSign.run();
										else if (context instanceof SumParam)
										{
											Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Result.class));
											intent.putExtra("com.renmelio.acquiring.activity.Reader.type", SumParam.type);
											intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", SumParam.rub);
											intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop", SumParam.cop);
											context.startActivityForResult(intent, 1);
										}
										else if (!(context instanceof Result && transaction.getType() == 5)
												&& Mannual.map != null)
											showSign.run();
									}
								});	
							}
							else if (context instanceof Mannual)
							{
								// Shows the reversal progress message on the UI thread before the
								// reversal request is sent.
								context.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										try
										{
											((Mannual) context).pd.setMessage(context.getString(R.string.return_transaction));
											((Mannual) context).pd.show();
										} catch (Exception e) { }
									}
								});
								
								((Mannual) context).sendReverseRequest(Mannual.map);
							}
						}
					}
					else
					{
						// Non-Spire readers get no result call and go straight to the same screen
						// choice, with goToSign in place of showSign for the last case.
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									pd.dismiss();
								} catch (Exception e) { }
								
								String pn = context.getPackageName();
								
								if (context instanceof Mannual)
									goToSign.run();
								else if (context instanceof SumParam)
								{
									Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Result.class));
									intent.putExtra("com.renmelio.acquiring.activity.Reader.type", SumParam.type);
									intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", SumParam.rub);
									intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop", SumParam.cop);
									context.startActivityForResult(intent, 1);
								}
								else if (!(context instanceof Result && transaction.getType() == 5)
										&& Mannual.map != null)
									goToSign.run();
							}
						});
					}	
				}
				else
				{
					// Approved cash payment: no reader interaction, only the screen choice.
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								pd.dismiss();
							} catch (Exception e) 
							{	}
							
							String pn = context.getPackageName();
							
							if (context instanceof Mannual)
								goToSign.run();
							else if (context instanceof SumParam)
							{
								Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Result.class));
								intent.putExtra("com.renmelio.acquiring.activity.Reader.type", SumParam.type);
								intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", SumParam.rub);
								intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop", SumParam.cop);
								context.startActivityForResult(intent, 1);
							}
							else if (!(context instanceof Result && transaction.getType() == 5)
									&& Mannual.map != null)
								goToSign.run();
						}
					});
				}
			}
			else
			{
				// A declined payment removes its pending row, unless it is a reprint, before the
				// error is shown.
				DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
				if (!reprint)
					DatabaseManager.getInstance(AcquiringApplication.app).deleteTransaction(transaction);
				DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
				
				// Card payments tell the reader about the decline; chip and contactless send the
				// issuer data parsed as in the approval path.
				if (Config.controller.controllerPrototype instanceof SpireControllerPrototype)
				{
					if (transaction.getType() != 5)
					{
						SpireControllerPrototype spireController = (SpireControllerPrototype) Config.controller.controllerPrototype;
						if (spireController.getInteractionType() == CardInteractionType.SWIPED)
							spireController.completeSwipedTransaction(SpireSwipedTransactionResult.DECLINED);
						else if (spireController.getInteractionType() == CardInteractionType.ICC
								|| spireController.getInteractionType() == CardInteractionType.CONTACTLESS)
						{
							// Default decline code when the TLV carries no authorization response
							// code.
							String issuerAuthorizationResponseCode = "12";
							String issuerAuthenticationData = "";
							String issuerScript = "";
							String tlv = cv.getAsString("TLV");
							if ((tlv != null) && (tlv.length() > 0) && (!"ff".equalsIgnoreCase(tlv)))
							{
								Map<String, String> outTags = TagUtils.parseTags(tlv);
								
								String temp1 = outTags.get(BaseEmvTag.AuthorizationResponseCode.getTagNumber());
								if (temp1 != null)
								{
									issuerAuthorizationResponseCode = outTags.get(BaseEmvTag.AuthorizationResponseCode.getTagNumber());
									if (issuerAuthorizationResponseCode.length() > 2)
										issuerAuthorizationResponseCode = new String(sasc.util.Util.fromHexString(issuerAuthorizationResponseCode), "us-ascii");
								}
								
								String temp2 = outTags.get(BaseEmvTag.IssuerAuthenticationData.getTagNumber());
								if (temp2 != null)
									issuerAuthenticationData = outTags.get(BaseEmvTag.IssuerAuthenticationData.getTagNumber());
								String temp3 = outTags.get(BaseEmvTag.IssuerScript1.getTagNumber());
								if (temp3 != null)
									issuerScript += TagUtils.buildTLVForTag(BaseEmvTag.IssuerScript1.getTagNumber(), temp3);
								String temp4 = outTags.get(BaseEmvTag.IssuerScript2.getTagNumber());
								if (temp4 != null)
									issuerScript += TagUtils.buildTLVForTag(BaseEmvTag.IssuerScript2.getTagNumber(), temp4);
							}

							GoOnlineData data = new GoOnlineData.Builder()
									.goOnlineResult(SpireIccGoOnlineResult.UNABLE_TO_GO_ONLINE)
									.issuerResponse(SpireIccIssuerResponse.DECLINED)
									.issuerAuthorizationResponseCode(issuerAuthorizationResponseCode)
									.issuerAuthenticationData(issuerAuthenticationData)
									.issuerScript(issuerScript)
									.build();
							spireController.sendOnlineResult(data);
						}
					}
				}

				Runnable runnable = null;
				String s = null;
				
				// Host code "123" restarts on the contact interface; result code "11" opens the
				// check screen before finishing; any other decline just finishes. Cash payments
				// always take the last branch.
				if (transaction.getType() != 5 && "123".equals(cv.getAsString("HostResultCode")))
				{
					runnable = new RestartTransactionImpl();
					s = context.getString(R.string.contactless_interface_error);
				}
				else if (transaction.getType() != 5 && "11".equals(cv.getAsString("ResultCode")))
				{
					ShowReaderImpl showReaderImpl = new ShowReaderImpl();
					showReaderImpl.setShowCheck(true);
					runnable = showReaderImpl;
					s = context.getString(R.string.error_code) + cv.getAsString("ResultCode")
					+ context.getString(R.string.error_message) + cv.getAsString("ResultStr") + CreateMessage.getHostError(cv, context) + CreateMessage.createApplicationLabel(context, cv.getAsString("AppLabel"));
				}
				else
				{
					ShowReaderImpl showReaderImpl = new ShowReaderImpl();
					showReaderImpl.setShowCheck(false);
					runnable = showReaderImpl;
					s = context.getString(R.string.error_code) + cv.getAsString("ResultCode")
					+ context.getString(R.string.error_message) + cv.getAsString("ResultStr") + CreateMessage.getHostError(cv, context) + CreateMessage.createApplicationLabel(context, cv.getAsString("AppLabel"));
				}
				
				// Copied into final locals so the posted Runnable can capture them.
				final String s1 = s;
				final Runnable runnable1 = runnable;
				
				// Any exception from the whole reply handling is swallowed by the catch below, so
				// no error dialog appears in that case.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						showBasicError(context, s1, runnable1);
					}
				});
			}
		}
		catch (Exception e)
		{	}
	}
	
	/**
	 * Runs after the session error: removes the pending row, then opens Login with "entrance"
	 * false and sets the inherited flag.
	 */
	private Runnable showLogin = new Runnable()
	{
		@Override
		public void run()
		{
			if (AcquiringApplication.app != null)
			{
				DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
				DatabaseManager.getInstance(AcquiringApplication.app).deleteTransaction(transaction);
				DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
			}
			
			Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Login.class));
			intent.putExtra("entrance", false);
			context.startActivityForResult(intent, 1);
			flag = true;
		}
	};
	
	/**
	 * Same body as goToSign; both hand Mannual.map to Sign and clear the static field.
	 */
	private Runnable showSign = new Runnable()
	{
		@Override
		public void run()
		{
			Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Sign.class));
			intent.putExtra("com.renmelio.acquiring.activity.Sign.map", Mannual.map);
			// Clearing the static field only drops the reference, so the map already placed in the
			// intent still reaches Sign, while a later reply finds no map.
			Mannual.map = null;
			context.startActivityForResult(intent, 1);
		}
	};
	
	private Runnable goToSign = new Runnable()
	{
		@Override
		public void run()
		{
			Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Sign.class));
			intent.putExtra("com.renmelio.acquiring.activity.Sign.map", Mannual.map);
			Mannual.map = null;
			context.startActivityForResult(intent, 1);
		}
	};
	
	/**
	 * Waits 15 seconds off the UI thread and then resends the last request body, reqbody, to the
	 * same server URL.
	 */
	private class WaitAndRun extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			// Shows the retry number in the progress dialog, for example the second retry shows 2.
			context.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (pd != null)
						pd.setMessage(context.getString(R.string.request_payment)+context.getString(R.string.repeat_message)+reconnects);
				}
			});
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// An interrupted sleep is ignored and the request is resent at once.
				Thread.sleep(15000L);
			} catch (Exception e) { }
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			doAsyncRequest(reqbody, context.getServerUrl());
		}
	}

	/**
	 * Decline follow-up: advances the message and transaction numbers, optionally opens the check
	 * screen with Mannual.map, then closes the activity with result 105.
	 */
	private class ShowReaderImpl implements Runnable
	{
		/**
		 * Set true only for result code "11".
		 */
		private boolean showCheck;

		public void setShowCheck(boolean showCheck)
		{
			this.showCheck = showCheck;
		}

		@Override
		public void run()
		{
			Login.incMsgNum();
			Login.incTransNum();
			
			if (showCheck)
			{
				ManagerStartActivity mStartActivity = new ManagerStartActivity(context);
				mStartActivity.startResult(Mannual.map);
			}
			
			context.setResult(105);
			context.finish();
		}
	}
	
	/**
	 * Follow-up for host code "123": advances both counters, closes the activity, then tells the
	 * controller to use the contact interface.
	 */
	private class RestartTransactionImpl implements Runnable
	{
		@Override
		public void run()
		{
			Login.incMsgNum();
			Login.incTransNum();
			
			context.finish();
			Config.controller.programUsedContactInterface();
		}
	}
}
