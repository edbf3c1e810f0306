/*
 * Lists readers for a firmware update and opens FirmWareActivity for the tapped one with status
 * INIT_READER. The chosen Reader goes to that screen as an extra. A RESULT_OK reply under request
 * code 1 closes this screen too, while any other result keeps the list open for another choice.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.adapter.ReadersFirmwareAdapter;
import com.renmelio.acquiring.core.enums.FirmWareWindow;
import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.ArrayList;

/**
 * Choice of the reader whose firmware is to be updated.
 */
public class SelectReaderFw extends MasterForm {
    public static final String PARAMETER_READERS = "com.renmelio.acquiring.activity.SelectReaderFw.readers";

    private ArrayList<Reader> readers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.select_reader);
        lblCaption.setText(getString(R.string.header_update_fw));
        imgBack.setVisibility(View.VISIBLE);
        // May be null when the intent has no readers extra.
        readers = (ArrayList<Reader>) getIntent().getSerializableExtra(PARAMETER_READERS);
        ListView list = (ListView) findViewById(R.id.lstReaders);
        // A missing extra gives an empty adapter, so no row can be tapped and readers.get is never
        // reached with a null list.
        list.setAdapter(new ReadersFirmwareAdapter(this, readers != null ? readers : new ArrayList<Reader>()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                Intent intent = new Intent(SelectReaderFw.this, AcquiringApplication.getExtendedClass(FirmWareActivity.class));
                intent.putExtra(FirmWareActivity.PARAMETER_READER, readers.get(position));
                intent.putExtra(FirmWareActivity.PARAMETER_STATUS, FirmWareWindow.INIT_READER);
                // Request code 1 is what onActivityResult checks.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from FirmWareActivity closes this screen as well; a cancel or failure leaves
        // the list for another try.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public String getNamePathError() {
        return "Экран выбора считывателя для прошивки->";
    }
}
