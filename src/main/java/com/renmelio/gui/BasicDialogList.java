/*
 * Full-screen, non-cancellable dialog that lists the given strings and reports taps to an item
 * click listener. Each string is bound into the list_item layout through ArrayAdapterBaseFonts.
 * The listener can be given in the constructor or replaced later through setOnItemClickListener.
 */
package com.renmelio.gui;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.adapter.ArrayAdapterBaseFonts;
import com.renmelio.gui.fonts.MyEditFonts;

import java.util.ArrayList;

public class BasicDialogList extends Dialog {

	private Context context;

	private BasicDialogList dialog;

	private int positionInt;

	private TextView lblTitle;
	private ListView list;

	private AdapterView.OnItemClickListener clickListener;

	private ArrayAdapter<String> arrayAdapter;

	private ArrayList<String> reflection;

	public BasicDialogList(Context context, ArrayList<String> reflection, AdapterView.OnItemClickListener clickListener) {
		super(context, R.style.transpanentDialog);
		this.context = context;
		this.dialog = this;

		this.clickListener = clickListener;

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		setContentView(R.layout.custom_dialog_list);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		// The title label is the view with id lblMessage, which setTitle writes to.
		lblTitle = (TextView) findViewById(R.id.lblMessage);

		list = (ListView) findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterBaseFonts<String>(context, R.layout.list_item,
				R.id.strahovka_type, reflection);

		list.setAdapter(arrayAdapter);

		// A null listener leaves the list without one until setOnItemClickListener is called.
		if (clickListener != null)
			list.setOnItemClickListener(clickListener);
		
		AcquiringApplication.installStandartFonts(this);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
		if (list != null)
			list.setOnItemClickListener(clickListener);
	}

	/**
	 * Calls with a String resolve to this overload and write into the layout's label rather than
	 * the window title.
	 */
	public void setTitle(String title) {
		if (lblTitle != null)
			lblTitle.setText(title);
	}

    /**
     * After showing, the dialog is passed to MyEditFonts too, on top of the fonts installed in the
     * constructor.
     */
    @Override
    public void show() {
        super.show();

        MyEditFonts.simpleSetFontsAppBank(this, "RGSB", "simpleFonts");
    }

}
