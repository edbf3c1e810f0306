/*
 * Full-screen, non-cancelable dialog listing devices through a supplied QposDeviceAdapter, with a
 * title label and an item-click listener that can be given at construction or later.
 */
package com.renmelio.gui;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.adapter.QposDeviceAdapter;
import com.renmelio.gui.fonts.MyEditFonts;

public class QposDialogList extends Dialog {

    private TextView lblTitle;
    private QposDialogList dialog;
    private ListView list;

    /**
     * adapter and itemClick may be null; the list then shows nothing, or ignores taps until
     * setOnItemClickListener is called.
     */
    public QposDialogList(Context context,QposDeviceAdapter adapter,AdapterView.OnItemClickListener itemClick) {
        super(context, R.style.transpanentDialog);
        dialog=this;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setContentView(R.layout.custom_dialog_list);
        dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT);
          lblTitle =(TextView)findViewById(R.id.lblMessage);
          list= (ListView) findViewById(R.id.list);
        if(adapter!=null) list.setAdapter(adapter);
        if (itemClick!=null){
            list.setOnItemClickListener(itemClick);
        }
        AcquiringApplication.installStandartFonts(this);
    }

    @Override
    public void show() {
        super.show();
        MyEditFonts.simpleSetFontsAppBank(this, "RGSB", "simpleFonts");
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClick) {
        if (list!=null){
            list.setOnItemClickListener(itemClick);
        }
    }
    /**
     * Writes into the lblMessage view; this String overload, not Dialog's setTitle(CharSequence),
     * is chosen only when the argument's static type is String.
     */
    public void setTitle(String title){
        if (lblTitle !=null){lblTitle.setText(title);}
    }

}
