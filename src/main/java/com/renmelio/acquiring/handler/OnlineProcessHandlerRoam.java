/*
 * Runs one online card payment from a card reader screen, from sending the request through to
 * handing the host's answer back to the reader controller. The constructor saves a pending
 * transaction row, advances the stored TransNum counter and sends the payment XML at once. A
 * network error either schedules a resend after a 15‑second wait or, once Config.maxReconnect is
 * reached, sends a reverse request and shows a timeout error. requestFinished parses the "Payment"
 * answer and stores merchant and terminal details. An approval ("00") is sent to the matching EMV
 * controller, and any other code sets up closeReader for reversal or second-AC handling behind an
 * error dialog. The shared state is static: Config, Mannual.transaction and Mannual.map, and the
 * "PREFS" preferences.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.Sign;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.acquiring.transaction.AppenderData;
import com.renmelio.acquiring.transaction.TransactionInformation;
import com.renmelio.acquiring.vitrina.ManagerVitrina;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.ControllerEmvRoam;
import com.renmelio.interfaces.ControllerEmvRoam2;
import com.renmelio.interfaces.ControllerEmvRoam750;
import com.renmelio.interfaces.ControllerPrototype;
import com.renmelio.interfaces.roam.CloseReaderImpl;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.CardMethodUtil;
import com.renmelio.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class OnlineProcessHandlerRoam extends InternetReader {
    private CustomProgressDialog pd = null;
    private SharedPreferences settings = null;

    /**
     * The pending record built by the constructor; requestFinished later marks it successful and
     * updates it, and showLogin deletes it.
     */
    private Transaction transaction = null;
    private String typeCard = "";

    /**
     * Collects key/value data across the whole request: first the caller's map with operation and
     * summ added, then the host's result fields. TransactionInformation.fillMap receives it once
     * the answer arrives.
     */
    private AppenderData appenderData = new AppenderData();

    private String trackLen;

    private ControllerPrototype controllerPrototype;
    private String cardNumber, expDate, tlv, ksn, owner, summ;

    /**
     * Builds and sends the request inside the constructor, so creating the object starts a
     * payment. The fields keep the raw card data for a later reversal map.
     */
    public OnlineProcessHandlerRoam(ControllerPrototype controllerPrototype,
            final Reader context, CustomProgressDialog pd, String msgNum,
            String IMEI, String OpLogin, String Session, String OperDay,
            String TransNum, String Summ, String KSN, String cardNumber,
            String tramounttime, String locString, String LastSuccess,
            String mapHolder, String screenHolder, String expDate, String tlv,
            String data, String trackLen, String pinData, HashMap<String,String> map) {

        super(context);
        this.pd = pd;
        this.cardNumber = cardNumber;
        this.summ = Summ;
        this.ksn = KSN;
        this.expDate = expDate;
        this.trackLen = trackLen;
        this.controllerPrototype = controllerPrototype;
        this.owner = mapHolder;
        // typeCard stays "" when the caller's map has no "TypeCard" entry.
        if (map.get("TypeCard")!=null)
            typeCard = map.get("TypeCard");
        
        // Raw reader data is used as the TLV when no TLV was given, so the request and the tlv
        // field carry one of the two.
        if(tlv == null && data != null)
            tlv = data;
        this.tlv = tlv;
   
        // Writes into the caller's map, so the caller sees these two entries as well. The sum is
        // stored here before its dot is removed further down.
        map.put("operation",Integer.toString(1));
        map.put("summ",Summ);
        appenderData.append(map);
        
        settings = context.getSharedPreferences("PREFS",0);
        // Only the local parameter is changed here. The cardNumber field was set above and keeps
        // the 'x' characters, while the transaction record, the XML and fillData get '*'.
        if (cardNumber != null)
            cardNumber = cardNumber.replace('x', '*');
        // A location such as "12,5" is sent as "12.5".
        if (locString != null)
            locString = locString.replace(",", ".");
   
        Calendar cal = Calendar.getInstance();
  
        // заполняем данные о транзакции и добавляем ее в бд
        transaction = new Transaction(1, cal.getTimeInMillis(),
                cardNumber, Summ, 0, Integer.toString(settings.getInt("OperDay", 0)), Integer.toString(settings
                        .getInt("TransNum", 0)), Login.OpLogin);
        transaction.setReturned(false);
        transaction.setSuccessful(false);
        transaction.setCurrencyCode(Config.currency.getCode());
        transaction.setCurrencyName(Config.currency.getName());
        transaction.setOwner(owner);
        transaction.setTypeCard(typeCard);
        // The transaction takes the TransNum value from before the increment below. For example,
        // with TransNum 7 in PREFS the record gets "7" and PREFS then holds 8.
        transaction.setExpDate(expDate);
        
        ArrayList<Transaction> transactions = null;
        // Without an application instance, nothing is saved to the database and transactions stays
        // null.
        if (AcquiringApplication.app != null) {
            DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
            DatabaseManager.getInstance(AcquiringApplication.app).addTransaction(transaction);
            transactions = DatabaseManager.getInstance(AcquiringApplication.app).getAllTransactions();
            DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
        }

        // This local shadows the settings field but reads the same "PREFS" file.
        SharedPreferences settings = context.getSharedPreferences("PREFS", 0);
        SharedPreferences.Editor edit = settings.edit();
        int tr = settings.getInt("TransNum", 0) + 1;
        edit.putInt("TransNum", tr);
        edit.commit();

        // Exposes this record to Mannual, so other screens work on the same object that
        // requestFinished later updates.
        Mannual.transaction = transaction;
        // savedPosition points at the last row read back after the insert above; when
        // AcquiringApplication.app is null there is no list and the position is left as it was.
        if (transactions != null)
            Mannual.savedPosition = transactions.size() - 1;

        // The dot is stripped only after the transaction and appenderData have the original text.
        // For example, "150.00" is stored as is but sent as "15000".
        if (Summ != null)
            Summ = Summ.replace(".", "");

        String appVersion = Util.loadVersionFW(context);
        
        Config.managerVitrina.fillData(cardNumber, TransNum, OperDay);
   

        String captured = null;
        // captured is sent as "true" only when the timer manager reports the sync timeout for the
        // current showSign setting; otherwise null is passed.
        boolean onehourreverse = Config.managerTimer
                .getSyncTimeOut(Config.showSign);
        if (onehourreverse) {
            captured = "true";
        }
        
        String cardMethod = new CardMethodUtil(controllerPrototype).createCardMethod();

        doAsyncRequest(XmlManager.paymentXml(msgNum, IMEI, OpLogin,
                Session, OperDay, TransNum, Summ, data, trackLen, KSN,
                cardNumber, tramounttime, locString, LastSuccess,
                mapHolder, screenHolder, expDate, null, tlv,
                pinData, appVersion, captured, cardMethod, null), context.getServerUrl());
    }

    /**
     * One instance is kept per handler; requestFinished sets its reversal and second-AC flags and
     * its data before passing it as the error dialog's follow-up action.
     */
    private CloseReaderImpl closeReader = new CloseReaderImpl();

    /**
     * The follow-up action for the session-timeout error. It removes the pending transaction row,
     * since the payment never completed, then opens the Login screen for a result with "entrance"
     * set to false.
     */
    private Runnable showLogin = new Runnable() {
        public void run() {
            if (AcquiringApplication.app != null) {
                DatabaseManager.getInstance(AcquiringApplication.app)
                        .openDatabase();
                DatabaseManager.getInstance(AcquiringApplication.app)
                        .deleteTransaction(transaction);
                DatabaseManager.getInstance(AcquiringApplication.app)
                        .closeDatabase();
            }
            Intent intent = new Intent(context, AcquiringApplication
                    .getExtendedClass(Login.class));
            intent.putExtra("entrance", false);
            OnlineProcessHandlerRoam.this.context.startActivityForResult(intent,
                    1);
            flag = true;
        }
    };

    @Override
    public void isSessionTimeout() {
        super.isSessionTimeout();
        try {
            pd.dismiss();
        } catch (Exception e) {
        }
        showBasicError(context, context.getString(R.string.error_code)
                + "31" + context.getString(R.string.error_message)
                + context.getString(R.string.unknown_session), showLogin);
    }

    private Runnable showSign = new Runnable() {
        public void run() {
            Intent intent = new Intent(context, AcquiringApplication
                    .getExtendedClass(Sign.class));
            intent.putExtra("com.renmelio.acquiring.activity.Sign.map", Mannual.map);
            Mannual.map = null;
            OnlineProcessHandlerRoam.this.context.startActivityForResult(intent,
                    1);
        }
    };

    /**
     * Delays one resend. onPreExecute shows the retry count on the UI thread, doInBackground
     * sleeps 15 seconds (ignoring interruption), and onPostExecute resends reqbody to the server
     * URL.
     */
    private class WaitAndRun extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CustomLog.d("ekv_net",
                    "OnlineProcessHandlerRoam.onNetworkError() WaitAfter 22 error 15 sec");
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.setMessage(context
                            .getString(R.string.request_payment)
                            + context.getString(R.string.repeat_message)
                            + reconnects);
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(15000);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            doAsyncRequest(reqbody, context.getServerUrl());
        }
    }

    @Override
    public void onNetworkError(IOException e) {
        super.onNetworkError(e);
        CustomLog.d("ekv_net", "network error occured");
        CustomLog.d("ekv_net", "OnlineProcessHandlerRoam.onNetworkError()"
                + " reconnects = " + reconnects);
        if (reconnects < Config.maxReconnect) {
            reconnects++;
            WaitAndRun waitAndRun = new WaitAndRun();
            // From Honeycomb on, plain execute() runs AsyncTasks one after another, so the thread
            // pool keeps the 15‑second sleep from holding up other queued tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                waitAndRun.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                waitAndRun.execute();
        } else {
            CustomLog.d("ekv_net",
                    "OnlineProcessHandlerRoam.onNetworkError()"
                            + " reconnects > 6, do " + reconnects);
            // The reversal data comes from the constructor's values, plus the PAN if an earlier
            // answer replaced cardNumber.
            HashMap<String,String> map = new HashMap<String, String>();
            map.put("trackLen", trackLen);
            map.put("KSN", ksn);
            map.put("CardNumber", cardNumber);

            map.put("Owner", owner);
            // expDate must be longer than 4 characters. For example, "12/25" gives Month "12"
            // (0..2) and Year "25" (3..5); anything shorter sends empty strings.
            if (expDate != null && expDate.length() > 4) {
                map.put("Month", expDate.substring(0, 2));
                map.put("Year", expDate.substring(3, 5));
            }else {
                map.put("Month", "");
                map.put("Year", "");
            }
            ((Reader) context).sendReverseRequest(map,true);
            Login.incMsgNum();
            context.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        pd.dismiss();
                    } catch (Exception e) {
                    }
                    showBasicError(context, context
                            .getString(R.string.returned_by_timeout),
                            MasterForm.gotoType);
                    // Resetting inside the UI runnable lets the next payment on this handler start
                    // its retry count from zero.
                    reconnects = 0;
                }
            });
        }
    }

    @Override
    public void requestFinished(String answer) {
        super.requestFinished(answer);
        try {
            pd.dismiss();
        } catch (Exception e) {
        }

        // An answer ends the retry cycle, so a later network error starts counting again from
        // zero.
        reconnects = 0;
        final ContentValues cv = XmlManager.parseXml(answer,"Payment");

        // The session is extended using the timeout read from the same answer, before any result
        // handling that might throw.
        long timeout = getSessionTimeout(cv);
        prolongSession(timeout);

        // производим конфигурацию виртруальной витрины для текущего запроса
        // результатов
        Config.managerVitrina.confirmPreferences(context,
                cv.getAsString("ResultCode"), cv.getAsString("ResultStr"),
                cv.getAsString("HostResultCode"),
                cv.getAsString("HostResultStr"), true);

        try {
            // All merchant and terminal preference changes go through this one editor. They are
            // saved only by the commit at the end of the try block, so an exception before it
            // discards them.
            SharedPreferences.Editor edit = settings.edit();
            HashMap<String,String> trInfo = new HashMap<String, String>();
            Config.resultCode = cv.getAsInteger("ResultCode");

            trInfo.put("ResultCode", cv.getAsString("ResultCode"));
            trInfo.put("ResultStr", cv.getAsString("ResultStr"));
            trInfo.put("AuthCode", cv.getAsString("AuthCode"));
            trInfo.put("TransServerTime", cv.getAsString("TransServerTime"));
            trInfo.put("TransGeoLocation", cv.getAsString("TransGeoLocation"));
            trInfo.put("CardNumber", cv.getAsString("PAN"));
            trInfo.put("ExpDate", cv.getAsString("ExpDate"));
            trInfo.put("Owner", cv.getAsString("CardHolderName"));
            trInfo.put("TLV", cv.getAsString("TLV"));
            
            // AppId, AppLabel and TypeCard are added only when non-empty, and TerminalName,
            // HostResultCode and RRN only when non-null. Missing keys are therefore absent from
            // trInfo rather than mapped to null.
            String AppId = cv.getAsString("AppId");
            if(AppId!=null && AppId.length()>0)
            	trInfo.put("AppId", AppId);
            
            String AppLabel = cv.getAsString("AppLabel");
            if(AppLabel!=null && AppLabel.length()>0)
            	trInfo.put("AppLabel", AppLabel);
            
            if (cv.getAsString("TerminalName") != null)
                trInfo.put("TerminalName", cv.getAsString("TerminalName"));
            
            String TypeCard = cv.getAsString("TypeCard");
            if(TypeCard!=null && TypeCard.length()>0)
            	trInfo.put("TypeCard", TypeCard);
            
            
            Config.hostResultString = cv.getAsString("HostResultStr");
            String HostResultCode = cv.getAsString("HostResultCode");
            if (HostResultCode != null){
                trInfo.put("HostResultCode", HostResultCode);
            }
            String RRN = cv.getAsString("RRN");
            if(RRN!=null)
                trInfo.put("RRN", RRN);
            // A missing or non-numeric HostResultCode makes parseInt throw. The exception is
            // ignored and Config.hostResultCode keeps its previous value.
            try {
                Config.hostResultCode = Integer.parseInt(HostResultCode);
            } catch (Exception e) {
            }

            // The PAN returned by the host replaces cardNumber, so the failure branch's reversal
            // map sends the host's value when there is one.
            String tempNumber = cv.getAsString("PAN");
            if (tempNumber != null)
                cardNumber = tempNumber;

          

            if (cv != null) {
                try {
                    String MerchantJName = cv.getAsString("MerchantJName");
                    String MerchantName = cv.getAsString("MerchantName");
                    String MerchantAddress = cv.getAsString("MerchantAddress");
                    String MerchantPhone = cv.getAsString("MerchantPhone");
                    String MerchantWeb = cv.getAsString("MerchantWeb");
                    String MerchantID = cv.getAsString("MerchantID");
                    String TerminalID = cv.getAsString("TerminalID");
                    String TerminalName = cv.getAsString("TerminalName");
                    String RegData = cv.getAsString("RegData");

                    // Each value overwrites the stored preference only when the answer contains
                    // it, so earlier stored merchant details stay when the host leaves a field
                    // out.
                    if (MerchantJName != null)
                        edit.putString("MerchantJName", MerchantJName);
                    if (MerchantName != null)
                        edit.putString("MerchantName", MerchantName);
                    if (MerchantAddress != null)
                        edit.putString("MerchantAddress", MerchantAddress);
                    if (MerchantPhone != null) {
                        edit.putString("MerchantPhone", MerchantPhone);
                        if (Mannual.map != null)
                            Mannual.map.put("MerchantPhone", MerchantPhone);
                    }
                    if (MerchantWeb != null) {
                        edit.putString("MerchantWeb", MerchantWeb);
                        if (Mannual.map != null)
                            Mannual.map
                                    .put("MerchantWeb", MerchantWeb);
                    }
                    if (MerchantID != null)
                        edit.putString("MerchantID", MerchantID);
                    if (TerminalID != null) {
                        edit.putString("TerminalID", TerminalID);
                        if (Mannual.map != null)
                            Mannual.map.put("TerminalID", TerminalID);
                    }
                    if (RegData != null) {
                        // The regex matches a literal backslash followed by "n". A stored text
                        // like "Line1\nLine2" (two characters, not a newline) becomes
                        // "Line1<br/>Line2".
                        String out = RegData.replaceAll("\\\\n", "<br/>");
                        edit.putString("RegData", out);
                    }
                    if (TerminalName != null) {
                        edit.putString("TerminalName", TerminalName);
                        if (Mannual.map != null)
                            Mannual.map.put("TerminalName", TerminalName);
                    }
                    String hostResultCode = cv.getAsString("HostResultCode");
                    if (hostResultCode != null && Mannual.map != null)
                        Mannual.map.put("HostResultCode", hostResultCode);
                    if (RRN != null && Mannual.map != null)
                        Mannual.map.put("RRN", RRN);
                } catch (Exception e) {

                }
            }
            // The host's result fields are added on top of the constructor's data before
            // TransactionInformation copies the whole set.
            appenderData.append(trInfo);
            TransactionInformation.fillMap(appenderData);
            
            // Only the exact text "00" counts as approval. A missing ResultCode throws here and
            // falls to the outer catch, which shows the generic error.
            if (cv.getAsString("ResultCode").equals("00")) {

                // When Config.showSign is set, the row is not marked successful here and
                // LastSuccess is not written.
                if (!Config.showSign) {
                    ManagerVitrina.saveStatusTransactionSuccess(this.context);
                    transaction.setSuccessful(true);
                    transaction.setReturned(true);
                    if (AcquiringApplication.app != null) {
                        DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
                        DatabaseManager.getInstance(AcquiringApplication.app)
                                .updateTransaction(transaction);
                        DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
                    }


                    // TransNum was already increased in the constructor, so subtracting one gives
                    // this payment's number. For example, 8 gives LastSuccess 7, while 0 or 1 are
                    // stored unchanged.
                    int lastSuccess = settings.getInt("TransNum", 0);
                    if (lastSuccess > 1)
                        lastSuccess -= 1;
                    SharedPreferences.Editor edit_old = settings.edit();


                    edit_old.putInt("LastSuccess", lastSuccess);
                    edit_old.commit();
                }

                // The result goes to the controller by its concrete type; a controllerPrototype of
                // any other type gets no sendOnlineResult call.
                if (this.controllerPrototype instanceof ControllerEmvRoam) {

                    if (Config.resultCode == 0)
                        Config.emvResultString = "RoamMagnetic";
                    else if (Config.emvResultString == null) {
                        Config.emvResultString = Config.resultCode + " : "
                                + cv.getAsString("ResultStr");
                    }
                    ((ControllerEmvRoam) controllerPrototype)
                            .sendOnlineResult(trInfo);

                } else if (this.controllerPrototype instanceof ControllerEmvRoam2) {

                    if (Config.resultCode == 0)
                        Config.emvResultString = "approved";
                    else if (Config.emvResultString == null){
                            Config.emvResultString = cv.getAsString("ResultStr");
                            Config.emvResultCode = Config.resultCode;
                    }
                    ((ControllerEmvRoam2) controllerPrototype)
                            .sendOnlineResult(trInfo);

                }
                else if (this.controllerPrototype instanceof ControllerEmvRoam750) {

                    if (Config.resultCode == 0)
                        Config.emvResultString = "approved";
                    else if (Config.emvResultString == null){
                        Config.emvResultString = cv.getAsString("ResultStr");
                        Config.emvResultCode = Config.resultCode;
                    }
                    ((ControllerEmvRoam750) controllerPrototype)
                            .sendOnlineResult(trInfo);

                }

            } else {
                // This decline branch builds the reversal data for closeReader, using the host's
                // TLV rather than the one sent.
                HashMap<String,String> map = new HashMap<String, String>();
                map.put("trackLen", trackLen);
                map.put("TLV", cv.getAsString("TLV"));
                map.put("KSN", ksn);
                map.put("CardNumber", cardNumber);
                map.put("Owner", owner);
                if (expDate != null && expDate.length() > 4) {
                    map.put("Month", expDate.substring(0, 2));
                    map.put("Year", expDate.substring(3, 5));
                }else {
                    map.put("Month", "");
                    map.put("Year", "");
                }
                // Only result code "12" arms closeReader for a reversal with this map; other
                // declines leave the reversal flag as set earlier on this instance.
                if (cv.getAsString("ResultCode").equals("12")) {
                    closeReader.setDataInfoReversal(map);
                    closeReader.setDataReversal(true);
                }

                String tlv = cv.getAsString("TLV");
                // The second-AC flag is set for any returned TLV other than "FF" (in any letter
                // case), including a missing TLV.
                if (!"FF".equalsIgnoreCase(tlv))
                    closeReader.setDataGenAc2(true);

                closeReader.setDataInfo(TransactionInformation.getMap());
                closeReader.setDataController(Config.controller);
                closeReader.setDataActivity(context);
                closeReader.setResultCode(cv.getAsString("ResultCode"));

                // The controller's dialog is dismissed before the error is posted, so the error
                // dialog is the only one shown. closeReader runs as that dialog's action.
                Config.controller.controllerPrototype.noDialogView();
                handler.post(new Runnable() {
                    public void run() {
                        showBasicError(context, context.getString(R.string.error_code) + cv.getAsString("ResultCode")
                                + context.getString(R.string.error_message) + cv.getAsString("ResultStr") + CreateMessage.getHostError(cv, context),
                                closeReader);
                    }
                });
            }

            // This commit saves the merchant and terminal fields collected above, on both the
            // approval and decline paths.
            edit.commit();

        } catch (Exception e) {
        	// Any exception in result handling ends up here. It skips the commit and shows the
        	// result code and string, with MasterForm.gotoType as the follow-up.
        	CustomLog.d("ekv_net", "stop");
            handler.post(new Runnable() {
                public void run() {
                    showBasicError(context, context.getString(R.string.error_code) + cv.getAsString("ResultCode")
                            + context.getString(R.string.error_message) + cv.getAsString("ResultStr"),
                            MasterForm.gotoType);
                }
            });
        }
        
    }
}
