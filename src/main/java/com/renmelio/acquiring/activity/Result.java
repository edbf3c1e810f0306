/*
 * Shows the outcome of a finished card or cash transaction and can print a fiscal check on a
 * connected printer. onCreate reads the transaction map, type and amount from the intent extras.
 * For cash (type 5) it fills plain TextViews; otherwise it loads an HTML receipt built by
 * getTransactionCheckHtml and its build/add helpers into a WebView. Printing runs through
 * AsyncTask subclasses against the single Printer field: PrintGetNumber at start, then
 * PrintPayment or PrintReturn when the print button is pressed. Printer reports back through the
 * PrinterCallBack methods, and each way off the screen ends in doPost, which sets the activity
 * result and finishes.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.transaction.TransactionInformation;
import com.renmelio.acquiring.vitrina.ManagerVitrina;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.gui.CustomBasicDialog;
import com.renmelio.interfaces.Printer;
import com.renmelio.interfaces.printer.ReportZprint;
import com.renmelio.interfaces.spire.SpireControllerPrototype;
import com.renmelio.interfaces.util.TransformerCardTransType;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity that represents the transaction result. Displays a receipt. You can
 * reprint it.
 * 
 */
public class Result extends MasterForm implements Printer.PrinterCallBack {


	/**
	 * Строка параметров
	 */
	protected static final String PARAMETER_MAP = "com.renmelio.acquiring.activity.Result.map";

	/** Пустая строка. */
	public static final String EMPTY_STRING = "";

	/** 
	 * Тип запроса, полученный из вышестоящей формы.
	 *  -1 значение по умолчанию
	 *  определяет тип запрашиваемой операции
	 *
	 */
	public static int type = -1;


	/** Карта, содержащая результаты совершения транcзакции */
	protected static HashMap<String, String> map;

	/** Общий объект для хранения глобальных данных */
	protected static SharedPreferences settingsY = null;

	/** Код авторизации транзакции */
	protected String authCode;

	/** Номер визитки */
	protected String visaActCard = "";

	/** Сумма транзакции */
	public String summa = "";

	/** WebView для возрата Ttml */
	protected WebView lblResult;

	/** Кнопка печати чека */
	protected Button btnPrint;

	/** Кнопка возврата */
	protected Button btnReturn;

	/** Диалог печати чека */
	CustomBasicDialog dialog;

	/** Адрес принтера */
	private String printerMac;

	/** Имя принтера */
	private String printerName;

	/** Настройки, заданные в окне логина */
	protected SharedPreferences settings;

	/** Общий объект для хранения глобальных данных */
	protected SharedPreferences settingsPrint;

	/** Объект принтер */
	private Printer printer = null;

	/** Префикс */
	private String PREFS = "PREFS";
	
	/** Номер чека */
	private int checkNumber = 0;
		
	/** TextView для суммы */
	private TextView textSum;	
	
	/** TextView для статуса */
	private TextView textStatus;
	
	/** TextView для номера */
	private TextView textNumber;
	
	/** TextView для названия транзакции */
	private TextView textTransaction;
	
	/** TextView для названия номера */
	private TextView textNumberLabel;

	/**
	 * Set in onCreate when the amount arrives as summAmmount with no summRub. It then picks
	 * PrintReturn over PrintPayment, shows the return caption on the cash layout, and keeps the
	 * print button for operation 3.
	 */
	private boolean returnCheck = false;


	/**
	 * Order matters here: extras are read first because type chooses between result_cash and
	 * result, the printer is initialised before PrintGetNumber may run, and TransactionInformation
	 * is cleared only at the end, after the receipt has been built from map.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// Взятие параметров Map с прошлых форм
		Bundle extras = getIntent().getExtras();

		// map and type are static, so when the intent carries no extras they keep whatever an
		// earlier Result instance stored.
		if (extras != null) {
			map = (HashMap<String, String>) extras
					.getSerializable(PARAMETER_MAP);
			// Bundle.getInt returns 0 for an absent key, so a missing type reads as 0 rather than
			// the -1 default.
			type = extras.getInt("com.renmelio.acquiring.activity.Reader.type");
			
			// Example: summRub "12" and summCop "50" give summa "12.50", which the print tasks
			// later parse with Double.valueOf.
			if(extras.getString("com.renmelio.acquiring.activity.Mannual.summRub") != null && extras.getString("com.renmelio.acquiring.activity.Mannual.summCop") != null) {
			summa = extras.getString("com.renmelio.acquiring.activity.Mannual.summRub") + "."
					+ extras.getString("com.renmelio.acquiring.activity.Mannual.summCop");
			}
			// A lone summAmmount with no ruble part is the only combination that marks this screen
			// as a return check.
			if(extras.getString("com.renmelio.acquiring.activity.Mannual.summRub") == null && extras.getString("com.renmelio.acquiring.activity.Mannual.summAmmount") != null) {
				summa = extras.getString("com.renmelio.acquiring.activity.Mannual.summAmmount");
				returnCheck = true;
			}
		}

		// Type 5 uses the cash layout with TextViews; every other type uses the layout whose
		// WebView shows the HTML receipt.
		if (type == 5){
			setContentLayout(R.layout.result_cash);
		} else {
			setContentLayout(R.layout.result);
		}

		AcquiringApplication.changeLocale();

		CustomLog.e("PRINTER" , "" + type);
		
		// Надпись формы результата транзакции
		lblCaption.setText(getString(R.string.result_caption));
		
        // Marks the transaction as successful through ManagerVitrina on every creation of this
        // screen, before any printing starts.
        ManagerVitrina.saveStatusTransactionSuccess(this);

		lblResult = (WebView) findViewById(R.id.lblResult);

		btnReturn = (Button) findViewById(R.id.btnReturn);
		btnPrint = (Button) findViewById(R.id.btnCheck);
		
		btnReturn.setText(getString(R.string.CONTINUE));
		// The "PREFS" file holds the printer name chosen in MenuSettings; an empty name means no
		// printer is configured, and several checks below rely on that.
		settingsPrint = getSharedPreferences(PREFS, 0);
		int operation = 0;
		// operation becomes 3 only when map holds the string "3"; a null map or any other value
		// leaves it at 0.
		if (map != null){
			if (map.get("operation") != null && (map.get("operation").equals(Integer.toString(3)))){
				operation = 3;
			}
		}
		
		// The print button is removed (8 is View.GONE) when no printer is named, when operation is
		// 3 without a return check, when Config.processes.funcPrinter is not 1, or when the
		// operation is "6". Otherwise the return button is relabelled to offer continuing without
		// a check.
		if (settingsPrint.getString(MenuSettings.prefsPrinterName, "").equals("") || (operation == 3 && !returnCheck) || Config.processes.funcPrinter != 1 || (map!= null && Integer.toString(6).equals(map.get("operation")))){
			btnPrint.setVisibility(8);
		} else {
			btnReturn.setText(getString(R.string.btn_no_ckeck));
		}

		// Hides any dialog the card reader controller is showing, when a controller and its
		// prototype exist.
		if(Config.controller != null && Config.controller.controllerPrototype != null) {
			// Скрыть диалоговое окно
			Config.controller.controllerPrototype.noDialogView();
		}
		// Only for type 0 outside operation 3, and only for a Spire controller, is the reader put
		// into standby; other controllers are left as they are.
		if(type == 0 && operation != 3 && Config.controller != null && Config.controller.controllerPrototype != null && (Config.controller.controllerPrototype instanceof SpireControllerPrototype)){
			((SpireControllerPrototype) Config.controller.controllerPrototype).enterStandbyMode();
		}
			// The Printer object is always created, but init runs only when a printer name is
			// stored; the check below and onDestroy test getPrinter() for null before using it.
			printer = new Printer();
		if (!settingsPrint.getString(MenuSettings.prefsPrinterName, "").equals("")){
			printer.init(this);
		}
		
		dialog = new CustomBasicDialog(context);
		
		if (!settingsPrint.getString(MenuSettings.prefsPrinterName, "").equals("")){
			// The start-up task runs only when funcPrinter is not 1, the operation is not a plain
			// cancel (3 without return check), and the printer driver object exists.
			if (Config.processes.funcPrinter != 1 && (operation != 3 || returnCheck) && printer.getPrinter() != null)
			{
				// From Honeycomb on, executeOnExecutor with THREAD_POOL_EXECUTOR lets this task
				// run alongside other AsyncTasks; older platforms only offer execute().
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new PrintGetNumber().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
					new PrintGetNumber().execute();
			}
		}
		//Печать чека
		String result = getTransactionCheckHtml(map);
		
		
		// Вывод транзакции касса
		if (type == 5) {
			// The cash branch re-reads the same "PREFS" file into the static settingsY.
			PREFS = "PREFS";
			settingsY = getSharedPreferences(PREFS, 0);
			textSum = (TextView)findViewById(R.id.textSumma);
			textTransaction = (TextView)findViewById(R.id.textTransaction);
			textNumber = (TextView)findViewById(R.id.textNumber);
			textNumberLabel = (TextView)findViewById(R.id.textNumberLabel);
			textStatus = (TextView)findViewById(R.id.textStatus);
			// With no printer configured PrintGetNumber never fills the check number, so its label
			// and value are removed from the layout.
			if (settingsPrint.getString(MenuSettings.prefsPrinterName, "").equals("")){
				textNumber.setVisibility(8);
				textNumberLabel.setVisibility(8);
			}
			// Example: summa "12.50" shows as "12.50 " followed by the currency name from
			// Config.currency.
			textSum.setText(summa + " " + Config.currency.getName());
			
			if (returnCheck){
				textTransaction.setText(context.getString(R.string.return_caption_result));
			} else 
			{
			textTransaction.setText(context.getString(R.string.payment_caption_rezult));
			}
			textStatus.setText(context.getString(R.string.successfully));
			
		} else {
		
		lblResult.loadDataWithBaseURL(null, result, "text/html", "ru_RU", null);
		}
		
		new OnClick(btnReturn, doPost, false);
		
		// Pressing print shows the dialog and hands it a runnable that starts PrintReturn for a
		// return check or PrintPayment otherwise, using the same executor choice as above.
		btnPrint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show();
				Runnable run = new Runnable() {
					@Override
					public void run() {
						if (!returnCheck){
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new PrintPayment().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else
								new PrintPayment().execute();
						} else {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new PrintReturn().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else
								new PrintReturn().execute();
						}
					}
				};

				dialog.setRun(run);

			}
		});
		// Cleared only after the receipt HTML and amount have been taken from map.
		TransactionInformation.clear();
	}

	/**
	 * The single exit path for this screen. With vitrinaPay set it clears the flag and returns
	 * result 101 with an empty intent; otherwise it returns 103 with authCode under "transId".
	 * authCode is assigned in getTransactionCheckHtml, so it stays null when map was null.
	 */
	public Runnable doPost = new Runnable() {
		public void run() {
			if (vitrinaPay){
				vitrinaPay = false;
				Intent intent = new Intent();
				setResult(101, intent);
				finish();
			}
			else{
				Intent intent = new Intent();
				intent.putExtra("transId", authCode);
				setResult(103, intent);
				finish();
			}
		}
	};

	/**
	 * Called from PrintPayment.onPreExecute: it shows the dialog and registers an empty runnable,
	 * so this call itself starts no further print task.
	 */
	public void printButton(){
		dialog.show();
		Runnable run = new Runnable() {
			@Override
			public void run() {	
			}
		};

		dialog.setRun(run);
	}


	/**
	 * Prints a sale check. Every driver call runs in doInBackground, off the UI thread, in this
	 * order: enable, set mode, open check, register one item of quantity 1 at the full amount, set
	 * the total, pay, close. The result is checked in onPostExecute.
	 */
	class PrintPayment extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			printButton();															
		}

		@Override		
		protected Void doInBackground(Void... params) {								
			// The device is enabled only if the driver reports it disabled, so a second print
			// skips re-enabling it.
			if (!printer.getPrinter().get_DeviceEnabled()){
				printer.getPrinter().put_DeviceEnabled(true);
			}
			printer.getPrinter().put_UserPassword("30");													
			printer.getPrinter().put_Mode(1);														
			printer.getPrinter().SetMode();														
			// Cash (type 5) turns the check sum on and closes with type 0; other types turn it off
			// and close with type 3. PrintReturn uses the same split.
			if(type != 5){
				printer.getPrinter().put_EnableCheckSumm(false);
			} else {
				printer.getPrinter().put_EnableCheckSumm(true);
			}
			printer.getPrinter().OpenCheck();														
			printer.getPrinter().put_Name("Услуга");												
			// Price and total both equal summa because the check holds one item of quantity 1.
			printer.getPrinter().put_Price(Double.valueOf(summa));									
			printer.getPrinter().put_Quantity(1);													
			printer.getPrinter().Registration();													
			printer.getPrinter().put_Summ(Double.valueOf(summa));									
			if (type == 5){
				printer.getPrinter().put_TypeClose(0);												
			} else {
				printer.getPrinter().put_TypeClose(3);												
			}
			printer.getPrinter().Payment();							
			printer.getPrinter().CloseCheck();
			return null;												
		}															
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Converts the amount to minor units: "12.50" gives 12.5f * 100 = 1250.0, rounded to
			// 1250.
			int summ = Math.round(Float.valueOf(summa) * 100);
			// Passes the activity itself, which implements Printer.PrinterCallBack, with the
			// progress dialog and the amount in minor units.
			printer.getErrorChek(Result.this, Result.this, pd, true, summ); 
			dialog.dismiss();
		}
	}
	/**
	 * Prints a return check. Only enabling the device happens in the background; the check
	 * commands run in onPostExecute on the UI thread. It calls Return where PrintPayment calls
	 * Registration, and has no OpenCheck or Payment step. The progress dialog is shown only if the
	 * device still needs enabling.
	 */
	class PrintReturn extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!printer.getPrinter().get_DeviceEnabled()) {
				pd.setMessage(getString(R.string.printer_init));
				pd.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (!printer.getPrinter().get_DeviceEnabled()) {
				printer.getPrinter().put_DeviceEnabled(true);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			printer.getPrinter().put_UserPassword("30");
			printer.getPrinter().put_Mode(1);
			printer.getPrinter().SetMode();
			if (type != 5) {
				printer.getPrinter().put_EnableCheckSumm(false);
			} else {
				printer.getPrinter().put_EnableCheckSumm(true);
			}
			printer.getPrinter().put_Name("Услуга");
			printer.getPrinter().put_Price(Double.valueOf(summa));
			printer.getPrinter().put_Quantity(1);
			printer.getPrinter().Return();
			printer.getPrinter().put_Summ(Double.valueOf(summa));
			if (type == 5) {
				printer.getPrinter().put_TypeClose(0);
			} else {
				printer.getPrinter().put_TypeClose(3);
			}
			printer.getPrinter().CloseCheck();
			// Same minor-unit conversion as in PrintPayment, for example "7.05" becomes 705.
			int summ = Math.round(Float.valueOf(summa) * 100);
			printer.getErrorChek(Result.this, Result.this, pd, true, summ);
			pd.dismiss();
		}
	}
	/**
	 * Runs once at start-up and again from msgError. It enables the device in the background, then
	 * on the UI thread sets the mode, opens a check and reads its number. On the cash layout the
	 * number is shown, and a value below 1 leads to the msgError dialog.
	 */
	class PrintGetNumber extends AsyncTask<Void, Void, Void> {														

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage(getString(R.string.printer_init));													
			pd.show();																							
		}																										
		@Override
		protected Void doInBackground(Void... params) {													    
			if (!printer.getPrinter().get_DeviceEnabled()){															
				printer.getPrinter().put_DeviceEnabled(true);													
			}
			return null;																					    
		}																										
		
		@Override
		protected void onPostExecute(Void result) {												
			super.onPostExecute(result);							
			printer.getPrinter().put_UserPassword("30");									
			printer.getPrinter().put_Mode(1);												
			printer.getPrinter().SetMode();												
			printer.getPrinter().OpenCheck();											
			// checkNumber is stored in a field, but only the cash layout displays it.
			checkNumber = printer.getPrinter().get_CheckNumber();						
			if (type == 5){
				textNumber.setText(checkNumber + "");
				if (checkNumber < 1){
					msgError();
				}
			}
			pd.dismiss();
		}
	}
	
	/**
	 * Отправка фискального чека.
	 * 
	 * @param printer
	 *            - есть ли чек
	 */
	public void sendFiscal(int printer) {
		// The int parameter shadows the printer field, so the field is reached through
		// this.printer; the amount is sent both in minor units and as the original summa string.
		int summ = Math.round(Float.valueOf(summa) * 100);
		this.printer.sendInfoToServer(this.printer, pd, this, summ, summa,
				printer, "Fiscal", null);

	}
	
	/**
	 * Offers a retry when no valid check number was read. Repeat starts a fresh PrintGetNumber,
	 * because an AsyncTask instance can run only once; the cancel button leaves the screen through
	 * doPost.
	 */
	private void msgError(){
		BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
		dialog.setMessage(context.getString(R.string.error_connecting));
		Runnable run = new Runnable() {
			@Override
			public void run() {
				PrintGetNumber task;
				task = new PrintGetNumber();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
				task.execute();
			}
		};
		
		Runnable runCancel = new Runnable() {																				
			@Override																											
			public void run() {	
				doPost.run();
			}																													
		};																													
		
		dialog.setButtonText(getString(R.string._repeat));	
		dialog.setCancelButtonText(getString(R.string.btn_no_ckeck));
		dialog.setCancelButton(runCancel);
		dialog.setButton(run);
		dialog.show();
	}

	/**
	 * Releases the printer driver when both the Printer object and its driver exist.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(printer != null){
			if (printer.getPrinter() != null){
				printer.getPrinter().destroy();
			}
		}
	}

	/**
	 * Возвращает в виде HTML кода содержимое чека транзакции.
	 * 
	 * @param m
	 *            коллекция данных о транзакции
	 * @return возвращает HTML код содержимое чека транзакции
	 */

	public String getTransactionCheckHtml(Map<String, String> m) {
		// Returns null for a null map. It also assigns settings from Login.PREFS, and
		// addTerminalInfo and the merchant section builders read that field, so they rely on this
		// method running first.
		String html = null;
		if (m != null) {
			// Обоавление данных транзакции

			settings = getSharedPreferences(Login.PREFS, 0);

			String cardNumber = m.get("cardNumber");
			String operation = m.get("operation");
			String owner = m.get("owner"); 
			String summ = m.get("summ");
			String signature = m.get("signature");
			String phone = m.get("phone");
			String email = m.get("email"); 
			String locGeo = m.get("TransGeoLocation");			
			String time = m.get("TransServerTime");			
			String resCode = m.get("ResultCode");
			String hostResCode = m.get("HostResultCode"); 
			String appId = m.get("AppId"); 
			String appLabel = m.get("AppLabel"); 
			String merchantPhone = m.get("MerchantPhone");
			String merchantWeb = m.get("MerchantWeb"); 
			// The merchant ID comes from the login settings, not from the transaction map.
			String merchantID = settings.getString("MerchantID", null);			
			String terminalName = m.get("TerminalName"); 
			String terminalID = m.get("TerminalID"); 
			String terminalCode = m.get("TerminalCode");
			// Offline only when the map value is exactly "true"; null or any other text means
			// online.
			boolean offlineOperation = "true".equals(m.get("OfflineOperation"));
			String rrn = m.get("RRN");
			int operDay = settings.getInt("OperDay", 0); 
			
			// For operation "3" the number is parsed from ReversalTransNum; otherwise it is the
			// stored TransNum minus one, so TransNum 8 gives 7 and the default 1 gives 0.
			int transNum;
			if(operation.equals("3"))
				transNum = Integer.parseInt(m.get("ReversalTransNum"));
			else
				transNum = settings.getInt("TransNum", 1) - 1; 
			
			// Overwrites the amount read from the intent extras with the map's summ, and the print
			// tasks later parse this value.
			summa = m.get("summ"); 
			
			// Kept in a field so doPost can return it as "transId".
			authCode = m.get("AuthCode");
			
			String cutCardNumber = getCutCardNumber(cardNumber); 
			// cardType is an asset URL already wrapped in double quotes, or null when no logo
			// matches.
			String cardType = getCardType(m.get("TypeCard"), cardNumber);
			String operationType = getOperationType(operation);		

			// The receipt runs in this order: error status, merchant header, card, amount, place,
			// date and time, owner and signature, details table, acquirer, logo, acquirer phone,
			// footer.
			StringBuilder sbResult = new StringBuilder(
					"<?xml version='1.0' encoding='UTF-8' ?>");
			sbResult.append("<div style=\"background: #ffffff\">");

			// Заголовок - Наименование мерчанта
			String merchantInfo = getMerchantInfo();

			// Статус операции в случае чеков, которые не являются чеками
			// транзакции, к примеру, чек сверки итогов.
			// Является частью заголовка.
			// 	если ошибка, то надпись Ошибка
			// 	если не ошибка, то null
			String statusOperation = buildTransactionStatusSection(resCode);
			// Добавить status мерчанта
			if (statusOperation != null)
				sbResult.append(statusOperation);
			// Наименовние мерчанта
			sbResult.append(merchantInfo);
			// Информация о карте
			if (!(cardType == null || cutCardNumber == null))
				sbResult.append(
						"<div style=\"background: #ffffff\">")
						.append("<p style=\"text-align: center; color:gray\"><hr></p>")
						.append("<p style=\"text-align: left; color:gray; margin-bottom: 0.2em\">"
								+ getString(R.string.check_card_lbl) + "</p>");

			// Because cardType includes its own quotes, src= followed by it forms a quoted
			// attribute. Without a logo the masked number is still shown on its own.
			if (cardType != null)
				sbResult.append(
						"<p style=\"margin-top: 0.2em\"><pre>"
								+ "<img width='45' src=" + cardType
								+ "/><span style=\"position:relative; bottom:9px; text-align: left; color:black\">  "
								+ escapeHtml(cutCardNumber) + "</pre></span></p>");
			else if (cutCardNumber != null)
				sbResult.append(
						"<p style=\"margin-top: 0.2em\"><pre>"
								+ "<span style=\"position:relative; bottom:9px; text-align: left; color:black\">  "
								+ escapeHtml(cutCardNumber) + "</pre></span></p>");

			// Блок с суммой
			sbResult = addSummBlock(sbResult, summ);

			

			// The place section is left out when the geolocation is null or empty.
			if (!(locGeo == null || "".equals(locGeo))) {
				sbResult.append(
						"<p style=\"text-align: left; color:gray; margin-bottom: 0.5em\">"
								+ getString(R.string.check_place_lbl) + "</p>")
						.append("<p style=\"text-align: left; color:black; margin-top: 0.5em\">"
								+ escapeHtml(locGeo) + "</p>");
			}

			// The date and time section is always written, whatever the map holds.
			sbResult.append(
					"<p style=\"text-align: left; color:gray; margin-bottom: 0.5em\">"
							+ getString(R.string.check_date_time_lbl) + "</p>")
					.append("<p style=\"text-align: left; color:black; margin-top: 0.5em\">"
							+ escapeHtml(time));

			// Написать владельца
			if (owner != null
					|| (signature != null && !operation.equals("3")))
				sbResult.append("<p style=\"text-align: center; color:gray\"><hr></p>");

			// The owner line needs a non-empty owner, while the rule above only needs a non-null
			// one.
			if (owner != null && owner.length() > 0) {
				sbResult.append(addOwnerBlock(owner));
			}

			// Написать сигнатуру
			if (signature != null && !operation.equals("3"))
				sbResult.append(
						"<p align=center>"
								+ "<img width='200' src='data:image/png;base64,"
								+ escapeHtml(signature) + "' /></p>");

			// Запрос показа подписи в чеке
			if (Config.showSign) {
				// With Config.showSign set, operation "1" gets the client signature caption and
				// "2" the cashier caption; other operations get none.
				if (operation != null && operation.equals("1"))
					sbResult.append("<p style=\"text-align: center; color:gray\">"
							+ getString(R.string.check_sign_lbl) + "</p>");
				else if (operation != null && operation.equals("2"))
					sbResult.append("<p style=\"text-align: center; color:gray\">"
							+ getString(R.string.check_sign_cashier_lbl) + "</p>");
			}

			// Uses the same condition as the opening rule, so the owner and signature block has a
			// rule on both sides.
			if (owner != null
					|| (signature != null && !operation.equals("3")))
				sbResult.append("<p style=\"text-align: center; color:gray\"><hr></p>");

			sbResult.append(
					"<p style=\"text-align: left; color:black\">"
							+ getString(R.string.check_info_lbl) + "</p>")
					.append("</p><table width=\"100%\" border=\"0\">");

			sbResult.append(appendMerchantId(merchantID));

			// Online checks show the terminal name or ID; offline checks show the terminal code
			// instead and leave out the operation number row.
			if (!offlineOperation)
				sbResult.append(addTerminalInfo(terminalName, terminalID));

			if (offlineOperation)
				sbResult.append(
						"<tr><td align=\"left\" style=\"color:gray\">"
								+ getString(R.string.check_trm_code_lbl)
								+ "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">"
								+ escapeHtml(terminalCode) + "</td></tr>");			

			sbResult.append(
					"<tr><td align=\"left\" style=\"color:gray\">"
							+ getString(R.string.check_oper_lbl)
							+ "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">"
							+ operationType + "</td></tr>");

			// Written as operation day over transaction number, for example "12/7".
			if (!offlineOperation)
				sbResult.append(
						"<tr><td align=\"left\" style=\"color:gray\">"
								+ getString(R.string.check_oper_number_lbl)
								+ "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">"
								+ operDay + "/"
								+ transNum + "</td></tr>");
			
			String status = "";
			// Same test as buildTransactionStatusSection: a non-null code other than "11" (any
			// case) gives cheque_status without its first seven characters, while a null code or
			// "11" gives the error label.
			if (resCode != null && !resCode.equalsIgnoreCase("11")) {
				status = getString(R.string.cheque_status).substring(7);	
			} 
			else
				status = getString(R.string.error_code_);
			
			sbResult.append(
					"<tr><td align=\"left\" style=\"color:gray\">"
							+ getString(R.string.check_status_lbl)
							+ "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">"
							+ status + "</td></tr>");

			// The authorization code row appears only when the code is non-empty.
			if (!(authCode == null || "".equals(authCode)))
				sbResult.append(
						"<tr><td align=\"left\" style=\"color:gray\">"
								+ getString(R.string.check_auth_code_lbl)
								+ "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">"
								+ escapeHtml(authCode) + "</td></tr>");

			// The host response code row is always written.
			sbResult.append(
					"<tr><td align=\"left\" style=\"color:gray\">"
							+ getString(R.string.check_response_code_lbl)
							+ "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">"
							+ escapeHtml(hostResCode) + "</td></tr>");

			// The application label and application ID rows each need a non-empty value.
			if (!(appLabel == null || "".equals(appLabel)))
				sbResult.append(
						"<tr><td align=\"left\" style=\"color:gray\">"
								+ getString(R.string.check_applabel_lbl)
								+ "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">"
								+ escapeHtml(appLabel) + "</td></tr>");

			if (!(appId == null || "".equals(appId)))
				sbResult.append(
						"<tr><td align=\"left\" style=\"color:gray\">"
								+ getString(R.string.check_appid_lbl)
								+ "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">"
								+ escapeHtml(appId) + "</td></tr>");

			sbResult.append(appendRrn(rrn));

			sbResult.append("</table>");

			// The acquirer name comes from string resources, not from the map.
			sbResult.append("<p style=\"text-align: left\"><span style=\"color:gray\">"
						+ getString(R.string.check_equier_name_lbl) + " </span>"
						+ "<span style=\"color:black\">"+ getString(R.string.equier) +"</span>" + "</p>");

			// отображение PNG изображения
			if(AcquiringApplication.getBoolValue("logo_png"))
			{
				// The acquirer logo asset is added only when the "logo_png" application flag is
				// true.
				sbResult.append("<p style=\"text-align: center\">"
						+ "<img width='150' src=\"file:///android_asset/eq_logo.png\"></img>"
						+ "</p>");
			}

			// Вывод номера телефона эквайера, если он не пустой
			String equierPhone = getString(R.string.equier_phone);

			// The acquirer phone line is skipped when the resource string is null or empty.
			if (!(equierPhone == null || equierPhone.length() <= 0))
				sbResult.append("<p style=\"text-align: left\">"
						+ "<span style=\"color: gray; margin-top: 2em\">"
						+ getString(R.string.check_phone_lbl) + " </span><span style=\"color:black\">"						
						+ getString(R.string.equier_phone) + "</span>"
						+ "</p>");

			// Ends the receipt with the "powered by" footer.
			sbResult.append(appendPoweredByInfo());
			
			html = sbResult.toString();

		}

		return html;
	}
	
	/**
	 * Masks the number through Util.getCardMask and swallows any exception it throws; if masking
	 * fails or returns null, the number is returned exactly as given.
	 */
	public String getCutCardNumber(String cardNumber) {
		String cutCardNumber = null;
		try {
			cutCardNumber = Util.getCardMask(cardNumber, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (cutCardNumber == null)
			cutCardNumber = cardNumber;
		return cutCardNumber;
	}
	
	/**
	 * A non-null TypeCard string takes priority, and an unknown string gives null without trying
	 * the number. Only when TypeCard is null is the brand worked out from the card number through
	 * TransformerCardTransType; enum values not listed also give null.
	 */
	public String getCardType(String typeCard, String cardNumber) {
		String cardType = null;
		if (typeCard != null) {
			if (typeCard.equals("MASTERCARD")) {
				cardType = "\"file:///android_asset/mc.png\"";
			} else if (typeCard.equals("VISA")) {
				cardType = "\"file:///android_asset/visa.png\"";
			} else if (typeCard.equals("CHUP")) {
				cardType = "\"file:///android_asset/up.png\"";
			} else if (typeCard.equals("TCARD")) {
				cardType = "\"file:///android_asset/tcard.png\"";
			} else if (typeCard.equals("AMEX")) {
				cardType = "\"file:///android_asset/amex.png\"";
			} else if (typeCard.equals("BELCARD")) {
				cardType = "\"file:///android_asset/belcart_logo.png\"";
			} else if (typeCard.equals("MAESTRO")) {
				cardType = "\"file:///android_asset/cirrus.png\"";
			} else if (typeCard.equals("MIR")) {
				cardType = "\"file:///android_asset/mir.png\"";
			}
		} else
			switch (TransformerCardTransType.getTypeCard(cardNumber)) {
			case MASTER_CARD:
				cardType = "\"file:///android_asset/mc.png\"";
				break;
			case CHINA_UNION_PAY:
				cardType = "\"file:///android_asset/up.png\"";
				break;
			case TCARD:
				cardType = "\"file:///android_asset/tcard.png\"";
				break;
			case AMEX:
				cardType = "\"file:///android_asset/amex.png\"";
				break;
			case BELCARD:
				cardType = "\"file:///android_asset/belcart_logo.png\"";
				break;
			case VISA:
				cardType = "\"file:///android_asset/visa.png\"";
				break;
			case MAESTRO:
				cardType = "\"file:///android_asset/cirrus.png\"";
				break;
			case MIR:
				cardType = "\"file:///android_asset/mir.png\"";
				break;
			}
		return cardType;
	}

	/**
	 * "3" and "4" both show as a cancel; any code not listed gives an empty string.
	 */
	public String getOperationType(String operation) {
		String operationType = "";
		if (operation.equals("1"))
			operationType = getString(R.string.tr_buy);
		else if (operation.equals("3") || operation.equals("4"))
			operationType = getString(R.string.CANCEL);
		else if (operation.equals("2"))
			operationType = getString(R.string.tr_moneyback);
		else if (operation.equals("6"))
			operationType = getString(R.string.tr_buy_personal_account);
		return operationType;
	}

	/**
	 * Builds the client line with the owner's name HTML-escaped and bold.
	 */
	public String addOwnerBlock(String owner) {
		return "<p style=\"text-align: left;\"><font color=\"Gray\">"
				+ getString(R.string.check_client_lbl) + "</font><font color=\"Black\"><b> "
				+ escapeHtml(owner) + "</b></font></p>";
	}

	/**
	 * TextUtils.htmlEncode escapes <, >, &, and both quote characters; null passes through as
	 * null.
	 */
	private static String escapeHtml(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	/**
	 * The no-bank-commission note is added only when both Config.commission and
	 * Config.paymentWorkFlow are null. The same builder is returned after appending.
	 */
	public StringBuilder addSummBlock(StringBuilder sbResult, String summ) {
		if (Config.commission == null && Config.paymentWorkFlow == null) {
			sbResult.append(
					"<p style=\"text-align: left; color:gray; margin-bottom: 0.5em\">"
							+ getString(R.string.check_sum_lbl) + "</p>")
					.append("<p style=\"text-align: left; font-size: x-large; color:black; margin-top: 0.2em; margin-bottom: 0.2em\">"
							+ escapeHtml(summ) + " " + Config.currency.getName())
					.append("<p style=\"text-align: left; color:black\">"
							+ getString(R.string.no_bank_commission) + "</p>")
					.append("</p><table width=\"100%\" border=\"0\">");
		} else {
			sbResult.append(
					"<p style=\"text-align: left; color:gray; margin-bottom: 0.5em\">"
							+ getString(R.string.check_sum_lbl) + "</p>")
					.append("<p style=\"text-align: left; font-size: x-large; color:black; margin-top: 0.2em; margin-bottom: 0.2em\">"
							+ escapeHtml(summ) + " " + Config.currency.getName())
					.append("</p><table width=\"100%\" border=\"0\">");
		}
		return sbResult;
	}

	/**
	 * A terminal name stored in settings overrides the argument. The row then shows the name if
	 * non-empty, otherwise the terminalID argument, and otherwise the TerminalID from settings,
	 * defaulting to a single space.
	 */
	public String addTerminalInfo(String terminalName,
			String terminalID) {
		String strResult;
		
		if(!settings.getString("terminalName", "").equals("")){
			terminalName = settings.getString("terminalName", "");
		}
		
		if (!(terminalName == null || "".equals(terminalName)))
			strResult = "<tr><td align=\"left\" style=\"color:gray\">"
					+ getString(R.string.check_trm_name_lbl)
					+ "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">"
					+ escapeHtml(terminalName) + "</td></tr>";
		else if (!(terminalID == null || "".equals(terminalID)))
			strResult = "<tr><td align=\"left\" style=\"color:gray\">"
					+ getString(R.string.check_trm_number_lbl)
					+ "</td><td align=\"left\" valign=\"bottom\" style=\"color:black\">"
					+ escapeHtml(terminalID) + "</td></tr>";
		else
			strResult = "<tr><td align=\"left\" style=\"color:gray\">"
					+ getString(R.string.check_trm_number_lbl) + "</td>"
					+ "<td align=\"left\" valign=\"bottom\" style=\"color:black\">"
					+ escapeHtml(settings.getString("TerminalID", " ")) + "</td></tr>";
		return strResult;

	}

	

	/**
	 * Получить статус транзакции
	 * 
	 * @param resCode
	 *            - код статуса
	 * @return текст для HTML-страницы
	 */
	public String buildTransactionStatusSection(
			String resCode) {

		// Returns a red error heading for a null code or "11", and null for any other code so the
		// caller skips the section.
		String textHtml = "<p style=\"text-align: center; color: red;\"><b>"
				+ getString(R.string.error_code_) + " </b></p>";

		if (resCode != null && !resCode.equalsIgnoreCase("11"))
			textHtml = null;
		return textHtml;
	}

	/**
	 * Получить наименоваия мерчанта.
	 * 
	 * Выборка информации из настроек, заданных в окне логина
	 * 
	 * @return самостоятельного наименоваия мерчанта, часть юридического имени и
	 *         часть наименоваия
	 */
	public final String getMerchantInfo() {
		// The centred name closes the <div> opened at the top of the receipt; legal name, address,
		// phone and web then go into a new div, each adding nothing when its section builder
		// returns an empty string.
		return buildMerchantNameSection() + "</div><div style=\"background: #ffffff\">"
				+ buildMerchantJNameSection() + buildMerchantAddressSection()
				+ buildMerchantPhoneSection() + buildMerchantWebSection()
				+ "</div>";
	}

	/**
	 * Получить юридическое имя мерчанта.
	 * 
	 * @return юридическое имя мерчанта
	 */
	public String buildMerchantJNameSection() {
		StringBuilder sb = new StringBuilder();

		// The section is skipped when the condition fails, leaving an empty string for
		// getMerchantInfo to concatenate.
		if (settings.getString("MerchantJName", "") != "")
			sb.append("<p style=\"text-align: left; color: gray; margin-bottom: 0.5em\">"
					+ getString(R.string.check_legal_name_lbl) + "</p>")
					.append("<p style=\"text-align: left; color: black; margin-top: 0.5em\"><b>"
							+ escapeHtml(settings.getString("MerchantJName", ""))
							+ " </b></p>");

		return sb.toString();
	}

	/**
	 * Получить наименование мерчанта.
	 * 
	 * @return наименование мерчанта
	 */
	public String buildMerchantNameSection() {
		// The name paragraph is always written, even when the stored name is empty.
		return "<p style=\"text-align: center;\"><b>"
				+ escapeHtml(settings.getString("MerchantName", "")) + " </b></p>";

	}

	/**
	 * Получить юридический адрес мерчанта
	 * 
	 * @return юридический адрес мерчанта
	 */
	public String buildMerchantAddressSection() {
		StringBuilder sb = new StringBuilder();

		// Same pattern as the legal name section: label and bold value, or an empty string.
		if (settings.getString("MerchantAddress", "") != "")
			sb.append(
					"<p style=\"text-align: left; color: gray; margin-bottom: 0.5em\">"
							+ getString(R.string.check_legal_address_lbl) + "</p>")
					.append("<p style=\"text-align: left; color: black; margin-top: 0.5em\"><b>"
							+ escapeHtml(settings.getString("MerchantAddress", "")) + " </b></p>");

		return sb.toString();
	}

	/**
	 * Получить телефон мерчанта
	 * 
	 * @return телефон мерчанта
	 */
	public String buildMerchantPhoneSection() {
		StringBuilder sb = new StringBuilder();

		// Reads the merchant phone from the login settings, not the MerchantPhone value in the
		// transaction map.
		if (settings.getString("MerchantPhone", "") != "")
			sb.append("<p style=\"text-align: left; color:gray; margin-bottom: 0.5em\">"
					+ getString(R.string.check_merchant_phone) + "</p>")
					.append("<p style=\"text-align: left; color:black; margin-top: 0.5em\"><b>"
							+ escapeHtml(settings.getString("MerchantPhone", ""))
							+ " </b></p>");

		return sb.toString();
	}

	/**
	 * Получить интернет страницу мерчанта
	 * 
	 * @return интернет страницу мерчанта
	 */
	public String buildMerchantWebSection() {
		StringBuilder sb = new StringBuilder();

		// Reads the merchant site from the login settings, not the MerchantWeb value in the
		// transaction map.
		if (settings.getString("MerchantWeb", "") != "")
			sb.append("<p style=\"text-align: left; color:gray; margin-bottom: 0.5em\">"
					+ getString(R.string.check_merchant_web) + "</p>")
					.append("<p style=\"text-align: left; color:black; margin-top: 0.5em\"><b>"
							+ escapeHtml(settings.getString("MerchantWeb", ""))
							+ " </b></p>");

		return sb.toString();
	}

	/**
	 * Получить строку "powered by" для подвала чека
	 * 
	 * @return HTML-строка
	 */

	public String appendPoweredByInfo() {
		return "<p style=\"text-align: center; color:lightgray; margin-top: 2em\">"
				+ getString(R.string.powered_by) + "</p>";
	}

	@Override
	public String getNamePathError() {
		return null;
	}

	@Override
	public void complited() {
	}

	/**
	 * Called after a successful print: it sends the fiscal info with flag 1, then shows a
	 * confirmation whose button leaves the screen through doPost.
	 */
	@Override
	public void complitedOk() {
		sendFiscal(1);
		BasicDialog dialog = new BasicDialog(context);
		dialog.setMessage(getString(R.string.print_check_success));

		Runnable run = new Runnable() {
			@Override
			public void run() {
				doPost.run();
			}
		};

		dialog.setButtonText(getString(R.string.continiue));
		dialog.setButton(run);
		dialog.show();
	}

	public String appendMerchantId(String merchantID) {
		String merchantRowHtml = "";
		return merchantRowHtml;
	}

	public String appendRrn(String rrn) {
		String RRNlHtml = "";
		return RRNlHtml;
	}

	/**
	 * Called when printing fails. If the error text is the close-Z-report message, the main button
	 * runs a Z report; any other error offers a retry. The cancel button leaves through doPost
	 * either way.
	 */
	@Override
	public void complitedCancel(final String error) {
		final BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
		dialog.setMessage(error);
		if(error.equals(getString(R.string.close_Z_report))){
			dialog.setButtonText(getString(R.string.Z_report_button));	
		}
		else{
			dialog.setButtonText(getString(R.string._repeat));
		}
		dialog.setCancelButtonText(getString(R.string.btn_no_ckeck));

		Runnable runCancel = new Runnable() {
			@Override
			public void run() {
				doPost.run();
			}
		};

		Runnable run = new Runnable() {
			@Override
			public void run() {
				// A retry reprints the same kind of check as the original, payment or return.
				if(!error.equals(getString(R.string.close_Z_report))){				
					AsyncTask<Void, Void, Void> task = returnCheck ? new PrintReturn() : new PrintPayment();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else
						task.execute();
				}
				else{
					dialog.dismiss();
					// The dialog is dismissed before the Z report starts; ReportZprint gets the
					// printer, the progress dialog and this activity.
					new ReportZprint(printer, pd,  context, Result.this);
				}
			}
		};

		dialog.setCancelButton(runCancel);

		dialog.setButton(run);

		dialog.show();
	}

	/**
	 * The back button is ignored, so doPost, through the buttons and dialogs, is the only way off
	 * this screen.
	 */
	@Override
	public void onBackPressed() {
		return;
	}

}
