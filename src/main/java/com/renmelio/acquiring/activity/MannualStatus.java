/*
 * Shows one stored card or cash transaction, passed in through the intent and kept in the static
 * transaction field, and lets the user reprint or resend its receipt. onCreate copies the
 * transaction into fields via AntDataTransaction and sets icons, labels and visible buttons by
 * operation type and status. The print button runs PrintPayment, which enables the printer off the
 * UI thread and then prints either a fiscal receipt or a non-fiscal copy, chosen by
 * fiscalAreNotFiscal. The printer reports back through complited, complitedOk and complitedCancel.
 * complitedOk stores the printer's check data in the transaction and sends it with sendFiscal, and
 * onBackPressed returns the updated transaction to the caller.
 */
package com.renmelio.acquiring.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.data.PrinterDataCheck;
import com.renmelio.acquiring.library.check.BuilderTransaction;
import com.renmelio.acquiring.library.check.ResendCheckActivity;
import com.renmelio.acquiring.network.response.enums.OperationsType;
import com.renmelio.acquiring.network.response.enums.StatusTransactionType;
import com.renmelio.acquiring.network.response.objects.TransactionResponse;
import com.renmelio.acquiring.transaction.currency.CurrencyExponentManager;
import com.renmelio.acquiring.transaction.util.AddCheckData;
import com.renmelio.acquiring.transaction.util.CreateRequest;
import com.renmelio.acquiring.transaction.util.ExpdConverter;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.gui.CheckCreator;
import com.renmelio.interfaces.Printer;
import com.renmelio.interfaces.printer.ReportZprint;
import com.renmelio.util.Util;
import com.obvonex.drivers.fptr.IFptr;

import java.text.SimpleDateFormat;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class MannualStatus extends MasterForm implements Printer.PrinterCallBack{
	/**
	 * Set to the newest screen in onCreate; being static, it holds a single screen no matter how
	 * many have been created.
	 */
	public static  MannualStatus instance;
	public static HashMap<String, String> map;
	SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
	
	private ImageView imgCard, imgHead;
	private TextView lblCard, lblDate, lblOwner, lblExpDate,lblSumm,lblOwnerHead,lblCardHead,lblExpDateHead,lblTextHead;
	private String owner = 	""; 		 		 		 	 	// владелец карты
	private String expdate = ""; 	 	 	 	     	 		// срок действия карты
	private String cardNumber = ""; 		 		     		// номер карты
	private String typeCard = "";				 				// тип карты (VISA,MaesterCard,UnionPay,PlasticCard)
	private String amount = "";							 		// сумма платежа
	private String amountPoint = ""; 						    // сумма платежа отформатированная
	private String valuta = "";						 			// название валюты
	private String time;							 			// время платежа
	private OperationsType typeOper = OperationsType.UNKNOWN;	// тип транзакции
	private RelativeLayout layType1, layType2;
	private  CheckCreator checkCreator;
	private Printer printer=null;
	protected SharedPreferences settingsPrint;
	private String PREFS = "PREFS";
	/**
	 * True when the transaction already has a fiscal receipt, so the print button makes a
	 * non-fiscal copy; loaded from getFiscalCheck and set again after each fiscal print.
	 */
	private Boolean fiscalAreNotFiscal = false ; 
	private String paymentType = null;
	private String docNumber=null;
	private String checkNumber=null;
	private String dateAndTime=null;
	private String nameCheckType=null;
	private String INN=null; 
	private String PD=null;
	/**
	 * Key for the transaction extra on both the incoming intent and the result intent built in
	 * onBackPressed.
	 */
	public final static String PARAMETER_TRANSACTION = "com.renmelio.acquiring.activity.Mannual.transaction";
	/**
	 * Static, so every instance of this screen shares it and it outlives the screen; complitedOk
	 * swaps it for a copy that carries the receipt data.
	 */
	public static TransactionResponse transaction = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	
		setContentLayout(R.layout.mannual_fiscal);
		lblCaption.setText(getString(R.string.data_payment_caption));
		imgBack.setVisibility(View.VISIBLE);
		layType1 = (RelativeLayout) findViewById(R.id.layType1);
		layType2 = (RelativeLayout) findViewById(R.id.layType2);
		imgCard = (ImageView) findViewById(R.id.imgCard);
		imgHead = (ImageView) findViewById(R.id.imgHead);
		lblTextHead = (TextView) findViewById(R.id.lblTextHead);
		lblCard = (TextView) findViewById(R.id.lblCard);
		lblCardHead = (TextView) findViewById(R.id.lblCardHead);
		lblExpDate = (TextView) findViewById(R.id.lblExpDate);
		lblExpDateHead = (TextView) findViewById(R.id.lblExpDateHead);
		lblDate = (TextView) findViewById(R.id.lblDate);
		lblOwner = (TextView) findViewById(R.id.lblOwner);
		lblOwnerHead = (TextView) findViewById(R.id.lblOwnerHead);
		 lblSumm = (TextView) findViewById(R.id.lblSumm);
		settingsPrint = getSharedPreferences(PREFS, Context.MODE_PRIVATE);//contect id=MODE_PRIVATE. Переключатель способа доступа к параметрам.
		
	
		// With no printer name in the saved settings, the print button is hidden.
		if(settingsPrint.getString(MenuSettings.prefsPrinterName, "").equals("")){
			layType1.setVisibility(android.view.View.GONE);
		}
		// менеджер печати
		printer = new Printer();
		printer.init(this);
		//класс для формирования чеков 
		checkCreator = new CheckCreator();
		//получение транзакции 
		Bundle extras = getIntent().getExtras();
	       // Without extras the static field keeps whatever transaction it already holds.
	       if (extras != null) {
	    	   transaction=(TransactionResponse) extras.getSerializable(PARAMETER_TRANSACTION);
	       }
	       // A mobile payment (operation type 6) hides the print button, the same as having no
	       // printer configured or getAccessPrintCheck() being false.
	       if(transaction!=null && transaction.getTypeOper() == OperationsType.PAYMENT_MOBILE){
	    	   layType1.setVisibility(android.view.View.GONE);
	       }
	    // получаем данные транзакции
	    if (transaction!=null) {
	    	if(transaction.getAccessPrintCheck() == false){
	    		layType1.setVisibility(android.view.View.GONE);
	    	}
	    	
	       // Runs only with a transaction, so typeOper leaves UNKNOWN only here and the switch
	       // below may dereference transaction.
	       AntDataTransaction();
	       
		if (typeCard != null) {
			// Brand names match without regard to case; an unknown brand clears the logo rather
			// than keeping the layout's default image.
			if (typeCard.equalsIgnoreCase("MASTERCARD")) {
				imgCard.setImageResource(R.drawable.mc);
			} else if (typeCard.equalsIgnoreCase("CHUP")) {
				imgCard.setImageResource(R.drawable.up);
			} else if (typeCard.equalsIgnoreCase("TCARD")) {
				imgCard.setImageResource(R.drawable.tcard);
			} else if (typeCard.equalsIgnoreCase("AMEX")) {
				imgCard.setImageResource(R.drawable.amex);
			} else if (typeCard.equalsIgnoreCase("BELCARD")) {
				imgCard.setImageResource(R.drawable.belcart_logo);
			} else if (typeCard.equalsIgnoreCase("VISA")) {
				imgCard.setImageResource(R.drawable.visa);
			} else if (typeCard.equalsIgnoreCase("MAESTRO")) {
				imgCard.setImageResource(R.drawable.cirrus);
			} else if (typeCard.equalsIgnoreCase("MIR")) {
				imgCard.setImageResource(R.drawable.mir);
			} else {
				imgCard.setImageDrawable(null);
			}
		}
	}
	// Cash operations hide the resend button.
	if(typeOper == OperationsType.CASH){
		layType2.setVisibility(android.view.View.GONE);
	}
	if (typeOper != OperationsType.UNKNOWN) {
			switch (typeOper) {
			case RECURRENTFIRST:
			case PAYMENT:{
				
				// A payment whose status is not SUCCESS gets the cancel icon and loses its resend
				// button, but keeps the purchase caption.
				if(transaction.getStatusTrn() == StatusTransactionType.SUCCESS ){
				imgHead.setImageResource(R.drawable.op_pay_icon);
				}else{
					imgHead.setImageResource(R.drawable.op_cancel_icon);
					layType2.setVisibility(android.view.View.GONE);
				}
				lblTextHead.setText(getString(R.string.tr_buy));
				break;
			}
				
			case REFUND:{
				imgHead.setImageResource(R.drawable.op_back_icon);
				if(transaction.getStatusTrn() != StatusTransactionType.SUCCESS ){
					layType2.setVisibility(android.view.View.GONE);
				}
					
				lblTextHead.setText(getString(R.string.tr_moneyback));
				break;
			}
			case REVERSAL:{
				imgHead.setImageResource(R.drawable.op_cancel_icon);
				lblTextHead.setText(getString(R.string.CANCEL));
				break;
			}
			case AUTO_REVERSAL:{
				imgHead.setImageResource(R.drawable.op_cancel_icon);
				lblTextHead.setText(getString(R.string.CANCEL));
				break;
			}
			// MONEYBACK, CASH and PAYMENT_MOBILE have no card data, so the card number, expiry and
			// owner rows and their headers are hidden.
			case MONEYBACK:{
				imgHead.setImageResource(R.drawable.icon3);
				lblTextHead.setText(getString(R.string.tr_moneyback));
				lblExpDate.setVisibility(View.GONE);
				lblCard.setVisibility(View.GONE);
				lblOwner.setVisibility(View.GONE);
				lblExpDateHead.setVisibility(View.GONE);
				lblCardHead.setVisibility(View.GONE);
				lblOwnerHead.setVisibility(View.GONE);
				
				break;
			}
			case CASH:{
				imgHead.setImageResource(R.drawable.money_andr);
				lblTextHead.setText(getString(R.string.tr_buy_cash));
				lblExpDate.setVisibility(View.GONE);
				lblCard.setVisibility(View.GONE);
				lblOwner.setVisibility(View.GONE);
				lblExpDateHead.setVisibility(View.GONE);
				lblCardHead.setVisibility(View.GONE);
				lblOwnerHead.setVisibility(View.GONE);
				break;
			}
			case PAYMENT_MOBILE:{
				imgHead.setImageResource(R.drawable.op_mobile_pay_icon);
				lblTextHead.setText(getString(R.string.tr_buy_personal_account));
				lblExpDate.setVisibility(View.GONE);
				lblCard.setVisibility(View.GONE);
				lblOwner.setVisibility(View.GONE);
				lblExpDateHead.setVisibility(View.GONE);
				lblCardHead.setVisibility(View.GONE);
				lblOwnerHead.setVisibility(View.GONE);
				break;
			}		
			}
		}
		lblDate.setText(time);

		if (cardNumber != null) {
			String cutCardNumber = null;
			// Any exception from getCardMask is swallowed and the unmasked card number is shown
			// instead.
			try {
				 cutCardNumber = Util.getCardMask(cardNumber, false);
			}catch(Exception ex){
				
			}
			if(cutCardNumber!=null){
				// Only a 16-character mask is split into four groups of four with spaces; masks of
				// other lengths are shown unchanged.
				if(cutCardNumber.length()==16){
					String cutCardNumberTemp = cutCardNumber.substring(0,4) + " " + cutCardNumber.substring(4,8) + " " + cutCardNumber.substring(8,12) + " " + cutCardNumber.substring(12,16);
					cutCardNumber = cutCardNumberTemp;
				}
				lblCard.setText(cutCardNumber);
			}
			else {
				lblCard.setText(cardNumber);
			}
			// Ellipsizing at the start keeps the last digits visible when the number is too long
			// for the label.
			lblCard.setEllipsize(TextUtils.TruncateAt.START);

		}
		if (expdate != null) {
			// The converted value replaces the field, but AntDataTransaction reloads the raw
			// expiry whenever it runs again.
			expdate = ExpdConverter.getReverseExpd(expdate);
			
			lblExpDate.setText(expdate);
		}

		if (owner != null) {
			lblOwner.setText(owner);
		}
		String sum = amountPoint + " "+valuta;
		 
		lblSumm.setText(sum);

			    
				// layType1 is paired with checkPrint and layType2 with sendCheck; each layout may
				// already be hidden by the checks above.
				new OnClick(layType1,checkPrint,false);
				new OnClick(layType2, sendCheck,false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The driver is destroyed only if Printer.init produced one.
		if (printer.getPrinter() != null) {
			printer.getPrinter().destroy();
			}
	}
	
	
	
	/**
	 * Called from complitedOk once the transaction has been updated with the printer's check data;
	 * it dereferences transaction, so that must not be null.
	 */
	public void sendFiscal(PrinterDataCheck printerDataCheck) {
		CreateRequest.createRequestFiscal(this, pd,transaction.getTransNum(),
				transaction.getOpDay(),transaction.getAmount(),printerDataCheck);
	}
	
	/*
	 * Дублирование печатной формы
	 */
	private Runnable checkPrint = new Runnable() {
		
		@Override
		public void run() {
			PrintPayment sendPayment = new PrintPayment();
			// From Honeycomb on, plain execute runs tasks one after another, so the thread pool
			// executor lets this task run without waiting behind other AsyncTasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				sendPayment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				sendPayment.execute();
			}
			
		}
	};
	
	
	/*
	 * Повторная отправка чека
	 */
	
	private Runnable sendCheck = new Runnable() {
		
		@Override
		public void run() {
			Intent intent = new Intent(context, ResendCheckActivity.class);
			// The transaction goes to the resend screen as whatever BuilderTransaction builds from
			// it, under the "TransactionObject" key.
			intent.putExtra("TransactionObject", new BuilderTransaction().build(transaction));
			context.startActivity(intent);
			
			}
	};
	
	
	
	/*
	 * Выполнение на фоновом потоке при печати фискальной печатной формы
	 */
	class PrintPayment extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage(getString(R.string.printer_init));
			pd.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Enabling the device can block, so it runs here rather than on the UI thread.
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
			// Whether the device is enabled decides between the connection error dialog and
			// printing.
			boolean cankPrite = printer.getPrinter().get_DeviceEnabled();

			if (!cankPrite) {
				final BasicDialog dialog = new BasicDialog(context);
				dialog.setMessage(context.getString(R.string.error_connecting));
				Runnable onOk = new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				};
				dialog.setButtonText(context.getString(R.string.continiue));
				dialog.setButton(onOk);
				dialog.show();


			} else {

				// Amount as a whole number of hundredths, passed to getErrorChek: for amount
				// "12.5" the float is 12.5, times 100 gives 1250.
				int sum = (int) (Float.valueOf(amount)*100);

				if (!fiscalAreNotFiscal) {

					// The check-sum flag is turned on only for CASH and MONEYBACK.
					if (typeOper == OperationsType.CASH || typeOper == OperationsType.MONEYBACK) {
						printer.getPrinter().put_EnableCheckSumm(true);
					} else {
						printer.getPrinter().put_EnableCheckSumm(false);
					}


					printer.getPrinter().put_Name("Услуга");
					// Price and total come from amountPoint, the amount already scaled by the
					// currency exponent, and the receipt always has quantity 1.
					printer.getPrinter().put_Price(Double.valueOf(amountPoint));
					printer.getPrinter().put_Quantity(1);
					// Registration runs only for CASH, PAYMENT and RECURRENTFIRST; for other types the
					// check is closed with Return and no item registration.
					if (typeOper == OperationsType.CASH || typeOper == OperationsType.PAYMENT || typeOper == OperationsType.RECURRENTFIRST) {
						printer.getPrinter().Registration();
					}
					printer.getPrinter().put_Summ(Double.valueOf(amountPoint));
					// Close type 0 is used for CASH and MONEYBACK and 3 for every other type.
					if(typeOper== OperationsType.CASH || typeOper == OperationsType.MONEYBACK){
						printer.getPrinter().put_TypeClose(0);
					}else printer.getPrinter().put_TypeClose(3);

					// Sale types are paid with Payment; every other type is closed as a Return.
					if (typeOper == OperationsType.CASH || typeOper == OperationsType.PAYMENT || typeOper == OperationsType.RECURRENTFIRST) {
						printer.getPrinter().Payment();

					}else{
						printer.getPrinter().Return();
					}

					printer.getPrinter().CloseCheck();
					// The result is read right after CloseCheck and before getErrorChek makes its
					// own calls on the printer.
					boolean printed = printer.getPrinter().get_ResultCode() == 0;
					printer.getErrorChek(MannualStatus.this, context, pd,	true, sum);

					if (transaction!=null && printed) {
						transaction.fiscalCheck(true);

					}

					// After a fiscal print that succeeded, any later run of PrintPayment in this
					// screen takes the non-fiscal copy branch, even before the transaction is
					// reloaded; after a failed one the fiscal receipt is tried again.
					fiscalAreNotFiscal = printed;
					// не фискальная копия чека
				} else {
					// The fields are reloaded from the transaction, which also resets
					// fiscalAreNotFiscal from getFiscalCheck.
					AntDataTransaction();
					String transType = "";
					// Sales get an empty heading and all other types get the sale-return heading;
					// CASH and MONEYBACK are printed as cash, all others as card payment.
					if (typeOper == OperationsType.PAYMENT || typeOper == OperationsType.CASH || typeOper == OperationsType.RECURRENTFIRST) {
						transType = "";
					} else transType = "ЧЕК ВОЗВРАТА ПРОДАЖИ";
					if (typeOper == OperationsType.CASH || typeOper == OperationsType.MONEYBACK) {
						paymentType = "НАЛИЧНЫМИ";

					} else paymentType = "ПЛАТ.КАРТОЙ";
					// Each empty or null receipt detail gets a fixed default, so the copy always
					// has every field filled.
					if ("".equals(docNumber) || docNumber==null) {
						docNumber = "12345678";
					}
					if ("".equals(checkNumber) || checkNumber==null) {
						checkNumber="1234";
					}
					if ("".equals(dateAndTime) || dateAndTime==null) {
						dateAndTime="01-02-15 12:12";
					}
					if ("".equals(INN) || INN==null) {
						INN="000001234567";
					}
					if ("".equals(PD) || PD==null) {
						PD="0390265";
					}
					if ("".equals(nameCheckType) || nameCheckType==null) {
						nameCheckType="Услуга";
					}


					checkCreator.printNotFiscalCopyCheck(printer, transType, "ЭКВАЙРИНГ ЦКТ", nameCheckType,
							paymentType, docNumber, checkNumber, dateAndTime, INN, PD, "="+amountPoint, MannualStatus.this);


				}
			}
			// The progress dialog is closed on every path, including after the connection error
			// dialog is shown.
			pd.dismiss();

		}
		
	}
	/*
	 * Коллбек интерфейс для послепечатных иогических движений
	 */
	@Override
	public void complited() {
		// Offers another print; OK starts a new PrintPayment with plain execute, and that run
		// takes whichever branch fiscalAreNotFiscal selects at that moment.
		BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
		dialog.setMessage(context.getString(R.string.print_question2));
	    Runnable onOk = new Runnable() {
			
			@Override
			public void run() {
				PrintPayment sendPayment = new PrintPayment();
				sendPayment.execute();
			}
		};
		
		Runnable onCansel = new Runnable() {
			
			@Override
			public void run() {
				// Cancel does nothing beyond what the dialog does itself.
				return;
			}
		};
		dialog.setCancelButton(onCansel);
		dialog.setButton(onOk);
		dialog.show();
	
	}

	@Override
	public void complitedOk() {
		
		IFptr ifptr = printer.getPrinter();
		// Serial number, document number, INN and check number are read from the driver right
		// after the fiscal print, and the item name is fixed.
		PrinterDataCheck printerDataCheck = new PrinterDataCheck(ifptr.get_SerialNumber(),Integer.toString(ifptr.get_DocNumber()),ifptr.get_INN(),Integer.toString(ifptr.get_CheckNumber()),"Услуга"); 
			if (transaction!=null) {
				transaction.fiscalCheck(true);
				// The transaction is marked fiscal and then replaced by the copy AddCheckData
				// returns, so onBackPressed and later prints see the receipt data.
				transaction = AddCheckData.addCheckDataInTransaction(transaction, printerDataCheck);
				
			}


		sendFiscal(printerDataCheck);	
	}
	
	
	@Override
	public void complitedCancel(String error) {
		BasicDialog dialog = new BasicDialog(context);
		dialog.setMessage(error);
		
		// Only an error whose text equals the close_Z_report string gets the Z-report button, and
		// only then does OK start ReportZprint; for any other error OK does nothing more.
		if(error.equals(getString(R.string.close_Z_report))){
			dialog.setButtonText(getString(R.string.Z_report_button));
		}else dialog.setButtonText(getString(R.string.ok));
		Runnable onOk = new Runnable() {
			
			@Override
			public void run() {
				if(error.equals(getString(R.string.close_Z_report))){
					
					new ReportZprint(printer,pd,MasterForm.context,MannualStatus.this);

				}
			}
		};
		
	
		dialog.setButton(onOk);
		dialog.show();
	}
	
	/*
	 * Получение данных транзакции
	 */
	
	private void AntDataTransaction(){
	
		// Needs a non-null transaction; every field it sets is overwritten, including the fiscal
		// flag and the receipt details that are later used for the non-fiscal copy.
		cardNumber = transaction.getNumberPan();
	 	typeCard = transaction.getTypePan();
	 	owner = transaction.getCardHolderName();
	 	typeOper = transaction.getTypeOper();
	 	amount = transaction.getAmount().toString();
		// amountPoint is the raw amount string scaled by the exponent of the configured currency.
		CurrencyExponentManager currencyExponentManager = new CurrencyExponentManager(Config.currency.getExponent(), amount);
		amountPoint = currencyExponentManager.getAmountTransform();
		time = transaction.getDateOper();
		valuta = Config.currency.getName();
		expdate = transaction.getExpd();
		fiscalAreNotFiscal=transaction.getFiscalCheck();
		docNumber=transaction.getNumberDoc();
		checkNumber=transaction.getNumberCheck();
		INN=transaction.getInn();
		PD=transaction.getSerialNumberPrinter();
		nameCheckType=transaction.getNameCheck();
		// The copy's date and time are always the operation time.
		dateAndTime = time;
	}
	@Override
	public void onBackPressed() {
		 Intent intent = new Intent();
		 intent.putExtra(PARAMETER_TRANSACTION, transaction);
	     // Returns the current transaction, with any fiscal flag or check data added on this
	     // screen, using result code 100.
	     setResult(100, intent);
	     finish();
	}

	@Override
	public String getNamePathError() {
		return null;
	}
	
	
}
