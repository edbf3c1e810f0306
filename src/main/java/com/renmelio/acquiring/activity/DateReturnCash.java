/*
 * Screen where the user picks the date of a cash payment to refund. It opens the refund screen in
 * cash mode with that date as a dd.MM.yy string.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date of the cash payment to refund; the refund screen then lists that day's cash payments.
 */
public class DateReturnCash extends MasterForm {
    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.date_return_cash);
        lblCaption.setText(getString(R.string.tr_moneyback));
        imgBack.setVisibility(View.VISIBLE);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        // Dates after now cannot be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        new OnClick(findViewById(R.id.btnNext), new Runnable() {
            public void run() {
                Calendar date = Calendar.getInstance();
                // Only year, month and day are set; the time of day stays at the current time but
                // is not formatted.
                date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                Intent intent = new Intent(DateReturnCash.this, AcquiringApplication.getExtendedClass(Return.class));
                intent.putExtra(Return.PARAMETER_CASH, true);
                // Month index 2 (the third month), day 5, gives "05.03." plus the last two digits
                // of the year.
                intent.putExtra(Return.PARAMETER_DATE_CASH, new SimpleDateFormat("dd.MM.yy").format(date.getTime()));
                // Opened for a result with request code 1.
                startActivityForResult(intent, 1);
            }
        }, false);
    }

    @Override
    public String getNamePathError() {
        return "Экран выбора даты возврата->";
    }
}
