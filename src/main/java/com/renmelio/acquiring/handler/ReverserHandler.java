/*
 * Sends a refund request for an earlier card or cash transaction to the server, then drives the
 * screens and the card reader through the outcome. The constructor inserts a provisional return
 * record in the local database, advances the stored "TransNum" counter and posts the request XML.
 * The server's reply or failure then comes back through requestFinished, onNetworkError or
 * isSessionTimeout. On approval the handler saves merchant details, rebuilds the shared Return.map
 * for the signature or result screen and may pass issuer data to a Spire chip reader. On a
 * decline, after the last retry or on session loss it deletes the provisional record again.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Result;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.activity.Sign;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.DatabaseManager;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.data.Transaction;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.spire.SpireControllerPrototype;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.CardMethodUtil;
import com.renmelio.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import ru.fenvavo.util.spirelib.api.dto.CompleteTransactionData;
import ru.fenvavo.util.spirelib.api.dto.GoOnlineData;
import ru.fenvavo.util.spirelib.api.enums.SpireIccGoOnlineResult;
import ru.fenvavo.util.spirelib.api.enums.SpireIccIssuerResponse;
import ru.fenvavo.util.spirelib.api.enums.SpireSwipedTransactionResult;
import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class ReverserHandler extends InternetReader {

    /**
     * Shown from construction until the first reply or a final network or session error. It may be
     * null, so each dismiss is wrapped in a try block and the retry message is null-checked.
     */
    private CustomProgressDialog pd = null;

    /**
     * The "PREFS" store: it is read for OperDay and TransNum, and written with LastSuccess and the
     * merchant fields from an approved reply.
     */
    private SharedPreferences settings = null;
    /**
     * The original transaction being refunded. It supplies the card number, amount, currency,
     * print flag and the original day and number sent to the server.
     */
    private Transaction transaction = null;
    /**
     * True for a cash refund. It selects the cash request XML and "ReturnCash" parsing, and skips
     * every card reader call in this class.
     */
    private boolean cash = false;

    /**
     * Taken from the original transaction rather than the pan parameter; together with the
     * following card fields it rebuilds the card map for the reverse request once retries run out.
     */
    private String cardNumber;
    private String expDate;
    private String ksn;
    private String trackData;
    private String trackLen;
    private String owner;
    /**
     * Stays empty unless the constructor's map carries "TypeCard"; it is copied onto the new
     * record.
     */
    private String typeCard = "";
    /**
     * The provisional return record inserted by the constructor. It is deleted on a session
     * timeout (via showLogin), after the last network retry, or on a declined reply, and kept only
     * on approval.
     */
    private Transaction trn;

    /**
     * Runs after the session-timeout error: it removes the provisional record first, then opens
     * the login screen with "entrance" false and sets the inherited flag.
     */
    private Runnable showLogin = new Runnable() {

        @Override
        public void run() {
            if (AcquiringApplication.app != null) {
                DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
                DatabaseManager.getInstance(AcquiringApplication.app).deleteTransaction(trn);
                DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
            }
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Login.class));
            intent.putExtra("entrance", false);
            context.startActivityForResult(intent, 1);
            flag = true;
        }
    };

    /**
     * Ends the calling screen with result code 103.
     */
    private Runnable showMain = new Runnable() {

        @Override
        public void run() {
            context.setResult(103);
            context.finish();
        }
    };

    /**
     * Opens the result screen as type 5 with the original amount. It runs after the success dialog
     * of an approved cash refund whose print flag is 0.
     */
    private Runnable resultCash = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Result.class));
            intent.putExtra("com.renmelio.acquiring.activity.Reader.type", 5);
            intent.putExtra("com.renmelio.acquiring.activity.Mannual.summAmmount", transaction.getAmount());
            context.startActivityForResult(intent, 1);

        }
    };

    /**
     * Opens the signature screen with the shared Return.map in the "reverse" workflow. It runs
     * from the final fallback branch of the approval dialog.
     */
    private Runnable showSign = new Runnable() {
        @Override
        public void run() {

            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Sign.class));
            intent.putExtra("com.renmelio.acquiring.activity.Sign.map", Return.map);
            intent.putExtra("com.renmelio.acquiring.activity.Sign.workFlow", "reverse");
            context.startActivityForResult(intent, 1);

        }
    };


    /**
     * The request goes out at the end of the constructor, so the record insert, the counter
     * increment and savedPosition are all in place before any reply callback. Most string
     * parameters are passed unchanged into the request XML.
     */
    public ReverserHandler(Return context, CustomProgressDialog pd, String msgNum, String IMEI, String OpLogin, String Session, String OperDay,
                           String TransNum, Transaction transaction, String date, String locString, String LastSuccess, String pan,
                           String expDate, String trackData, String trackLen, String ksn, String tlv, String owner, String codeVal, HashMap<String, String> map, boolean cash, String pinBlock) {
        super(context);
        this.pd = pd;
        this.transaction = transaction;
        this.cardNumber = transaction.getCardnumber();
        this.expDate = expDate;
        this.trackData = trackData;
        this.trackLen = trackLen;
        this.ksn = ksn;
        this.owner = owner;
        // A null map or a missing key leaves typeCard as "".
        if (map != null && map.get("TypeCard") != null) {
            this.typeCard = map.get("TypeCard");
        }
        // This field must be set here: requestFinished later uses it for its editor.
        settings = context.getSharedPreferences("PREFS", 0);
        if (pd != null && !pd.isShowing())
            pd.show();
        Calendar cal = Calendar.getInstance();
        // The record is type 2, the same value sent as "operation" on approval. It is stamped with
        // the current time, and each 'x' in the card number becomes '*'. OperDay and TransNum come
        // from prefs before the counter is advanced below.
        trn = new Transaction(2, cal.getTimeInMillis(), transaction.getCardnumber().replace('x', '*'),
                transaction.getAmount(), 0, Integer.toString(settings.getInt("OperDay", 0)), Integer.toString(settings.getInt("TransNum", 0)), Login.OpLogin);
        // Carries the original transaction's print flag onto the return record as a marker string.
        if (transaction.getPrint() == 1)
            trn.setYesPrintReturn("yes_print_return");
        trn.setReturned(false);
        // A cash return is stored as successful from the start; a card return starts unsuccessful.
        if (cash)
            trn.setSuccessful(true);
        else
            trn.setSuccessful(false);

        trn.setCurrencyCode(transaction.getCurrencyCode());
        trn.setCurrencyName(transaction.getCurrencyName());
        trn.setOwner(owner);
        trn.setExpDate(expDate);
        trn.setTypeCard(typeCard);
        if (cash)
            trn.setCash("cash");
        // This changes the caller's transaction object too, not only the new record.
        transaction.setExpDate(expDate);
        ArrayList<Transaction> transactions = null;
        // When the application object is null no record is stored, transactions stays null and
        // savedPosition becomes -1.
        if (AcquiringApplication.app != null) {
            DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
            DatabaseManager.getInstance(AcquiringApplication.app).addTransaction(trn);
            transactions = DatabaseManager.getInstance(AcquiringApplication.app).getAllTransactions();
            DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
        }
        // This local variable shadows the field but opens the same "PREFS" store. Example: a
        // stored TransNum of 7 gives the record "7" above and leaves 8 stored for the next
        // operation.
        SharedPreferences settings = context.getSharedPreferences("PREFS", 0);
        SharedPreferences.Editor edit = settings.edit();
        int tr = settings.getInt("TransNum", 0);
        tr++;
        edit.putInt("TransNum", tr);
        edit.commit();

        // This is the index of the last element in the list read back after the insert; for
        // example, 5 rows gives 4.
        Mannual.savedPosition = (transactions != null ? transactions.size() - 1 : -1);
        this.cash = cash;

        String syncMode;
        // Only the card request takes syncMode: "true" when the sync timer reports a timeout,
        // otherwise null.
        if (Config.managerTimer.getSyncTimeOut(true)) {

            syncMode = "true";

        } else {

            syncMode = null;
        }


        // Amounts lose their decimal point before sending; for example, "150.00" is sent as
        // "15000". The original day and number identify the transaction being refunded.
        if (cash)
            this.doAsyncRequest(XmlManager.returnTransXmlCash(msgNum, IMEI, OpLogin, Session, OperDay, TransNum,
                            transaction.getCardnumber(), transaction.getOperDayNum(), transaction.getTransNum(),
                            transaction.getAmount().replace(".", ""), date, locString, LastSuccess, codeVal,
                            transaction.getRgid()),
                    context.getServerUrl());
        else {
            // The firmware version and the card-method string from the current controller are sent
            // only with the card request.
            String versionFW = Util.loadVersionFW(context);
            String cardMethod = new CardMethodUtil(Config.controller).createCardMethod();

            this.doAsyncRequest(XmlManager.returnTransXml(msgNum, IMEI, OpLogin, Session, OperDay, TransNum,
                            transaction.getCardnumber(), transaction.getOperDayNum(), transaction.getTransNum(),
                            transaction.getAmount().replace(".", ""), date, locString, LastSuccess, pan,
                            expDate, trackData, trackLen, ksn, tlv, codeVal, transaction.getRgid(), versionFW, syncMode, cardMethod, pinBlock, owner),
                    context.getServerUrl());
        }

    }

    /**
     * Handles loss of the server session. After the inherited handling it dismisses the dialog and
     * shows error code 31 with the unknown-session text. The dialog's action, showLogin, removes
     * the provisional record and reopens login.
     */
    @Override
    public void isSessionTimeout() {
        super.isSessionTimeout();
        try {
            pd.dismiss();
        } catch (Exception e) {
        }
        InternetReader.showBasicError(context, context.getString(R.string.error_code) + "31"
                        + context.getString(R.string.error_message) + context.getString(R.string.unknown_session),
                showLogin);
    }

    /**
     * Resends the same request body until the inherited reconnect count reaches
     * Config.maxReconnect. For example, starting at 0 with a limit of 3, errors one to three each
     * trigger a resend, and the fourth takes the final branch.
     */
    @Override
    public void onNetworkError(IOException e) {
        super.onNetworkError(e);
        CustomLog.d("ekv_net", "network error occured");
        if (reconnects < Config.maxReconnect) {
            reconnects++;

            doAsyncRequest(reqbody,
                    context.getServerUrl());

            // Android views must be changed on the UI thread, so the dialog's text, which shows
            // the attempt number, is updated there.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (pd != null)
                    pd.setMessage(context.getString(R.string.return_progress)
                            + context.getString(R.string.repeat_message)
                            + reconnects);
                }
            });

        } else {

            // создание кастомной еркарты для данной операции
            HashMap<String, String> map = new HashMap<String, String>();

            map.put("trackLen", trackLen);
            map.put("KSN", ksn);
            map.put("CardNumber", cardNumber);
            map.put("Owner", owner);
            // For a five-character expiry such as "MM/YY", characters 0–1 become Month and
            // characters 3–4 become Year, skipping the separator at index 2. A shorter or null
            // value leaves both empty.
            if (expDate != null && expDate.length() > 4) {

                map.put("Month", expDate.substring(0, 2));
                map.put("Year", expDate.substring(3, 5));
            } else {
                map.put("Month", "");
                map.put("Year", "");
            }

            // For a card refund on a Spire reader, the reader is told the operation was declined
            // so it can finish its own transaction. Swiped and chip interactions get a call here;
            // other interaction types get none.
            if (!cash && Config.controller.controllerPrototype instanceof SpireControllerPrototype) {

                SpireControllerPrototype spireController =
                        (SpireControllerPrototype) Config.controller.controllerPrototype;

                if (spireController.getInteractionType() == CardInteractionType.SWIPED) {
                    spireController.completeSwipedTransaction(SpireSwipedTransactionResult.DECLINED);
                } else if (spireController.getInteractionType() == CardInteractionType.ICC) {

                    // The chip is told that it went online but the issuer declined, with
                    // authorization response code "12".
                    GoOnlineData data = new GoOnlineData.Builder()
                            .goOnlineResult(SpireIccGoOnlineResult.AUTHORIZATION_SUCCESS)
                            .issuerResponse(SpireIccIssuerResponse.DECLINED)
                            .issuerAuthorizationResponseCode("12")
                            .build();

                    spireController.sendOnlineResult(data);

                }

            }

            ((Return) context).sendReverseRequest(map);

            Login.incMsgNum(); // увеличиваем счетчик RequestNum
            // Removal happens after the reverse request has been handed to the Return screen, so
            // the abandoned return leaves no record in the history.
            if (AcquiringApplication.app != null) {
                DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
                DatabaseManager.getInstance(AcquiringApplication.app).deleteTransaction(trn);
                DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
            }
            // The final error runs on the UI thread. reconnects is reset there, so a later request
            // starts counting from 0.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        pd.dismiss();
                    } catch (Exception e) {
                    }
                    // MasterForm.gotoType runs when the user closes the timeout error.
                    InternetReader.showBasicError(context, context.getString(R.string.timeout_error),
                            MasterForm.gotoType);
                    reconnects = 0;
                }
            });
        }
    }

    /**
     * Handles a reply: it stops the progress display, parses the reply, extends the session, then
     * takes either the approval path or the decline path.
     */
    @Override
    public void requestFinished(String answer) {
        try {
            pd.dismiss();
        } catch (Exception e) {
        }
        // A reply arrived, so the retry count restarts for any later request on this handler.
        reconnects = 0;

        final ContentValues cv;
        // The reply's root element differs for card and cash refunds, so the same tag names are
        // read from different sections.
        if (!cash)
            cv = XmlManager.parseXml(answer, "Return");
        else
            cv = XmlManager.parseXml(answer, "ReturnCash");

        // The result and host codes are handed on for every reply, approved or not.
        Config.managerVitrina.confirmPreferences(context, cv.getAsString("ResultCode"),
                cv.getAsString("ResultStr"),
                cv.getAsString("HostResultCode"),
                cv.getAsString("HostResultStr"), true);

        // The session is extended using the timeout in the reply, whether or not the refund was
        // approved.
        long timeout = getSessionTimeout(cv);
        prolongSession(timeout);

        // This one editor holds LastSuccess and the merchant fields; addDataInPrefs commits them
        // together.
        SharedPreferences.Editor edit = settings.edit();
        // если результат от сервера - успешен
        if ("00".equals(cv.getAsString("ResultCode"))) {

            // Для Спайра без подписи делаем автореверс
            if (!Config.showSign && !cash && Config.controller.controllerPrototype instanceof SpireControllerPrototype) {
                // The condition is: no signature screen configured, a card refund, and a Spire
                // controller. The flag is set on the controller before the chip receives the
                // approval below.
                Config.controller.setMakeAutoReversal(true);

                // These defaults are used when the reply has no TLV, when the TLV is "ff", or when
                // parsing fails. A failure part-way keeps any values already read.
                String issuerAuthorizationResponseCode = "00";
                String issuerAuthenticationData = "";
                String issuerScript = "";

                String tlv = cv.getAsString("TLV");

                if (tlv != null && tlv.length() > 0 && !"ff".equalsIgnoreCase(tlv)) {

                    try {

                        // The map is keyed by EMV tag number, so each lookup below asks for one
                        // issuer field.
                        Map<String, String> outTags = TagUtils.parseTags(tlv);

                        String temp1, temp3, temp4;

                        temp1 = outTags.get(BaseEmvTag.AuthorizationResponseCode.getTagNumber());
                        if (temp1 != null) {
                            issuerAuthorizationResponseCode = outTags.get(BaseEmvTag.AuthorizationResponseCode.getTagNumber());
                            // A code longer than two characters is treated as hex and turned into
                            // ASCII text; for example, "3030" becomes "00".
                            if (issuerAuthorizationResponseCode.length() > 2) {
                                issuerAuthorizationResponseCode = new String(sasc.util.Util.fromHexString(issuerAuthorizationResponseCode), "us-ascii");
                            }
                        }

                        if (outTags.get(BaseEmvTag.IssuerAuthenticationData.getTagNumber()) != null) {
                            issuerAuthenticationData = outTags.get(BaseEmvTag.IssuerAuthenticationData.getTagNumber());
                        }

                        // IssuerScript1 and then IssuerScript2 are joined into one script string,
                        // in that order; a missing script adds nothing.
                        temp3 = outTags.get(BaseEmvTag.IssuerScript1.getTagNumber());
                        if (temp3 != null) {
                            issuerScript += temp3;
                        }

                        temp4 = outTags.get(BaseEmvTag.IssuerScript2.getTagNumber());
                        if (temp4 != null) {
                            issuerScript += temp4;
                        }

                    } catch (Exception e) {
                        // A parse error is only printed; the approval path continues with whatever
                        // values are set.
                        e.printStackTrace();
                    }

                }

                SpireControllerPrototype spireController = (SpireControllerPrototype) Config.controller.controllerPrototype;
                // On approval only a chip interaction gets the online result here; swiped and
                // contactless readers receive no call in this branch.
                if (spireController.getInteractionType() == CardInteractionType.ICC) {

                    GoOnlineData data = new GoOnlineData.Builder()
                            .goOnlineResult(SpireIccGoOnlineResult.AUTHORIZATION_SUCCESS)
                            .issuerResponse(SpireIccIssuerResponse.APPROVED)
                            .issuerAuthorizationResponseCode(issuerAuthorizationResponseCode)
                            .issuerAuthenticationData(issuerAuthenticationData)
                            .issuerScript(issuerScript)
                            .build();

                    spireController.sendOnlineResult(data);

                }

            }
            // The approved return is the last successful operation; its confirmation names it.
            edit.putInt("LastSuccess", Integer.parseInt(trn.getTransNum()));
            // This also commits the LastSuccess value put just before it.
            addDataInPrefs(cv, edit);

            // The previous map's AppId is kept in case the reply has none; a non-empty AppId in
            // the reply replaces it further down.
            String id = null;

            if (Return.map != null)
                id = Return.map.get("AppId");

            // The map is replaced, not updated, so no keys from the earlier screen remain except
            // AppId. The Sign and Result screens read this static map.
            Return.map = new HashMap<String, String>();
            Return.map.put("AppId", id);
            Return.map.put("cardNumber", transaction.getCardnumber());
            // The month and year keys are fixed at "00"; the expiry as entered is stored under
            // ExpDate below.
            Return.map.put("month", "00");
            Return.map.put("year", "00");
            Return.map.put("summ", transaction.getAmount());
            Return.map.put("owner", owner);
            Return.map.put("operation", "2");
            Return.map.put("ResultCode", cv.getAsString("ResultCode"));
            Return.map.put("ResultStr", cv.getAsString("ResultStr"));

            final String authCode = cv.getAsString("AuthCode");

            // AuthCode is added only when the reply carries a non-empty value, so the signature
            // screen can test for the key.
            if (authCode != null && authCode.length() > 0) {
                Return.map.put("AuthCode", cv.getAsString("AuthCode")); // ключ AuthCode для авторизации
            }

            // The original day and transaction number tie this return to the transaction being
            // refunded.
            Return.map.put("origTrNum", transaction.getTransNum());
            Return.map.put("origOperDay", transaction.getOperDayNum());
            Return.map.put("TransServerTime", cv.getAsString("TransServerTime"));
            Return.map.put("TransGeoLocation", cv.getAsString("TransGeoLocation"));

            Return.map.put("CardNumber", transaction.getCardnumber());
            Return.map.put("ExpDate", expDate);
            Return.map.put("KSN", ksn);
            Return.map.put("Data", trackData);
            Return.map.put("TrackLen", trackLen);

            // Optional reply fields are copied only when present, so absent ones stay out of the
            // map rather than being stored as null.
            if (cv.getAsString("TerminalName") != null)
                Return.map.put("TerminalName", cv.getAsString("TerminalName"));
            if (cv.getAsString("TerminalID") != null)
                Return.map.put("TerminalID", cv.getAsString("TerminalID"));

            if (cv.getAsString("TypeCard") != null)
                Return.map.put("TypeCard", cv.getAsString("TypeCard"));

            String hostResultCode = cv.getAsString("HostResultCode");

            if (hostResultCode != null) {
                Return.map.put("HostResultCode", hostResultCode);

            }
            String rrn = cv.getAsString("RRN");
            if (rrn != null)
                Return.map.put("RRN", rrn);

            id = cv.getAsString("AppId");
            if (id != null && id.length() > 0) {
                Return.map.put("AppId", id);
            }

            String appLabel = cv.getAsString("AppLabel");
            if (appLabel != null && appLabel.length() > 0) {
                Return.map.put("AppLabel", appLabel);
            }

            // The dialog and activity launches are posted to the handler rather than run in this
            // callback.
            handler.post(new Runnable() {

                @Override
                public void run() {

                    ((Return) context).btnNext.setEnabled(false);
                    String dialogString;
                    // The success text depends on whether a signature screen is configured; a
                    // non-empty auth code is then added on a new line.
                    if (Config.showSign)
                        dialogString = context.getString(R.string.return_success);
                    else
                        dialogString = context.getString(R.string.return_success_m);

                    if (authCode != null && authCode.length() > 0) {
                        dialogString = dialogString + "\n" + context.getString(R.string.cheque_auth_code)
                                + " " + cv.getAsString("AuthCode");
                    }

                    context.getPackageName();

                    // A card refund goes straight to the signature screen, and a cash refund with
                    // print flag 1 goes straight to the result screen, both without showing
                    // dialogString. A cash refund with print flag 0 shows the cash success text
                    // before resultCash. Any other case shows dialogString before showSign.
                    if (!cash) {
                        Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Sign.class));
                        intent.putExtra("com.renmelio.acquiring.activity.Sign.map", Return.map);
                        intent.putExtra("com.renmelio.acquiring.activity.Sign.workFlow", "reverse");
                        context.startActivityForResult(intent, 1);

                    } else if (cash && transaction.getPrint() == 1) {
                        Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Result.class));
                        intent.putExtra("com.renmelio.acquiring.activity.Reader.type", 5);
                        intent.putExtra("com.renmelio.acquiring.activity.Mannual.summAmmount", transaction.getAmount());
                        context.startActivityForResult(intent, 1);

                    } else if (cash && transaction.getPrint() == 0) {
                        dialogString = context.getString(R.string.return_success_cash);
                        InternetReader.showBasicError(context, dialogString, resultCash,
                                context.getString(R.string.continiue));
                    } else {
                        InternetReader.showBasicError(context, dialogString, showSign,
                                context.getString(R.string.continiue));
                    }
                }
            });

        } else {

            // On a decline, a Spire reader handling a card refund is told to stop. Swiped gets
            // DECLINED, chip gets the same online decline as after the last network retry, and
            // contactless gets ABORT_OPERATION.
            if (!cash && Config.controller.controllerPrototype instanceof SpireControllerPrototype) {

                SpireControllerPrototype spireController =
                        (SpireControllerPrototype) Config.controller.controllerPrototype;

                if (spireController.getInteractionType() == CardInteractionType.SWIPED) {
                    spireController.completeSwipedTransaction(SpireSwipedTransactionResult.DECLINED);
                } else if (spireController.getInteractionType() == CardInteractionType.ICC) {

                    GoOnlineData data = new GoOnlineData.Builder()
                            .goOnlineResult(SpireIccGoOnlineResult.AUTHORIZATION_SUCCESS)
                            .issuerResponse(SpireIccIssuerResponse.DECLINED)
                            .issuerAuthorizationResponseCode("12")
                            .build();

                    spireController.sendOnlineResult(data);

                } else if (spireController.getInteractionType() == CardInteractionType.CONTACTLESS) {
                    // Визуализируем ошибку на контроллере

                    CompleteTransactionData data = new CompleteTransactionData(2)
                            .setResponseValue(SpireResponseValue.ABORT_OPERATION);

                    spireController.completeTransaction(data);

                }

            }

            // удаляем транзакцию возврата из БД
            if (AcquiringApplication.app != null) {
                // A declined return must not stay in the local history, so its provisional record
                // is removed.
                DatabaseManager.getInstance(AcquiringApplication.app).openDatabase();
                DatabaseManager.getInstance(AcquiringApplication.app).deleteTransaction(trn);
                DatabaseManager.getInstance(AcquiringApplication.app).closeDatabase();
            }
            // The error text joins the result code, the result string and the host error from
            // CreateMessage. After the user closes it, the screen ends with result code 103.
            handler.post(new Runnable() {

                @Override
                public void run() {

                    InternetReader.showBasicError(context, context.getString(R.string.error_code)
                                    + cv.getAsString("ResultCode") + context.getString(R.string.error_message)
                                    + cv.getAsString("ResultStr") + CreateMessage.getHostError(cv, context),
                            new Runnable() {

                                @Override
                                public void run() {
                                    context.setResult(103);
                                    context.finish();
                                }
                            });

                }
            });

        }

    }

    /**
     * Copies the merchant name, legal name, address, phone and web fields from the reply into
     * prefs. A field missing from the reply keeps its stored value. The commit also saves anything
     * the caller already put into the same editor.
     */
    private void addDataInPrefs(ContentValues cv, SharedPreferences.Editor edit) {

        String merchantName = cv.getAsString("MerchantJName");

        if (merchantName != null)
            edit.putString("MerchantJName", merchantName);

        merchantName = cv.getAsString("MerchantName");
        if (merchantName != null)
            edit.putString("MerchantName", merchantName);

        String merchantAddress = cv.getAsString("MerchantAddress");
        if (merchantAddress != null)
            edit.putString("MerchantAddress", merchantAddress);

        String merchantPhone = cv.getAsString("MerchantPhone");
        if (merchantPhone != null)
            edit.putString("MerchantPhone", merchantPhone);

        String merchantWeb = cv.getAsString("MerchantWeb");
        if (merchantWeb != null)
            edit.putString("MerchantWeb", merchantWeb);

        edit.commit();
    }

}
