/*
 * Runs the reader firmware update as a small state machine. Every state change goes through show,
 * which records the state on the UI thread, shows the reader list only in VIEW_READERS and starts
 * the reader's initialization on entering INIT_READER. What the main button does depends on the
 * current state. Callbacks from the download (ResponseCallBack) and from the reader
 * (ReaderFirmWareCallback) move the state on. The chosen reader and the reader list live in
 * fields, and initReader copies the reader's number and type into Config before the reader starts.
 */
package com.renmelio.acquiring.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.adapter.ReadersFirmwareAdapter;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.enums.FirmWareWindow;
import com.renmelio.acquiring.firmware.InitReaderFw;
import com.renmelio.acquiring.firmware.ListOfReaders;
import com.renmelio.acquiring.firmware.ReaderFirmWareCallback;
import com.renmelio.acquiring.firmware.ResponseCallBack;
import com.renmelio.acquiring.firmware.gui.DisplayElementsManager;
import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.ArrayList;

/**
 * Reader firmware update: downloads the firmware from the server (LOAD_SERV), lists the readers
 * it fits (VIEW_READERS) and installs it on the chosen reader (INIT_READER, the reader's
 * controller runs with this screen as its context; once it is connected the user starts the
 * install). DisplayElementsManager shows each state.
 */
public class FirmWareActivity extends MasterForm implements ResponseCallBack, ReaderFirmWareCallback {
    /**
     * Intent extra keys: the starting state (LOAD_SERV when absent) and a reader chosen
     * beforehand.
     */
    public static final String PARAMETER_STATUS = "com.renmelio.acquiring.activity.FirmWareActivity.status";
    public static final String PARAMETER_READER = "com.renmelio.acquiring.activity.FirmWareActivity.reader";

    /**
     * Current state, read by onAction to decide what the main button does; it is written only
     * inside show's UI-thread runnable.
     */
    private FirmWareWindow status = FirmWareWindow.DEFAULT;
    private ArrayList<Reader> readers;
    private Reader reader;
    private ProgressBar progressBar;
    private ListView list;
    private DisplayElementsManager display;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.firmware);
        imgBack.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        list = (ListView) findViewById(R.id.lstReaders);
        Button btnAction = (Button) findViewById(R.id.btnAction);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        display = new DisplayElementsManager(this, (TextView) findViewById(R.id.lblInfo), (TextView) findViewById(R.id.lblStatus),
                lblCaption, btnCancel, btnAction, null, (ImageView) findViewById(R.id.imgAction),
                (ImageView) findViewById(R.id.imgStep), progressBar);
        // The list may arrive from SelectReaderFw; onRequestFinish replaces it after a download.
        readers = (ArrayList<Reader>) getIntent().getSerializableExtra(SelectReaderFw.PARAMETER_READERS);
        reader = (Reader) getIntent().getSerializableExtra(PARAMETER_READER);
        FirmWareWindow start = (FirmWareWindow) getIntent().getSerializableExtra(PARAMETER_STATUS);
        // Picking a row selects that reader and goes straight to its initialization.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                reader = readers.get(position);
                show(FirmWareWindow.INIT_READER);
            }
        });
        // Both buttons use OnClick without tint, so their actions run when the finger lifts inside
        // the button.
        new OnClick(btnAction, onAction, false);
        new OnClick(btnCancel, new Runnable() {
            public void run() {
                finish();
            }
        }, false);
        // Without a starting state in the intent the screen begins with the server download.
        show(start != null ? start : FirmWareWindow.LOAD_SERV);
    }

    /**
     * show is called from reader and download callbacks as well as from clicks; runOnUiThread runs
     * the change directly when already on the UI thread and posts it otherwise.
     */
    private void show(final FirmWareWindow window) {
        runOnUiThread(new Runnable() {
            public void run() {
                status = window;
                list.setVisibility(window == FirmWareWindow.VIEW_READERS ? View.VISIBLE : View.GONE);
                if (window == FirmWareWindow.VIEW_READERS) {
                    // A new adapter is built each time the list state is entered, so it shows the
                    // readers field as it is at that moment.
                    list.setAdapter(new ReadersFirmwareAdapter(FirmWareActivity.this, readers));
                }
                display.displayInfo(window);
                // The reader starts only after displayInfo has shown INIT_READER, and the reader
                // field must already be set.
                if (window == FirmWareWindow.INIT_READER) {
                    initReader();
                }
            }
        });
    }

    /** The screen's main button: load, update the first reader listed, install, repeat or finish. */
    private Runnable onAction = new Runnable() {
        public void run() {
            // Hiding the button keeps the download from being started twice; the progress bar
            // shown here is driven by the download callbacks.
            if (status == FirmWareWindow.LOAD_SERV) {
                findViewById(R.id.btnAction).setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                Config.managerFwHandler.startLoadFw(FirmWareActivity.this, FirmWareActivity.this);
            } else if (status == FirmWareWindow.VIEW_READERS) {
                // In the list state the main button takes the first listed reader; onRequestFinish
                // enters this state only with at least one reader.
                reader = readers.get(0);
                show(FirmWareWindow.INIT_READER);
            } else if (status == FirmWareWindow.ON_CONNECTED_READER) {
                // The install state is shown before the install starts, so the user sees it at
                // once.
                show(FirmWareWindow.INSTALL_PROCESS);
                InitReaderFw.startOperation();
            } else if (status == FirmWareWindow.DISCONNECTED_READER) {
                // After the reader dropped, the button retries initialization of the same reader.
                show(FirmWareWindow.INIT_READER);
            } else {
                // In every other state (finished, error, or a state with no action of its own) the
                // button closes the screen with RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    private void initReader() {
        // Config carries the reader number and type for the reader code; the type code must be a
        // decimal number, or Integer.parseInt throws NumberFormatException.
        Config.readerNumber = reader.getReaderName();
        Config.readerType = Integer.parseInt(reader.getReaderType().getCode());
        Config.managerFwHandler.setSelectFirmware(reader.getReaderType());
        // This activity serves as both context and callback, so connection, install progress and
        // result come back to the methods below.
        InitReaderFw.init(true, this, this);
    }

    // Download from the server.

    @Override
    public void onNetworkError() {
        // Any network failure during the download ends in the error state.
        show(FirmWareWindow.FINISH_ERROR);
    }

    @Override
    public void onRequestFinish(String data) {
        // The data argument is not read; the list is built from Config.readers by ListOfReaders.
        readers = new ListOfReaders().getListReaders(Config.readers);
        // A null or empty list is shown as a finished update with nothing to install.
        show(readers != null && readers.size() > 0 ? FirmWareWindow.VIEW_READERS : FirmWareWindow.FINISH_UPDATE);
    }

    /**
     * Each downloaded part moves the bar on by one, against the maximum that onAllSizeFw sets to
     * the number of parts.
     */
    @Override
    public void onProgressBarStatus() {
        progressBar.incrementProgressBy(1);
    }

    @Override
    public void startProgressBarStatus(int parts) {
        progressBar.setProgress(parts);
    }

    @Override
    public void onAllSizeFw(int partsSize) {
        progressBar.setMax(partsSize);
    }

    // Installation on the reader.

    @Override
    public void onConnectedReader() {
        // The reader is ready, and the main button now starts the install.
        show(FirmWareWindow.ON_CONNECTED_READER);
    }

    @Override
    public boolean getInstallFirmWare() {
        // Always true: this screen installs the firmware on the reader.
        return true;
    }

    @Override
    public String getPathFirmWare() {
        // Path of the downloaded firmware file, taken from the firmware manager.
        return Config.managerFwHandler.getManagerFwFile().installFirmware(true);
    }

    @Override
    public void installSuccess() {
        // The updated reader is recorded in the firmware manager before success is shown.
        Config.managerFwHandler.addDataUpdateOfReaders(reader.getReaderName());
        show(FirmWareWindow.FINISH_UPDATE);
    }

    @Override
    public void installError() {
        show(FirmWareWindow.FINISH_ERROR);
    }

    @Override
    public void onErrorReader() {
        // A reader error moves to DISCONNECTED_READER, where the main button retries.
        show(FirmWareWindow.DISCONNECTED_READER);
    }

    @Override
    public void installProcess() {
        show(FirmWareWindow.INSTALL_PROCESS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared controller is stopped only when a reader is set, because only then could
        // initReader have started it.
        if (Config.controller != null && reader != null) {
            Config.controller.stopService();
        }
    }

    @Override
    public String getNamePathError() {
        return "Экран обновления прошивки->";
    }
}
