/*
 * Shows an order before payment: onCreate reads the order number, the total as an integer string
 * in minor units, an operation type and a JSON array of items from the launching intent. It lists
 * the items, prints the total, and splits that total into major and minor parts using the currency
 * exponent. The OK button passes the type and the split amount on to card reading: straight to
 * Reader when exactly one reader is configured, or through SelectReader when there are several.
 * The cash button opens SumParam for a result. JSONResult must fill items and summByItems before
 * the total line is built, so onCreate runs those steps in that order.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.adapter.VitrinaAdapter;
import com.renmelio.acquiring.core.Config;
import com.renmelio.log.terminal.CustomLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vitrina extends MasterForm
{
   

	
    /**
     * Extra keys read from the launching intent in onCreate. The value under the summ key is
     * treated as an integer string in minor units, because onCreate divides it by 100 for display
     * and splits it by the currency exponent.
     */
    public static final String PARAMETER_DESC = "com.renmelio.acquiring.activity.Vitrina.desc"
	;
    public static final String PARAMETER_ITEMS = "com.renmelio.acquiring.activity.Vitrina.items"
	;
	private String desc = null;
	public static final String PARAMETER_SUMM = "com.renmelio.acquiring.activity.Vitrina.summ"
	;
	public static final String PARAMETER_CLOSEDAY = "closeDay"
	;
	private String summ = null;
	public static final String PARAMETER_TYPE = "com.renmelio.acquiring.activity.Vitrina.type"
	;
	/**
	 * Stays -1 when the intent has no extras, and is passed unchanged to Reader or SelectReader.
	 */
	private int type = -1;

	/**
	 * Filled by the exponent split in onCreate. cop stays null for exponent 0, and both stay null
	 * for any other unmatched exponent or when the split throws.
	 */
	private String rub = null, cop = null;
	private String itemsResult = "";
	private Button btnCash, btnOk;
	private TextView textNumber, textSumm;
	private ListView list;
	private ArrayList<Item> items=new ArrayList<Item>();
	private VitrinaAdapter adapter;
	/**
	 * Running sum of price times buyCount over the parsed items, in the same units as price.
	 * onCreate compares it with the total to choose between the discounted and the plain total
	 * label.
	 */
	private int summByItems = 0;
	/**
	 * Static, so these values outlive this activity. fromVitrinaCashPay is set when the cash
	 * button is pressed; closeOperDayVitrina is overwritten from the extras on every launch that
	 * has extras.
	 */
	public static boolean fromVitrinaCashPay = false;
	public static int closeOperDayVitrina = 0;

	/**
	 * The total in major units, for example 120.0 for a summ of "12000".
	 */
	float summa;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imgBack.setVisibility(View.VISIBLE);
		setContentLayout(R.layout.vitrina);
		lblCaption.setText(getString(R.string.vitrina));
		imgBack.setImageDrawable(getResources().getDrawable(R.drawable.back));
		
		btnCash = (Button) findViewById(R.id.btnCash);
		btnOk = (Button) findViewById(R.id.btnOk);
		textNumber=(TextView)findViewById(R.id.number);
		textSumm=(TextView)findViewById(R.id.summ);
		list = (ListView) findViewById(R.id.list);
		// When cash payment is enabled, the cash button is made visible. Otherwise the OK button
		// is relabelled "Continue".
		if (Config.processes.payCash == 1)
		{
			btnCash.setVisibility(View.VISIBLE);
		}
		else
		{
			btnOk.setText("Продолжить");
		}
		
		

		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			desc = extras
					.getString(Vitrina.PARAMETER_DESC);
			summ = extras
					.getString(Vitrina.PARAMETER_SUMM);
		
			type = extras.getInt(Vitrina.PARAMETER_TYPE);
			Vitrina.closeOperDayVitrina =  extras.getInt(Vitrina.PARAMETER_CLOSEDAY);
			CustomLog.e("extras.getString",extras.getString(Vitrina.PARAMETER_ITEMS));
			// If parsing fails, the stack trace is printed and both items and summByItems keep
			// whatever was added before the failing entry.
			try {
				JSONResult(extras.getString(Vitrina.PARAMETER_ITEMS));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		DecimalFormat dformat = new DecimalFormat("#.##");
	     summa=Integer.valueOf(summ);
		 summa=summa/100;
		// summByItems/100 is integer division. For example, items totalling 15050 give 150, and
		// with summ "12000" (summa 120.0) the comparison 150 > 120 selects the "with discount"
		// label.
		if (summByItems/100>summa)
			textSumm.setText("Итого со скидкой: "+dformat.format(summa)+" руб.");
		else
			textSumm.setText("Итого: "+dformat.format(summa)+" руб.");
		if ((desc != null) && !desc.equals(""))
		{
			
			textNumber.setText("Номер заказа: "+desc);
		}
		
		// The adapter is attached only when at least one item was parsed; with no items the list
		// gets no adapter.
		if ((items != null) && (items.size()>0))
		{
			adapter = new VitrinaAdapter(this, items);
	        list.setAdapter(adapter);
		}

		// With exponent 2, summ "12345" gives rub "123" and cop "45"; with exponent 3 it gives
		// "12" and "345". A total shorter than the exponent makes substring throw, and the empty
		// catch leaves rub and cop as they were.
		try
		{

			if (Config.currency.getExponent().intValue() == 0)
			{
				rub = summ;
			}
			else if (Config.currency.getExponent().intValue() == 2)
			{
				rub = summ.substring(0, summ.length() - 2);
				cop = summ.substring(summ.length() - 2, summ.length());
			}
			else if (Config.currency.getExponent().intValue() == 3)
			{
				rub = summ.substring(0, summ.length() - 3);
				cop = summ.substring(summ.length() - 3, summ.length());
			}

		}
		catch (Exception e)
		{

		}



		new OnClick(btnCash, new Runnable()
		{
			@Override
			public void run()
					{
				
				// The flag is raised before SumParam starts, so it is already set while that
				// screen is open.
				Vitrina.fromVitrinaCashPay = true;
				
				Intent intent = new Intent(context, SumParam.class);
				intent.putExtra("com.renmelio.acquiring.activity.SumParam.type",
						5);
				// Sends the total in major units as text, for example "120.0", not the minor-unit
				// string this activity received.
				intent.putExtra("com.renmelio.acquiring.activity.SumParam.sum", summa+"");
				
				
				startActivityForResult(intent,1);
				 }
		});

		new OnClick(btnOk, new Runnable()
		{
			@Override
			public void run()
			{
				// With exactly one reader, its name and type code are saved into Config, so no
				// selection step is needed.
				if ((Config.readers != null) && (Config.readers.size() == 1))
				{
					// считыватель запомним в конфиг
					Config.readerNumber = Config.readers.get(0).getReaderName();
					Config.readerType =
							Integer.parseInt(Config.readers.get(0)
									.getReaderType().getCode());

					Intent intent =
							new Intent(Vitrina.this, AcquiringApplication.getExtendedClass(Reader.class));
					intent.putExtra(
							"com.renmelio.acquiring.activity.Reader.type", type);

					if (rub != null)
					{
						intent.putExtra(
								"com.renmelio.acquiring.activity.Reader.summRub",
								rub);
					}

					if (cop != null)
					{
						intent.putExtra(
								"com.renmelio.acquiring.activity.Reader.summCop",
								cop);
					}
					// FORWARD_RESULT hands this activity's result target to Reader. Because this
					// activity then finishes, Reader's result reaches whoever started this screen.
					intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
					startActivity(intent);
					finish();
				}
				else
				{
					// With several readers, the whole list goes to SelectReader. With no readers,
					// or a null list, pressing OK does nothing.
					if ((Config.readers != null) && (Config.readers.size() > 1))
					{
						Intent intent =
								new Intent(Vitrina.this, AcquiringApplication.getExtendedClass(
										SelectReader.class));
						intent.putExtra(
								"com.renmelio.acquiring.activity.SelectReader.type",
								type);
						intent.putExtra(
								"com.renmelio.acquiring.activity.SelectReader.summRub",
								rub);
						intent.putExtra(
								"com.renmelio.acquiring.activity.SelectReader.summCop",
								cop);

						if (Config.readers != null)
						{
							intent.putExtra("com.renmelio.acquiring.activity.SelectReader.readers",
									Config.readers);
						}

						intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						startActivity(intent);
						finish();
					}

				}
			}
		});
		
		// When the launching intent asked for the operational day to be closed, Type is started
		// with ForceClose right after setup.
		if (closeOperDayVitrina == 1)
		{
			Intent intent =
					new Intent(context, AcquiringApplication.getExtendedClass(
							Type.class));
			intent.putExtra("ForceClose",1);
			
			context.startActivity(intent);
		}

	}
	
	
	// разбор позиций заказа из JSON и подсчёт их общей суммы
			public void JSONResult(String result) throws JSONException
			{
				// Expects a JSON array of objects; a string that is not an array throws
				// JSONException before any item is added.
				JSONArray jsonArray = new JSONArray(result);

				
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					Item item=new Item();
			    	 if (!obj.isNull("itemName"))
			    		 item.setName(obj.getString("itemName"));
			    	 if (!obj.isNull("buyCount"))
			    		 item.setCount(obj.getString("buyCount"));
			    	 if (!obj.isNull("price"))
			    		 item.setPrice(obj.getString("price"));
			    	 // Unlike the guarded setters above, this line needs both price and buyCount
			    	 // to be present and to hold integer strings. A missing key throws
			    	 // JSONException, and non-numeric text throws NumberFormatException.
			    	 int summBy=(Integer.valueOf(obj.getString("price")))*(Integer.valueOf(obj.getString("buyCount")));
			    	 items.add(item);
			    	 summByItems=summByItems + summBy;
				 	}
					
		
			}




	@Override
	public String getNamePathError()
	{
		// Always returns null.
		return null;
	}
	/**
	 * One order line, kept exactly as the strings taken from the JSON.
	 */
	public class Item {
		private String name;
		private String count;
		private String price;
		public Item()
		{
			// Empty defaults mean a key that is absent or null in the JSON leaves an empty string,
			// not null.
			name="";
			count="";
			price="";
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
	}

}
