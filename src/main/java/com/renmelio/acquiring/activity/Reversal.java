/*
 * Lets the operator reverse an earlier transaction on the card described in the incoming map.
 * onCreate shows the card's masked number, expiry and owner, then requests the REVERSAL operation
 * list. successListOfTrans filters that list to the card and fills the view. Tapping a row stores
 * savedPosition and enables Next; Next asks for confirmation, and confirming calls
 * callTransaction. callTransaction starts a ReversalHandler while the session is valid, or opens
 * Login. In vitrina mode the matching operation is found by number and passed to callTransaction
 * without a tap or dialog, and successOfTransaction drops the reversed row.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.adapter.TransactionActionAdapter;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.ReversalHandler;
import com.renmelio.acquiring.network.response.objects.TransactionResponse;
import com.renmelio.acquiring.transaction.ResponseServer;
import com.renmelio.acquiring.transaction.ResponseTransaction;
import com.renmelio.acquiring.transaction.currency.CurrencyExponentManager;
import com.renmelio.acquiring.transaction.filter.CancelFilter;
import com.renmelio.acquiring.transaction.util.CreateRequest;
import com.renmelio.acquiring.vitrina.TransactionUtil;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.util.TransformerCardTransType;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.Util;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class Reversal extends MasterForm implements ResponseTransaction, ResponseServer {
	/**
	 * Intent extra key under which the card data arrives, read as a serializable HashMap of
	 * strings.
	 */
	public static final String PARAMETER_MAP = "com.renmelio.acquiring.activity.Mannual.map";
	public Button btnNext;
	private ListView lstTransaction;
	private TextView lblCard;
	private TextView lblExpDate;
	private TextView lblOwner;
	private TextView textExpDate;
	private TextView textOwner;

	public List<TransactionResponse> items;
	public TransactionActionAdapter returnAdapter;

	SimpleDateFormat format = new SimpleDateFormat("dd MMMMMMMMM yyyy");
	/**
	 * Index of the selected row in items, or -1 when no row is selected.
	 */
	public int savedPosition = -1;
	private SharedPreferences settings=null;
	/**
	 * Card number used to filter the operation list; it starts empty and is set from vitrina data
	 * or from the map.
	 */
	private String savedCardNumber="";

	/**
	 * Static, so the card map outlives this activity instance. onBackPressed clears it, and
	 * onCreate keeps the previous map when the new intent carries no extras at all.
	 */
	private static HashMap<String,String> map;

	private ImageView imgCard;

	private String trackData = null;
	private String trackLen = null;
	private String pan = null;
	private String expDate = null;
	private String KSN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.reversal);
		lblCaption.setText(getString(R.string.reversal));
		imgBack.setVisibility(View.VISIBLE);

		new OnClick(imgBack,gotoType);
		pd.setMessage(getString(R.string.return_transaction));
		lstTransaction = (ListView) findViewById(R.id.lstTransactions);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setEnabled(false);
		textExpDate = (TextView) findViewById(R.id.textExpDate);
		textOwner = (TextView) findViewById(R.id.textOwner);
		lblCard = (TextView) findViewById(R.id.lblCard);
		lblExpDate = (TextView) findViewById(R.id.lblExpDate);
		lblOwner = (TextView) findViewById(R.id.lblOwner);
		imgCard = (ImageView) findViewById(R.id.imgCard);
		if(!AcquiringApplication.getBoolValue("showPaymentSystemLogo")){
			imgCard.setVisibility(View.GONE);
		}
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			map = (HashMap<String,String>) bundle.getSerializable(PARAMETER_MAP);
			// In vitrina mode the PAN from vitrina data becomes the filter. Whenever a map is
			// present, its CardNumber replaces that value, even when the card number is null.
			if(vitrinaPay) {
				savedCardNumber = Config.managerVitrina.getDataVitrina().getPan();
			}
		}
		String cardNumber = null;
		String owner = null;
		
		if(map != null){
			cardNumber = map.get("CardNumber");
			savedCardNumber = cardNumber;
			String typeCard = map.get("TypeCard");
			// A TypeCard name picks the logo directly, with MIR matched case-insensitively and
			// unknown names clearing the image; without a name the logo is derived from the
			// number.
			if(typeCard != null){
				if(typeCard.equals("MASTERCARD"))
					imgCard.setImageResource(R.drawable.mc);
				else if(typeCard.equals("CHUP"))
					imgCard.setImageResource(R.drawable.up);
				else if(typeCard.equals("TCARD"))
					imgCard.setImageResource(R.drawable.tcard);
				else if(typeCard.equals("AMEX"))
					imgCard.setImageResource(R.drawable.amex);
				else if(typeCard.equals("BELCARD"))
					imgCard.setImageResource(R.drawable.belcart_logo);
				else if (typeCard.equals("VISA")) {
					imgCard.setImageResource(R.drawable.visa);
				}
				else if(typeCard.equals("MAESTRO"))
					imgCard.setImageResource(R.drawable.cirrus);
				else if(typeCard.equalsIgnoreCase("MIR"))
					imgCard.setImageResource(R.drawable.mir);
				else
					imgCard.setImageDrawable(null);
			}
			else {
				showPaymentSystemLogo(cardNumber);
			}
			String month = map.get("Month");
			String year = map.get("Year");
			owner = map.get("Owner");
			KSN = map.get("KSN");
			
			trackData = map.get("Data");
			trackLen = map.get("TrackLen");
			// Without an explicit TrackLen, the length is half the character count of the track
			// data, so 76 characters give "38".
			if(trackLen == null && trackData != null)
				trackLen = Integer.toString(trackData.length()/2);
		
			// Expiry prefers Month and Year joined by a slash, then falls back to ExpDate. With
			// neither, it is blank and both its label and value views are hidden.
			if(month != null && year != null)
				expDate = month+"/"+year;
			else {
				expDate = map.get("ExpDate");
				CustomLog.d("date1", "expdate=" + expDate);
				if(expDate == null) {
					expDate = "";
					lblExpDate.setVisibility(View.GONE);
					textExpDate.setVisibility(View.GONE);
				}
			}
				
			// pan keeps only the last four characters of the card number; shorter numbers leave it
			// null.
			if(cardNumber!= null && cardNumber.length()>=4)
				pan = cardNumber.substring(cardNumber.length()-4,cardNumber.length());
		}
		if(cardNumber != null){
			// Numbers longer than four characters are masked by Util.getCardMask. Exactly four are
			// padded with eleven asterisks, so 1234 becomes ***********1234, and shorter ones are
			// shown as is.
			if(cardNumber.length()>4)
				lblCard.setText(Util.getCardMask(cardNumber, false));
			else {
				if(cardNumber.length() == 4)
					cardNumber = "***********" + cardNumber;
				lblCard.setText(cardNumber);
			}
		}
		lblExpDate.setText(expDate);
		if(owner != null){
			lblOwner.setText(owner);
		}else{
			lblOwner.setVisibility(View.GONE);
			textOwner.setVisibility(View.GONE);
		}
		new OnClick(btnNext, onNext, false);
		// Login preferences supply the operating day sent with the reversal.
		settings = getSharedPreferences(Login.PREFS, 0);	
		// The adapter starts with no content until the operation list arrives.
		returnAdapter = new TransactionActionAdapter(context,null);
		lstTransaction.setAdapter(returnAdapter);
		AdapterView.OnItemClickListener onCL = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
				v.setSelected(true);
				btnNext.setEnabled(true);
				savedPosition = position;
			}
		};
		lstTransaction.setOnItemClickListener(onCL);
		// Requests the REVERSAL operation list with arguments 0 and 100, passing this activity as
		// the receiver of the reply.
		CreateRequest.createRequestGetOperations(this, pd, getAcquiringApplication(), "REVERSAL", this, 0, 100);
	}

	/**
	 * Picks a logo from the card number. Numbers shorter than six characters are treated as null
	 * before the type lookup, and unrecognised types clear the image.
	 */
	public void showPaymentSystemLogo(String pan) {

		if (pan != null && pan.length() < 6) {
			pan = null;
		}

		switch (TransformerCardTransType.getTypeCard(pan)) {
			case MASTER_CARD:
				imgCard.setImageResource(R.drawable.mc);
				break;
			case CHINA_UNION_PAY:
				imgCard.setImageResource(R.drawable.up);
				break;
			case TCARD:
				imgCard.setImageResource(R.drawable.tcard);
				break;
			case AMEX:
				imgCard.setImageResource(R.drawable.amex);
				break;
			case BELCARD:
				imgCard.setImageResource(R.drawable.belcart_logo);
				break;
			case VISA:
				imgCard.setImageResource(R.drawable.visa);
				break;
			case MAESTRO:
				imgCard.setImageResource(R.drawable.cirrus);
				break;
			case MIR:
				imgCard.setImageResource(R.drawable.mir);
				break;
			default:
				imgCard.setImageDrawable(null);
		}
	}


	@Override
	protected void onResume(){
		super.onResume();
		// Clears the selection whenever the screen comes back, so Next does nothing until a row is
		// tapped again.
		savedPosition = -1;
	}
	/**
	 * Acts only when a row is selected; the dialog's OK button performs the reversal for that row.
	 */
	private Runnable onNext = new Runnable() {
		@Override
		public void run() {
			if(savedPosition>-1){
				BasicDialogTwoButton dialog = new BasicDialogTwoButton(Reversal.this);
				dialog.setMessage(formatReversalDialog(savedPosition));
				Runnable onOk = new Runnable() {
					@Override
					public void run() {
						callTransaction(savedPosition,pd,settings);
					}
				};

				dialog.setButton(onOk);
				dialog.show();
			}
		}
	};

	/**
	 * Builds the confirmation text from the row's date and amount, or returns null when no list is
	 * loaded. The amount is scaled by the currency exponent and split into whole and fractional
	 * parts. The fractional part and the short currency name are added only when the exponent is
	 * above zero.
	 */
	private String formatReversalDialog(int position){
		String result = null;
		if(items!=null){
			TransactionResponse tr = items.get(position);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            String date = tr.getDateOper();
            String cop = null;
            CurrencyExponentManager cem = new CurrencyExponentManager(Config.currency.getExponent(),items.get(position).getAmount().toString());
			String summ = cem.getAmountTransform();
            String rub = Util.fromSummInRubCop(summ, true);
            if(Config.currency.getExponent()>0){
                cop = Util.fromSummInRubCop(summ, false);
            }
            String suma = cop != null ? rub+" "+Config.currency.getName()+" "+cop+" "+Config.currency.getShortName():rub+" "+Config.currency.getName();

			result = getString(R.string.reversal_are_you_shure)+" "+date+" "+getString(R.string.on_summ)+" "+suma+" ?";
		}
		return result;
	}

	/**
	 * Does nothing without a non-empty list, a non-null row and a network connection. While
	 * Login.sess_end is still in the future, the session is reused and a ReversalHandler gets the
	 * row's number, amount, date and currency plus the stored card data. Otherwise Login opens
	 * with entrance set to false, and no reversal is started here.
	 */
	private void callTransaction(int position,CustomProgressDialog pd,SharedPreferences settings){
		if (items != null && items.size() > 0) {
			TransactionResponse tr = items.get(position);
			if (tr != null && InternetReader.checkConnection(getBaseContext())) {
				long t = System.currentTimeMillis();
				if (Login.sess_end > t) {// еще действует сессия
					// Config.auto_reversal is set to "false" globally before being passed to the
					// handler.
					Config.auto_reversal = "false";
					new ReversalHandler(Reversal.this, pd, position, -2, Login.getMsgNum(),ImeiHolder.getImei(), Login.OpLogin, Login.Session,Integer.toString(settings.getInt("OperDay", 0)), tr.getTransNum().toString(),  tr.getAmount().toString(), tr.getDateOper(), pan, expDate, trackData, trackLen, KSN, tr.getCurrencyCode(), Config.auto_reversal, map, this);
				}
				else { // авторизируемся
					Intent intent = new Intent(context,AcquiringApplication.getExtendedClass(Login.class));
					intent.putExtra("entrance", false);
					startActivityForResult(intent,1);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Clears the static map so a later visit does not reuse this card.
		map = null;
		gotoType.run();
	}

	@Override
	public String getNamePathError() {
		return null;
	}

	@Override
	public void successListOfTrans(List<TransactionResponse> items) {
		// Only operations that CancelFilter keeps for savedCardNumber are shown, and the filtered
		// list replaces items.
		CancelFilter filter = new CancelFilter();
		this.items= filter.filter(items,savedCardNumber);
		returnAdapter.setContent(this.items);
		returnAdapter.notifyDataSetChanged();
		if(vitrinaPay) {
			// The operation whose number matches the vitrina's is reversed at once, skipping the
			// dialog, and -1 means no match. Integer.valueOf throws if the stored number is not
			// numeric.
			String numOperation = Config.managerVitrina.getDataVitrina().getNumberOp();
			savedPosition = TransactionUtil.searchTr(this.items,Integer.valueOf(numOperation),null);
			if(savedPosition != -1) {
				callTransaction(savedPosition, pd, settings);
			}
		}
		// An empty filtered list shows an error that leads back to the main screen.
		if (this.items.isEmpty()) {
			InternetReader.showBasicError(context, getStringRes(R.string.empty_reversal_operations), gotoMain);
		} else {
			showPaymentSystemLogo(null);
		}
	}

	@Override
	public void successOfTransaction() {
		// Removes the reversed row by savedPosition, so the selection must not change between
		// starting the reversal and this callback; the list is then redrawn and Next is disabled.
		items.remove(savedPosition);
		returnAdapter.setContent(this.items);
		returnAdapter.notifyDataSetChanged();
		savedPosition = -1;
		btnNext.setEnabled(false);
	}

	@Override
	public void errorListOfTrans() {

	}
}
