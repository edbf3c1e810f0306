/*
 * Shows the refund-method menu with two choices, card or cash, and starts the activity that
 * carries out the chosen refund. Both paths use request code 1 and resolve the target class
 * through AcquiringApplication.getExtendedClass. On the card path, when exactly one reader exists,
 * that reader is written into Config.readerNumber and Config.readerType before Reader opens.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.interfaces.Printer;

public class ReturnChoice extends MasterForm{
	
	public static String prefsPrinterName = "prefsPrinterName";
	public static String prefsPrinterMac  = "prefsPrinterMac";
	private Printer printer;
	private RelativeLayout typeCard;
	private RelativeLayout typeCash;
	private String PREFS = "PREFS";
	private SharedPreferences settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.return_choise);
		imgBack.setVisibility(View.VISIBLE);
		lblCaption.setText(getString(R.string.tr_moneyback));

		typeCard = (RelativeLayout) findViewById(R.id.layType0);
		typeCash = (RelativeLayout) findViewById(R.id.layType1);

		settings = getSharedPreferences(PREFS, 0);
		
		typeCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnByCard();
			}
		});
		typeCash.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cash refunds go to DateReturnCash with no extras.
				Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(DateReturnCash.class));
				startActivityForResult(intent, 1);
			}
		});
	}
	
	/**
	 * Opens the card-refund flow with type 2 in the extra. A null reader list, or one with zero or
	 * several entries, goes through SelectReader, which receives the list. A single reader skips
	 * that choice and goes straight to Reader. readerType is parsed from the reader type code, so
	 * a non-numeric code throws NumberFormatException.
	 */
	public void returnByCard(){
		if(Config.readers != null && Config.readers.size() == 1){
			Config.readerNumber = Config.readers.get(0).getReaderName();
			Config.readerType = Integer.parseInt(Config.readers.get(0).getReaderType().getCode());
			Intent intent = new Intent(ReturnChoice.this,AcquiringApplication.getExtendedClass(Reader.class));
			intent.putExtra("com.renmelio.acquiring.activity.Reader.type", 2);
			startActivityForResult(intent,1);
		}else{	
			Intent intent = new Intent(context,AcquiringApplication.getExtendedClass(SelectReader.class));
			intent.putExtra("com.renmelio.acquiring.activity.SelectReader.type", 2);
			intent.putExtra("com.renmelio.acquiring.activity.SelectReader.readers",Config.readers);
			startActivityForResult(intent,1);
		}
	}
	
	@Override
	public String getNamePathError() {
		return null;
	}
	
}
