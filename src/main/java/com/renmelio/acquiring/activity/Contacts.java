/*
 * Screen that shows the help phone number and opens a call dialog for it when the call button is
 * pressed.
 */
package com.renmelio.acquiring.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.library.util.ApplicationUtils;
import com.renmelio.gui.builder.BuilderPhoneDialog;

/**
 * The bank's help line; a tap offers to dial it.
 */
public class Contacts extends MasterForm {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.contacts);
        lblCaption.setText(getString(R.string.menu_connect_to_bank));
        imgBack.setVisibility(View.VISIBLE);
        // Read once and kept final, so the number on screen and the number offered for dialling
        // are always the same string.
        final String phone = ApplicationUtils.getPhoneHelpNumber(this);
        TextView lblPhone = (TextView) findViewById(R.id.lblPhone);
        lblPhone.setText(phone);
        // The click action builds a new dialog on each press, bound to this activity.
        new OnClick(findViewById(R.id.btnCall), new Runnable() {
            public void run() {
                new BuilderPhoneDialog(Contacts.this).createDialogCallPhone(phone);
            }
        }, false);
    }

    @Override
    public String getNamePathError() {
        return "Экран контактов->";
    }
}
