/*
 * Full-screen, cancelable list dialog that shows the given strings and sends the tapped position
 * back to the Activity that opened it. The first constructor reports every tap to
 * CustomParams.updateOperation and stays open. The second constructor closes on a tap and, when
 * its context is a CustomParamsRsb, picks the update method by list size.
 */
package com.renmelio.gui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.CustomParams;
import com.renmelio.acquiring.activity.CustomParamsRsb;
import com.renmelio.acquiring.adapter.ArrayAdapterBaseFonts;
import com.renmelio.gui.fonts.MyEditFonts;

import java.util.ArrayList;

public class DialogSpisok extends Dialog {

	private ArrayAdapter<String> arrayAdapter;
	private CustomParams customParams;
	private Context context;
	private DialogSpisok dialog;
	private ArrayList<String> reflection;
	private int positionInt;

	/**
	 * context must be a CustomParams, or the cast below throws ClassCastException.
	 */
	public DialogSpisok(Context context, ArrayList<String> reflection) {
		super(context, R.style.transpanentDialog);
		customParams =(CustomParams)context;
		this.context = context;
		this.reflection = reflection;
		dialog = this;
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		setContentView(R.layout.spisok_dialog);

		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		list = (ListView) findViewById(R.id.list);

		arrayAdapter = new ArrayAdapterBaseFonts<String>(context,R.layout.list_item, R.id.strahovka_type,reflection);

		list.setAdapter(arrayAdapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// The dialog is not dismissed here, so the user can tap again, or close it with
				// back or an outside tap.
				customParams.updateOperation(arg2);
			}

		});
		AcquiringApplication.installStandartFonts(this);
	}
	@Override
	public void show() {
		super.show();
		MyEditFonts.simpleSetFontsAppBank(this, "RGSB", "simpleFonts");
	}
	public DialogSpisok(Context context,ArrayList<String> reflection,boolean bank) {
		super(context, R.style.transpanentDialog);
		this.context = context;
		this.reflection=reflection;
		dialog = this;
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		setContentView(R.layout.spisok_dialog);

		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
		LayoutParams.FILL_PARENT);

		list=(ListView)findViewById(R.id.list);
		// The plain ArrayAdapter puts each string into the strahovka_type TextView of a list_item
		// row.
		arrayAdapter=new ArrayAdapter<String>(context,R.layout.list_item,R.id.strahovka_type,reflection);
		list.setAdapter(arrayAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Dismisses before dispatching, so the dialog closes even when no update method
				// matches.
				dialog.dismiss();

				if(context instanceof CustomParamsRsb){
					// The list size selects the target: 3 entries go to updateCurrency and 5 to
					// updatePeriodic, each with the tapped index; any other size does nothing
					// more.
					if(reflection.size()==3){
						((CustomParamsRsb)context).updateCurrency(position);

					}else if(reflection.size()==5){
						((CustomParamsRsb)context).updatePeriodic(position);
					}


				}

			}
		});
	}

	ListView list;
}
