/*
 * Presents the operation menu and routes each choice to the next screen. onCreate shows only the
 * tiles whose Config.processes flag equals 1, plus the print tile when a printer name is saved,
 * and may then start reconciliation or refund at once from intent extras. Operation tiles are
 * bound through OnClick to SelectType runnables. Each of these disables every tile, then either
 * starts reconciliation, launches a child activity with request code 1, or lets paymentInit pick a
 * screen from Config.paymentWorkFlow. Tiles are re-enabled in onResume, and flagBack, set in
 * onCreate, decides where the back button leads.
 */
package com.renmelio.acquiring.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.core.imei.ImeiHolder;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.ReconciliationHandler;
import com.renmelio.acquiring.network.response.objects.WorkFlow;
import com.renmelio.acquiring.network.temp.WorkFlowCatalogOpenSessionToCatalogConverter;
import com.renmelio.acquiring.transaction.TransactionInformation;
import com.renmelio.acquiring.workflow.WorkFlowRepository;
import com.renmelio.acquiring.workflow.callbacks.ActionAfterSelectWorkFlowCallback;
import com.renmelio.acquiring.workflow.data.Catalog;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.gui.WorkFlowChooseDialog;
import com.renmelio.log.terminal.CustomLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Type extends MasterForm implements ActionAfterSelectWorkFlowCallback {
    /**
     * Operation codes passed to SelectType and on to child screens as their type extra; the last
     * two are public.
     */
    private static final int TYPE_BUY = 0;
    private static final int TYPE_CANCEL = 1;
    private static final int TYPE_MONEYBACK = 2;
    private static final int TYPE_RECONCILIATION = 3;
    private static final int TYPE_REGISTRATION = 4;
    public static final int TYPE_PAY_CASH = 5;
    public static final int TYPE_PERSONAL_ACCOUNT = 6;

    /**
     * Intent extra key whose value onCreate reads into type.
     */
    public static final String PARAMETER_TYPE = "com.renmelio.acquiring.activity.Type.type";
    /**
     * Name of the SharedPreferences file read here for the printer name and written for the
     * transaction counters; it is a non-final static, so assigning it elsewhere changes which file
     * every later call here uses.
     */
    public static String PREFS = "PREFS";

    protected RelativeLayout layType0;
    protected RelativeLayout layType1;
    protected RelativeLayout layType2;
    protected RelativeLayout layType3;
    protected RelativeLayout layType4;
    protected RelativeLayout layType5;
    protected RelativeLayout layType6;    // Печать квитанции, отчетов
    protected RelativeLayout layTypePersonalAccount;

    private int type = 0;
    private Reader instance;
    private SharedPreferences settings;
    private TextView lblCall;

    /**
     * Set only when the screen opens with ForceClose=1; it skips the confirmation dialog before
     * reconciliation and makes back open Mainmenu instead of just finishing.
     */
    public boolean flagBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.type);
        lblCaption.setText(getString(R.string.type_caption));
        imgBack.setVisibility(View.VISIBLE);
        settings = getSharedPreferences(PREFS, 0);
        // The shared progress dialog pd is later handed to ReconciliationHandler, so its message
        // is set to the reconciliation title up front.
        pd.setMessage(getString(R.string.reconc_title));

        instance = Reader.getInstance();

        layType0 = (RelativeLayout) findViewById(R.id.layType0);
        layType1 = (RelativeLayout) findViewById(R.id.layType1);
        layType2 = (RelativeLayout) findViewById(R.id.layType2);
        layType3 = (RelativeLayout) findViewById(R.id.layType3);
        layType4 = (RelativeLayout) findViewById(R.id.layType4);
        layType5 = (RelativeLayout) findViewById(R.id.layType5);
        layType6 = (RelativeLayout) findViewById(R.id.layType6);
        layTypePersonalAccount = (RelativeLayout) findViewById(R.id.layTypePersonalAccount);
        lblCall = (TextView) findViewById(R.id.lblCall);

        // A tile is made visible only when its process flag is exactly 1; any other value leaves
        // the tile as the layout defines it.
        if (Config.processes.payment == 1) {
            layType0.setVisibility(View.VISIBLE);
        }

        if (Config.processes.refund == 1) {
            layType2.setVisibility(View.VISIBLE);
        }

        if (Config.processes.personalAccount == 1) {
            layTypePersonalAccount.setVisibility(View.VISIBLE);
        }

        if (Config.processes.reversal == 1) {
            layType1.setVisibility(View.VISIBLE);
        }

        if (Config.processes.closeDay == 1) {
            layType3.setVisibility(View.VISIBLE);
        }

        if (Config.processes.addReader == 1) {
            layType4.setVisibility(View.VISIBLE);
        }

        if (Config.processes.payCash == 1) {
            layType5.setVisibility(View.VISIBLE);
        }

        // A missing key reads as empty, so the print tile is shown only after a printer name has
        // been saved under MenuSettings.prefsPrinterName.
        if (settings.getString(MenuSettings.prefsPrinterName, "").equals("") == false) {
            layType6.setVisibility(View.VISIBLE);
        }
        // The null check comes first so equals is never called on null; lblCall may be absent from
        // the layout, hence its own check.
        if (Config.paymentWorkFlow != null && Config.paymentWorkFlow.equals("CardPrepaid")) {
            if (lblCall != null) {
                lblCall.setText(getString(R.string.visa_activ));
            }
        }

        // Определения типа
        int forceclose = 0;
        int returnOp = 0;

        // Without extras all three values stay 0, and getInt also returns 0 for a missing key, so
        // only an explicit 1 triggers the automatic actions below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt(PARAMETER_TYPE);
            forceclose = extras.getInt("ForceClose");
            returnOp = extras.getInt("ReturnVitrina");
        }
        CustomLog.d("ekv", "forceclose " + forceclose);

        // Code 6 is bound to layTypePersonalAccount, not to layType6, which is the print tile.
        OnClick btnType0Click = new OnClick(layType0, new SelectType(TYPE_BUY), false);
        OnClick btnType1Click = new OnClick(layType1, new SelectType(TYPE_CANCEL), false);
        OnClick btnType2Click = new OnClick(layType2, new SelectType(TYPE_MONEYBACK), false);
        OnClick btnType3Click = new OnClick(layType3, new SelectType(TYPE_RECONCILIATION), false);
        OnClick btnType4Click = new OnClick(layType4, new SelectType(TYPE_REGISTRATION), false);
        OnClick btnType5Click = new OnClick(layType5, new SelectType(TYPE_PAY_CASH), false);
        OnClick btnType6Click = new OnClick(layTypePersonalAccount, new SelectType(TYPE_PERSONAL_ACCOUNT), false);

        // ForceClose wins when both extras are 1. The forced path sets flagBack first so
        // reconciliation runs without the confirmation dialog; ReturnVitrina goes straight into
        // the refund path. Both run synchronously inside onCreate.
        if (forceclose == 1) {
            // Принудительное закрытие
            flagBack = true;
            SelectType st = new SelectType(TYPE_RECONCILIATION);
            st.run();
        } else if (returnOp == 1) {
            SelectType st = new SelectType(TYPE_MONEYBACK);
            st.run();
        }

        // The print tile opens PrinterReportType directly and never goes through SelectType.
        layType6.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Type.this, PrinterReportType.class);
                Type.this.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume: the ShowTypeOption extra is removed from this activity's intent,
        // the chip fallback flag is reset, and tiles disabled by SelectType become usable again
        // after a child screen returns.
        getIntent().removeExtra("ShowTypeOption");
        Config.emvChipFallback = false;
        enabledAllButtons(true);
    }

    /**
     * Deletes all stored transactions and resets LastSuccess to 0 and TransNum to 1. The database
     * step is skipped when context is null, but the preference reset still runs.
     */
    public void clearTransactions() {
        if (context != null) {
            DatabaseManager.getInstance(context).openDatabase();
            DatabaseManager.getInstance(context).deleteAll();
            DatabaseManager.getInstance(context).closeDatabase();
        }

        // This local shadows the field but opens the same PREFS file; commit writes synchronously.
        SharedPreferences settings = getSharedPreferences(PREFS, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("LastSuccess", 0);
        editor.putInt("TransNum", 1);
        editor.commit();
    }

    /**
     * Picks the next payment screen from Config.paymentWorkFlow and passes position as that
     * screen's type extra. Null, empty or CardAndSum go to SumParam; NumDocumentAndName and
     * ScanBarCode both go to CustomParams, the latter with the scaner flag; CardPrepaid goes to
     * SelectReader; DepNumAndVZR starts nothing and re-enables the tiles. Example: ScanBarCode
     * with position 0 gives CustomParams type 0 and scaner true.
     */
    public void paymentInit(int position) {
        // Cleared on every call, including the DepNumAndVZR branch that starts no screen.
        WorkFlowRepository.clearWorkFlowRepository();
        if (Config.paymentWorkFlow == null || Config.paymentWorkFlow.equals("") || Config.paymentWorkFlow.equals("CardAndSum")) {
            Intent intent = new Intent(context, SumParam.class);
            intent.putExtra("com.renmelio.acquiring.activity.SumParam.type", position);
            startActivityForResult(intent, 1);
        } else if (Config.paymentWorkFlow != null && Config.paymentWorkFlow.equals("NumDocumentAndName")) {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(CustomParams.class));
            intent.putExtra("com.renmelio.acquiring.activity.CustomParams.type", position);
            startActivityForResult(intent, 1);
        } else if (Config.paymentWorkFlow != null && Config.paymentWorkFlow.equals("ScanBarCode")) {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(CustomParams.class));
            intent.putExtra("com.renmelio.acquiring.activity.CustomParams.type", position);
            intent.putExtra("com.renmelio.acquiring.activity.CustomParams.scaner", true);
            startActivityForResult(intent, 1);
        } else if (Config.paymentWorkFlow != null && Config.paymentWorkFlow.equals("CardPrepaid")) {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(SelectReader.class));
            // Readers are attached only when the list exists; this branch passes no type extra.
            if (Config.readers != null) {
                intent.putExtra("com.renmelio.acquiring.activity.SelectReader.readers", Config.readers);
            }
            startActivityForResult(intent, 1);
        } else if (Config.paymentWorkFlow != null && Config.paymentWorkFlow.equals("DepNumAndVZR")) {
            // ничего не запускаем
            enabledAllButtons(true);
        } else if (Config.paymentWorkFlow != null && Config.paymentWorkFlow.equals("Renaissance")) {
            Intent intent;
            // The equier string resource chooses between CustomParamsRsb and CustomParams, each
            // receiving position under its own extra key.
            if (getString(R.string.equier).equals("RSB") || getString(R.string.equier).equals("RGSB")) {
                intent = new Intent(context, AcquiringApplication.getExtendedClass(CustomParamsRsb.class));
                intent.putExtra("com.renmelio.acquiring.activity.CustomParamsRsb.type", position);
            } else {
                intent = new Intent(context, AcquiringApplication.getExtendedClass(CustomParams.class));
                intent.putExtra("com.renmelio.acquiring.activity.CustomParams.type", position);
            }
            startActivityForResult(intent, 1);
        } else if (Config.paymentWorkFlow != null) {
            Intent intent = new Intent(context, RegisterAddon.class);
            intent.putExtra("com.renmelio.acquiring.activity.RegisterAddon.type", position);
            intent.putExtra("com.renmelio.acquiring.activity.RegisterAddon.enter", "payment");
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Starts the card path for refund or cancel. With exactly one reader type, that type is stored
     * in Config.readerType and Reader opens directly, also presetting Config.readerNumber when
     * exactly one reader exists. With null, zero or several types, SelectReader is shown with
     * Config.readers, which is passed even if null.
     */
    public void returnByCard(int position) {
        if (Config.readerTypes != null && Config.readerTypes.size() == 1) {
            Config.readerType = Config.readerTypes.get(0).intValue();
            if (Config.readers != null && Config.readers.size() == 1) {
                Config.readerNumber = Config.readers.get(0).getReaderName();
            }
            Intent intent = new Intent(this, AcquiringApplication.getExtendedClass(Reader.class));
            intent.putExtra("com.renmelio.acquiring.activity.Reader.type", position);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(SelectReader.class));
            intent.putExtra("com.renmelio.acquiring.activity.SelectReader.type", position);
            intent.putExtra("com.renmelio.acquiring.activity.SelectReader.readers", Config.readers);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the inherited vitrinaPay flag is set, this screen finishes as soon as another
        // activity covers it.
        if (vitrinaPay) {
            finish();
        }
    }

    /**
     * One runnable per operation code; run disables all tiles first, so a second tap cannot start
     * another flow while this one is being set up.
     */
    private class SelectType implements Runnable {
        int position;

        public SelectType(int position) {
            this.position = position;
        }

        public void run() {
            enabledAllButtons(false);
            if (position == TYPE_RECONCILIATION || position == TYPE_REGISTRATION) {
                if (position == TYPE_RECONCILIATION) {
                    SimpleDateFormat sdf_trnstime = new SimpleDateFormat("yyyyMMddHHmmss");
                    sdf_trnstime.format(new Date());

                    // Local time captured once in day-month-year.hour-minute-second form and
                    // handed to ReconciliationHandler.
                    SimpleDateFormat sdf_trnstime1 = new SimpleDateFormat("dd-MM-yy.HH-mm-ss");
                    final String tramounttime = sdf_trnstime1.format(new Date());
                    // Counters come from Login.PREFS, not this class's PREFS. TransNum is
                    // incremented before the request is built, so with no stored value the first
                    // reconciliation stores 2.
                    final SharedPreferences settings = getSharedPreferences(Login.PREFS, 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("TransNum", settings.getInt("TransNum", 1) + 1);
                    editor.commit();
                    if (flagBack) {
                        // Reconciliation needs a connection and an unexpired session. With both, a
                        // ReconciliationHandler is built from the session data and OperDay (0 if
                        // unset) and the progress dialog is shown. An expired session opens Login
                        // with entrance=false, and no connection shows a network error. On the
                        // forced path this runs immediately.
                        Runnable onOk = new Runnable() {
                            public void run() {
                                if (InternetReader.checkConnection(Type.this)) {
                                    if (System.currentTimeMillis() < Login.sess_end) {
                                        new ReconciliationHandler(Type.this, pd, Login.getMsgNum(),
                                                Login.Session, ImeiHolder.getImei(),
                                                Login.OpLogin, Integer.toString(settings.getInt(
                                                "OperDay", 0)), Login.getTransNum(),
                                                tramounttime);
                                        pd.show();

                                    } else {
                                        Intent intent = new Intent(context,
                                                AcquiringApplication.getExtendedClass(Login.class));
                                        intent.putExtra("entrance", false);
                                        startActivityForResult(intent, 1);
                                    }
                                } else {
                                    InternetReader.showNetworkError(Type.this);
                                }
                            }
                        };
                        onOk.run();
                    } else {
                        // On the normal path the same checks run only when the dialog's confirm
                        // button is pressed.
                        BasicDialogTwoButton dialog = new BasicDialogTwoButton(Type.this);
                        dialog.setMessage(getString(R.string.type_opday_req));

                        Runnable onOk = new Runnable() {
                            public void run() {
                                if (InternetReader.checkConnection(Type.this)) {
                                    if (System.currentTimeMillis() < Login.sess_end) {
                                        new ReconciliationHandler(Type.this, pd, Login.getMsgNum(),
                                                Login.Session, ImeiHolder.getImei(),
                                                Login.OpLogin, Integer.toString(settings.getInt(
                                                "OperDay", 0)), Login.getTransNum(),
                                                tramounttime);
                                        pd.show();

                                    } else {
                                        Intent intent = new Intent(context,
                                                AcquiringApplication.getExtendedClass(Login.class));
                                        intent.putExtra("entrance", false);
                                        startActivityForResult(intent, 1);
                                    }
                                } else {
                                    InternetReader.showNetworkError(Type.this);
                                }
                            }
                        };

                        dialog.setButton(onOk);
                        dialog.show();

                        dialog.setCancelable(true);
                    }

                    // Tiles are re-enabled at once, even while the dialog or the request is still
                    // pending.
                    enabledAllButtons(true);
                } else {
                    Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(RegisterReader.class));
                    startActivityForResult(intent, 1);
                }
            } else {
                // A new TransactionInformation is created for every payment, cash,
                // personal-account, refund or cancel flow.
                TransactionInformation.create();
                if (position == TYPE_BUY || position == TYPE_PAY_CASH) {
                    // The size of the workflow list decides what follows. Empty keeps the current
                    // paymentWorkFlow. One entry becomes the current workflow with its catalogs.
                    // More than one opens the choice dialog, which gets this activity as its
                    // callback together with position.
                    if (Config.paymentWorkFlowArray.isEmpty() || Config.paymentWorkFlowArray.size() == 0) {
                        paymentInit(position);
                    } else if (Config.paymentWorkFlowArray.size() == 1) {
                        Config.paymentWorkFlow = Config.paymentWorkFlowArray.get(0).getFirstStep();
                        // Catalogs are replaced only when the entry has them; otherwise the
                        // previously set payment catalogs stay.
                        if (Config.paymentWorkFlowArray.get(0).getCatalogs() != null
                                && Config.paymentWorkFlowArray.get(0).getCatalogs().getCatalogList() != null) {
                            Config.workFlowManager.setPaymentCatalogs(new WorkFlowCatalogOpenSessionToCatalogConverter()
                                    .convert(Config.paymentWorkFlowArray.get(0).getCatalogs().getCatalogList()));
                        }
                        paymentInit(position);
                    } else if (Config.paymentWorkFlowArray.size() > 1) {
                        WorkFlowChooseDialog workFlowChooseDialog = new WorkFlowChooseDialog(Type.this, Config.paymentWorkFlowArray);
                        workFlowChooseDialog.init(Type.this, position);
                        workFlowChooseDialog.show();
                    }
                } else if (position == TYPE_PERSONAL_ACCOUNT) {
                    Intent intent = new Intent(MasterForm.context, SumParamPersonalAccount.class);
                    startActivityForResult(intent, 1);
                } else if (position == TYPE_MONEYBACK && Config.processes.payCash == 1) {
                    Intent intent = new Intent(Type.this, ReturnChoice.class);
                    startActivityForResult(intent, 1);
                } else {
                    returnByCard(position);
                }
            }
        }
    }

    @Override
    public String getNamePathError() {
        return null;
    }

    @Override
    public void runNextStep(int position, WorkFlow.WorkFlowElement workflow) {
        Config.paymentWorkFlow = workflow.getFirstStep();
        List<Catalog> catalogs = null;
        if (workflow.getCatalogs() != null && workflow.getCatalogs().getCatalogList() != null) {
            catalogs = new WorkFlowCatalogOpenSessionToCatalogConverter().convert(workflow.getCatalogs().getCatalogList());
        }
        Config.workFlowManager.setPaymentCatalogs(catalogs);
        paymentInit(position);
    }

    /**
     * Toggles every tile, hidden ones included, with the print and personal-account tiles among
     * them.
     */
    private void enabledAllButtons(boolean isEnable) {
        layType0.setEnabled(isEnable);
        layType1.setEnabled(isEnable);
        layType2.setEnabled(isEnable);
        layType3.setEnabled(isEnable);
        layType4.setEnabled(isEnable);
        layType5.setEnabled(isEnable);
        layType6.setEnabled(isEnable);
        layTypePersonalAccount.setEnabled(isEnable);
    }

    {
        // The instance initializer assigns the inherited back handler at construction, before
        // onCreate. After a forced close, back opens Mainmenu and then finishes; otherwise it only
        // finishes.
        onBtnBack = new Runnable() {
        public void run() {
            if (flagBack) {
                Intent intent = new Intent(context, Mainmenu.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
    };
    }
}
