/*
 * Lists readers and turns a tap into the current reader before moving on. onCreate takes the
 * reader list, operation type, amount parts and workflow from the intent, falling back to
 * Config.readers. select writes the reader's name and numeric type code into Config. It then
 * either closes with RESULT_OK for the register workflow or opens ActivateReader or Reader for a
 * result, passing type and amounts only to Reader.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.adapter.ReadersAdapter;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.ArrayList;

/**
 * Choice of the card reader for an operation. The choice is kept in Config and the card is read
 * (a prepaid card is activated first); after registering a reader ("register" workflow) the
 * choice only becomes the current reader.
 */
public class SelectReader extends MasterForm {
    public static final String PARAMETER_READERS = "com.renmelio.acquiring.activity.SelectReader.readers";
    public static final String PARAMETER_TYPE = "com.renmelio.acquiring.activity.SelectReader.type";
    public static final String PARAMETER_SUMM_RUB = "com.renmelio.acquiring.activity.SelectReader.summRub";
    public static final String PARAMETER_SUMM_COP = "com.renmelio.acquiring.activity.SelectReader.summCop";
    public static final String PARAMETER_WORKFLOW = "com.renmelio.acquiring.activity.SelectReader.workflow";

    /**
     * The adapter and the click handler read this same list, so a tapped position is its index
     * here.
     */
    private ArrayList<Reader> readers;
    /**
     * Operation type passed on to Reader; 0 also selects prepaid activation.
     */
    private int type = 0;
    private String summRub, summCop, workflow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.select_reader);
        lblCaption.setText(getString(R.string.device_selection));
        imgBack.setVisibility(View.VISIBLE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            readers = (ArrayList<Reader>) extras.getSerializable(PARAMETER_READERS);
            // getInt gives 0 when the extra is absent, which then counts as type 0 in the prepaid
            // check of select.
            type = extras.getInt(PARAMETER_TYPE);
            summRub = extras.getString(PARAMETER_SUMM_RUB);
            summCop = extras.getString(PARAMETER_SUMM_COP);
            workflow = extras.getString(PARAMETER_WORKFLOW);
        }
        if (readers == null) {
            // Used when the intent has no list or no extras at all.
            readers = Config.readers;
        }
        ListView list = (ListView) findViewById(R.id.lstReaders);
        list.setAdapter(new ReadersAdapter(this, readers));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                select(readers.get(position));
            }
        });
    }

    private void select(Reader reader) {
        Config.readerNumber = reader.getReaderName();
        // The type code is a string parsed as an int; both values are stored before any branch, so
        // the register path also leaves them set.
        Config.readerType = Integer.parseInt(reader.getReaderType().getCode());
        // After registering a reader the choice only has to be recorded, so the caller gets
        // RESULT_OK and no card is read.
        if ("register".equals(workflow)) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        Intent intent;
        // Prepaid activation happens only for the CardPrepaid payment workflow with type 0, and
        // the amounts are not passed on to ActivateReader.
        if ("CardPrepaid".equals(Config.paymentWorkFlow) && type == 0) {
            intent = new Intent(this, AcquiringApplication.getExtendedClass(ActivateReader.class));
        } else {
            intent = new Intent(this, AcquiringApplication.getExtendedClass(com.renmelio.acquiring.activity.Reader.class));
            intent.putExtra(com.renmelio.acquiring.activity.Reader.PARAMETER_TYPE, type);
            intent.putExtra(com.renmelio.acquiring.activity.Reader.PARAMETER_SUMM_RUB, summRub);
            intent.putExtra(com.renmelio.acquiring.activity.Reader.PARAMETER_SUMM_COP, summCop);
        }
        // Started for a result with request code 1.
        startActivityForResult(intent, 1);
    }

    @Override
    public String getNamePathError() {
        return "Экран выбора считывателя->";
    }
}
