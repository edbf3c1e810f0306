/*
 * Sends card data read by the terminal's reader to the server as a "Parser" XML request, then uses
 * the answer to decide how the payment or refund goes on for the reader model in use. When
 * internet access is available, the constructor builds and sends the request. requestFinished
 * parses the reply into ContentValues and copies card fields into the shared map. It then checks
 * expiry, chip, EMV and CVM rules before passing the map to the reader controller, the Reader form
 * or the Return form. onNetworkError resends the stored request body until Config.maxReconnect
 * retries are used up, and most error paths end with showBasicError followed by showReader, which
 * closes the form with result 105.
 */
package com.renmelio.acquiring.handler;

import android.content.ContentValues;
import android.content.Intent;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.XmlManager;
import com.renmelio.acquiring.core.sync.mode.sign.ManagerTimer;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.firmware.ReaderInformationData;
import com.renmelio.acquiring.handler.gui.DialogAccessInternet;
import com.renmelio.acquiring.handler.gui.strategy.DialogCloseTransactionStrategy;
import com.renmelio.acquiring.handler.messageManager.CreateMessage;
import com.renmelio.acquiring.runnable.dialog.TransactionDialogCreater;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.ControllerEmvRed;
import com.renmelio.interfaces.ControllerEmvRoam2;
import com.renmelio.interfaces.ControllerEmvRoam750;
import com.renmelio.interfaces.ControllerWisePad;
import com.renmelio.interfaces.spire.SpireControllerPrototype;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.CardMethodUtil;
import com.renmelio.util.Util;
import com.renmelio.util.card.management.CVMManagementResult;
import com.renmelio.util.card.management.CVMManagementUtil;
import com.renmelio.util.card.management.PinByPass;
import com.renmelio.util.card.management.SystemCVMRequirement;
import com.renmelio.util.card.management.VerificationMethod;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import ru.fenvavo.util.spirelib.api.dto.GoOnlineData;
import ru.fenvavo.util.spirelib.api.enums.SpireIccGoOnlineResult;
import ru.fenvavo.util.spirelib.api.enums.SpireSwipedTransactionResult;
import ru.fenvavo.util.spirelib.data.enums.SpireResponseValue;

/**
 * context, handler, reqbody, reconnects and flag are not declared here, so they are inherited from
 * InternetReader; reconnects counts the resends of the one request this instance makes.
 */
public class ParserHandler extends InternetReader {
    /**
     * Progress dialog passed in by the caller; it may be null, so it is either null-checked or
     * dismissed inside a try block whose exception is ignored.
     */
    private CustomProgressDialog pd;

    /**
     * Stays true unless the answer's PAN is "0000" or shorter than 13 or longer than 19
     * characters; when false, Roam750 and Roam2 readers take the getForPan0000 path instead of a
     * normal payment.
     */
    private boolean status_pan = true;
    /**
     * Card fields gathered from the answer; it comes from the caller and is created in
     * requestFinished if null, and the same object is then handed to controllers and forms (a
     * swiped Spire refund stores it in Return.map).
     */
    private HashMap<String, String> map;
    /**
     * PAN from the latest successful answer, kept so the Roam750 refund path in skipResultFalse
     * can pass it to PanReturn.
     */
    private String cardNumberReturn = "";
    /**
     * Opens Login for result with request code 1 and "entrance" false, sets the inherited flag,
     * then runs showReader at once, so the current form is closed with result 105 while Login
     * opens.
     */
    private Runnable showLogin = new Runnable() {
        public void run() {
            Intent intent = new Intent(context, AcquiringApplication.getExtendedClass(Login.class));
            intent.putExtra("entrance", false);
            context.startActivityForResult(intent, 1);
            flag = true;
            showReader.run();
        }
    };
    private Runnable showReader = new Runnable() {

        // Advances the message and transaction counters kept by Login and closes the form with
        // result 105; used as the close action of most error dialogs.
        public void run() {
            Login.incMsgNum();
            Login.incTransNum();
            context.setResult(105);
            context.finish();
        }
    };

    /**
     * readerInformationData is dereferenced for reader type and serial number, so it must not be
     * null; the request combines the caller's values with the firmware version, the card method
     * and those two reader values.
     */
    public ParserHandler(final MasterForm context, CustomProgressDialog pd, String msgNum, String IMEI, String OpLogin,
                         String Session, String tlv, String trackData, String trackLen, String ksn,
                         HashMap<String, String> map, String readerError, ReaderInformationData readerInformationData) {
        super(context);
        this.pd = pd;
        this.map = map;
        // Any exception from the cast or from setText is swallowed, so the request still goes out
        // when the status label cannot be updated.
        if (context.getClass().getSimpleName().startsWith("Reader")) {

            try {
                ((Reader) context).status.setText(context.getString(R.string.get_params));
            } catch (Exception e) {
            }
        }
        Config.controller.setCloseActivity(false);
        String versionFW = Util.loadVersionFW(context);

        CardMethodUtil cardMethodUtil = new CardMethodUtil(Config.controller);
        String cardMethod = cardMethodUtil.createCardMethod();
        String readerType = readerInformationData.getReaderType().getCode();
        String serialNumber = readerInformationData.getSn();
        // A Roam750 reading contactless track data sends no TLV: tlv is nulled, so the XML is
        // built from the track fields only.
        if (Config.controller != null && Config.controller.getControllerPrototype() != null &&
            Config.controller.controllerPrototype instanceof ControllerEmvRoam750 &&
            (((ControllerEmvRoam750) Config.controller.controllerPrototype).getInternalInteractionType() == CardInteractionType.TRACK_DATA_CONTACTLESS)) {
            tlv = null;
        }
        // Without access no request is sent and only the progress dialog is closed, so none of the
        // callbacks below run for this instance.
        if (DialogAccessInternet.isAccess(context, new DialogCloseTransactionStrategy())) {
            doAsyncRequest(XmlManager.parserXml(msgNum, IMEI, OpLogin, Session, tlv, trackData, trackLen,
                                                ksn, versionFW, readerError, cardMethod, readerType, serialNumber), context.getServerUrl()
            );
        } else {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    @Override
    public void isSessionTimeout() {
        super.isSessionTimeout();
        try {
            pd.dismiss();
        } catch (Exception e) {
        }
        // Session timeout is reported as error code 31 with the unknown-session text, and closing
        // the dialog runs showLogin rather than showReader.
        showBasicError(context, context.getString(R.string.error_code) + "31" + context
            .getString(R.string.error_message) + context.getString(R.string.unknown_session),
                       showLogin);
    }

    @Override
    public void onNetworkError(IOException e) {
        super.onNetworkError(e);
        CustomLog.d("ekv_net", "network error occured");
        // Example with Config.maxReconnect 3 and reconnects at 0: the first three failures resend
        // reqbody and show the counts 1, 2 and 3 in the dialog, and the fourth takes the else
        // path.
        if (reconnects < Config.maxReconnect) {
            reconnects++;
            doAsyncRequest(reqbody, context.getServerUrl());
            context.runOnUiThread(new Runnable() {

                public void run() {
                    if (pd != null)
                        pd.setMessage(context.getString(R.string.repeat_message) + reconnects);
                }
            });
        } else {
            // Once retries are used up, the message counter still advances and a waiting Spire
            // reader is released before the timeout error. reconnects is reset so a later request
            // starts a fresh count.
            Login.incMsgNum();
            context.runOnUiThread(new Runnable() {

                public void run() {

                    try {
                        pd.dismiss();
                    } catch (Exception e) {
                    }
                    releaseSpireReader();
                    showBasicError(context, context.getString(R.string.timeout_error), showReader);
                    reconnects = 0;

                }
            });
        }

    }

    @Override
    public void requestFinished(String answer) {
        super.requestFinished(answer);

        // Only a Reader form closes the dialog here; other forms keep it showing while processing
        // goes on.
        if (context instanceof Reader) {
            try {
                pd.dismiss();
            } catch (Exception e) {
            }
        }

        // Any answer, including an error answer, resets the retry count.
        reconnects = 0;
        final ContentValues cv = XmlManager.parseXml(answer, "Parser");

        // The session is prolonged from the answer's timeout before the result code is checked, so
        // an error answer also extends it.
        long timeout = getSessionTimeout(cv);
        prolongSession(timeout);

        Calendar.getInstance();

        // The caller may pass a null map; a fresh one is created so the puts below always have a
        // target.
        if (map == null)
            map = new HashMap<String, String>();

        try {

            // This throws if ResultCode is missing. The outer catch then releases a Spire reader,
            // shows an error and closes the form.
            if (cv.getAsString("ResultCode").equals("00")) {
                // Holds the message for a missing PAN or expiry date; only skipResultFalse reads
                // it, showing this error instead of sending the data.
                String errorString = null;
                map.put("ResultCode", cv.getAsString("ResultCode"));
                map.put("ResultStr", cv.getAsString("ResultStr"));
                map.put("Owner", cv.getAsString("CardHolderName"));

                // Each TAC value is copied only when Util.getRegularExpressions accepts it; a
                // rejected or missing value leaves the map's entry as it was.
                if (Util.getRegularExpressions(cv.getAsString("TACDefault"))) {
                    map.put("TACDefault", cv.getAsString("TACDefault"));
                }
                if (Util.getRegularExpressions(cv.getAsString("TACDenial"))) {
                    map.put("TACDenial", cv.getAsString("TACDenial"));
                }

                if (Util.getRegularExpressions(cv.getAsString("TACOnline"))) {
                    map.put("TACOnline", cv.getAsString("TACOnline"));
                }

                int syncTimeOut;

                // A missing SyncTimeOut becomes 0, and every successful answer replaces
                // Config.managerTimer with a new timer built from it.
                if (cv.getAsInteger("SyncTimeOut") == null) {
                    syncTimeOut = 0;
                } else {
                    syncTimeOut = cv.getAsInteger("SyncTimeOut");
                }
                Config.managerTimer = new ManagerTimer();
                Config.managerTimer.createParseData(syncTimeOut);

                String cardNumber = cv.getAsString("PAN");
                cardNumberReturn = cardNumber;

                // Examples: a 16-character PAN is stored and status_pan stays true; a 12-character
                // PAN is stored but clears status_pan; a null or 2-character PAN is not stored and
                // sets errorString.
                if (cardNumber != null && cardNumber.length() >= 3) {
                    map.put("CardNumber", cardNumber);
                    if (cardNumber.equals("0000") || cardNumber.length() < 13 || cardNumber.length() > 19) {
                        status_pan = false;
                    }
                } else errorString = context.getString(R.string.get_reader_data);

                String expDate = cv.getAsString("ExpDate");

                // A missing or empty ExpDate sets the same reader-data error as a missing PAN; if
                // both are missing, the single message is kept.
                if (expDate != null && expDate.length() >= 1) {
                    map.put("ExpDate", expDate);
                } else errorString = context.getString(R.string.get_reader_data);
                if (cv.getAsString("TypeCard") != null) {
                    map.put("TypeCard", cv.getAsString("TypeCard"));
                }

                boolean contactlessType;
                boolean isChipCard = false;

                // Contactless reads skip the MandatoryCHIP, CVM and MandatoryPIN handling below.
                if (Config.controller.getCardInteractionType() == CardInteractionType.CONTACTLESS) {
                    contactlessType = true;
                } else contactlessType = false;

                // Each controller reports chip reads in its own way: Roam750 through a static
                // field, Spire by an ICC interaction type. For any other controller isChipCard
                // stays false.
                if (Config.controller.controllerPrototype instanceof ControllerEmvRoam2) {
                    isChipCard = ((ControllerEmvRoam2) Config.controller.controllerPrototype).isChipCard;
                }

                if (Config.controller.controllerPrototype instanceof ControllerEmvRoam750) {
                    isChipCard = ControllerEmvRoam750.isChipCard;
                }

                if (Config.controller.controllerPrototype instanceof ControllerWisePad) {
                    isChipCard = ((ControllerWisePad) Config.controller.controllerPrototype).isChipCard;
                }

                if (Config.controller.controllerPrototype instanceof ControllerEmvRed) {
                    isChipCard = ((ControllerEmvRed) Config.controller.controllerPrototype).isChipCard;
                }

                if (Config.controller.controllerPrototype instanceof SpireControllerPrototype) {
                    isChipCard = Config.controller.getCardInteractionType() == CardInteractionType.ICC;
                }

                // The expiry check applies only to non-chip reads whose answer has EXPD. A local
                // Util.getExpd pass on ExpDate overrules a host "false"; otherwise a "false" on
                // Roam750, Roam2 or Spire shows the repeat dialog, and return stops all further
                // processing.
                if (!isChipCard && (cv.getAsString("EXPD") != null)) {
                    String expd = cv.getAsString("EXPD");

                    String ExpDate = map.get("ExpDate");
                    if(ExpDate != null && Util.getExpd(ExpDate)){
                        expd = "true";
                    }

                    if (expd.equalsIgnoreCase("false") && (Config.controller.controllerPrototype instanceof ControllerEmvRoam750 ||
                                                           Config.controller.controllerPrototype instanceof ControllerEmvRoam2 ||
                                                           Config.controller.controllerPrototype instanceof SpireControllerPrototype)) {
                        createDialogRepeat(context.getString(R.string.extd_error));
                        return;
                    }
                }

                // Reset on every successful answer so a value from an earlier transaction cannot
                // remain; it stays null for contactless reads.
                Config.mandatory_chip = null;

                if (cv.getAsString("MandatoryCHIP") != null && !contactlessType) {
                    String mandatoryCHIP = cv.getAsString("MandatoryCHIP");
                    Config.mandatory_chip = mandatoryCHIP;
                    // A swiped card is refused when the host requires chip, unless
                    // Config.emvChipFallback is set; this applies only on Roam750 and Roam2.
                    if (mandatoryCHIP.equalsIgnoreCase("true") && !isChipCard && !Config.emvChipFallback &&
                        (Config.controller.controllerPrototype instanceof ControllerEmvRoam750 ||
                         Config.controller.controllerPrototype instanceof ControllerEmvRoam2)) {
                        createDialogRepeat(context.getString(R.string.mandatory_chip_error));
                        return;
                    }
                }

                if (cv.getAsString("EMV") != null) {
                    String emv = cv.getAsString("EMV");
                    // EMV "false" means the host accepts only magnetic stripe, so a chip read on
                    // Roam750, Roam2 or Spire is refused with a repeat dialog.
                    if (emv.equalsIgnoreCase("false") && isChipCard && (Config.controller.controllerPrototype instanceof ControllerEmvRoam750 || Config.controller.controllerPrototype instanceof ControllerEmvRoam2 || Config.controller.controllerPrototype instanceof SpireControllerPrototype)) {
                        createDialogRepeat(context.getString(R.string.magnetic_only_error));
                        return;
                    }
                }

                String cvm = null;
                String mandatoryPin = null;

                // An EmvRed controller never gets cvm or mandatoryPin, so both stay null for it;
                // empty strings are treated the same as absent values.
                if (!(Config.controller.controllerPrototype instanceof ControllerEmvRed)) {
                    // CVM and PIN requirements are not applied to contactless cards
                    if (cv.getAsString("CVM") != null && !contactlessType) {
                        cvm = cv.getAsString("CVM");
                        if ("".equals(cvm))
                            cvm = null;
                    }

                    if (cv.getAsString("MandatoryPIN") != null && !contactlessType) {
                        mandatoryPin = cv.getAsString("MandatoryPIN");
                        if ("".equals(mandatoryPin))
                            mandatoryPin = null;
                    }

                    // null pin and cvm for Return activity
                    if (context instanceof Return) {
                        cvm = null;
                        mandatoryPin = null;
                    }
                }

                // On a refund, the last four digits of the PAN must appear in the saved PAN. If
                // they don't, the refund form is closed with result 105. This throws if the PAN is
                // null or shorter than 4 characters, and the outer catch shows an error. Spire is
                // left out here and checked with an exact match further down.
                if ((!(Config.controller.controllerPrototype instanceof SpireControllerPrototype)) && context instanceof Return && !((Return) context)
                    .getSavedPan().contains(cardNumber.substring(cardNumber.length() - 4))) {

                    // The error is posted through the handler, and closing the dialog ends the
                    // refund form with result 105.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            String outErrorString = context.getString(R.string.error_pan_numer);

                            showBasicError(context, outErrorString, new Runnable() {

                                public void run() {
                                    context.setResult(105);
                                    context.finish();
                                }
                            });
                        }
                    });

                } else if (Config.controller.controllerPrototype instanceof ControllerEmvRoam750) {

                    ((ControllerEmvRoam750) Config.controller.controllerPrototype).setTransactionDate(map);

                    // Roam750 chip read: the signature screen is turned off and the chip fallback
                    // flag is cleared. An invalid PAN goes to getForPan0000, and a valid one goes
                    // to chipTransactionData with the map.
                    if (ControllerEmvRoam750.isChipCard) {
                        Config.showSign = false;
                        Config.emvChipFallback = false;
                        if (!status_pan) {
                            ((ControllerEmvRoam750) Config.controller.controllerPrototype).getForPan0000();
                        } else {
                            ((ControllerEmvRoam750) Config.controller.controllerPrototype).chipTransactionData(map);
                        }

                    } else {
                        // isSkipResult true means a magnetic PIN step has been started through
                        // getPinForMagnetic, so skipResultFalse does nothing. False means the data
                        // goes on without a PIN.
                        boolean isSkipResult = false;

                        boolean isSkipResultForMagnetic = false;

                        // With MandatoryPIN "true" and no CVM, a PIN is asked for. A MandatoryPIN
                        // other than "true" with no CVM matches neither branch and goes on without
                        // a PIN.
                        if (mandatoryPin != null || cvm != null) {
                            if (mandatoryPin != null && mandatoryPin.equalsIgnoreCase("true") && cvm == null) {
                                isSkipResult = true;
                                ((ControllerEmvRoam750) Config.controller.controllerPrototype).getPinForMagnetic(map);
                            } else if (null != cvm) {
                                // Outcomes by CVM: PIN asks for a PIN; PIN/SIGN asks only with
                                // MandatoryPIN "true" and disables bypass; SIGN shows the
                                // signature screen; PINBYPASS asks with bypass only when
                                // MandatoryPIN is "true"; PIN/PINBYPASS always asks, with bypass;
                                // any other value goes on without a PIN.
                                if (cvm.equals("PIN")) {
                                    isSkipResult = true;
                                    Config.showSign = false;
                                } else if (cvm.equals("PIN/SIGN")) {
                                    ((ControllerEmvRoam750) Config.controller.controllerPrototype).isPinBypassEnabled = false;
                                    if ((mandatoryPin != null) && mandatoryPin.equalsIgnoreCase("true")) {
                                        isSkipResult = true;
                                    }
                                } else if (cvm.equals("SIGN")) {
                                    isSkipResult = false;
                                    Config.showSign = true;
                                } else if (cvm.equals("PINBYPASS")) {
                                    // PINBYPASS without a mandatory PIN leaves isSkipResult false
                                    // and the bypass flags untouched, so no PIN is asked.
                                    if ((mandatoryPin != null) && mandatoryPin.equalsIgnoreCase("true")) {
                                        isSkipResult = true;
                                        ((ControllerEmvRoam750) Config.controller.controllerPrototype).isPinBypassEnabled = true;
                                        ((ControllerEmvRoam750) Config.controller.controllerPrototype).isCvmSet = true;
                                    }
                                } else if (cvm.equals("PIN/PINBYPASS")) {
                                    Config.showSign = false;
                                    isSkipResult = true;
                                    ((ControllerEmvRoam750) Config.controller.controllerPrototype).isPinBypassEnabled = true;
                                    ((ControllerEmvRoam750) Config.controller.controllerPrototype).isCvmSet = true;
                                } else {
                                    isSkipResult = false;
                                }
                                if (!isSkipResultForMagnetic) {
                                    // The PIN request is made here for every CVM branch that set
                                    // isSkipResult; the case with a mandatory PIN and no CVM
                                    // already made it above.
                                    if (isSkipResult) {
                                        ((ControllerEmvRoam750) Config.controller.controllerPrototype).getPinForMagnetic(map);
                                    }
                                }
                            }
                        }
                        // Reached for every magnetic Roam750 read: it sends the data or shows
                        // errorString only when no PIN step was started.
                        skipResultFalse(isSkipResult, errorString);
                    }
                } else if (Config.controller.controllerPrototype instanceof ControllerEmvRoam2) {

                    // Roam2 chip reads go straight to the controller. Magnetic Roam2 reads get no
                    // CVM handling and always continue through skipResultFalse.
                    if (((ControllerEmvRoam2) Config.controller.controllerPrototype).isChipCard) {
                        if (!status_pan) {
                            ((ControllerEmvRoam2) Config.controller.controllerPrototype).getForPan0000();
                        } else {
                            ((ControllerEmvRoam2) Config.controller.controllerPrototype).executePaymentrequest(map);
                        }
                    } else {
                        boolean isSkipResult = false;
                        skipResultFalse(isSkipResult, errorString);
                    }
                } else if (Config.controller.controllerPrototype instanceof SpireControllerPrototype) {
                    SpireControllerPrototype spireController =
                        (SpireControllerPrototype) Config.controller.controllerPrototype;
                    // For a Spire swipe, CVMManagementUtil decides from the CVM code and the
                    // mandatory PIN flag; the online PIN request and the bypass permission are set
                    // before the swiped amount is sent.
                    if (spireController.getInteractionType() == CardInteractionType.SWIPED) {
                        CVMManagementUtil cvmManagementUtil = new CVMManagementUtil();
                        CVMManagementResult cvmManagementResult =
                            cvmManagementUtil.manage(SystemCVMRequirement.getByCode(cvm),
                                                     (mandatoryPin != null) && mandatoryPin.equalsIgnoreCase("true"), true);
                        if (cvmManagementResult.getVerificationMethod() == VerificationMethod.PIN) {
                            spireController.requestOnlinePin();
                        }
                        if (cvmManagementResult.getPinByPass() == PinByPass.ALLOWED) {
                            spireController.allowPinByPass();
                        }
                        spireController.sendSwipedTransactionAmount();
                    }
                    // Spire refunds need the saved PAN to equal the last four digits exactly,
                    // unlike the contains check for other readers. Example: saved "1234" and a PAN
                    // ending in 1234 match; otherwise the refund is stopped. A non-refund Spire
                    // read goes to Reader.sendData.
                    if (context instanceof Return) {
                        if (((Return) context).getSavedPan().equals(cardNumber.substring(cardNumber.length() - 4))) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On a match, chip and contactless reads send the refund
                                    // request right away, while a swipe only stores the map in the
                                    // static Return.map.
                                    if (spireController.getInteractionType() != CardInteractionType.SWIPED) {
                                        ((Return) context).sendReturnRequest(map);
                                    } else {
                                        Return.map = map;
                                    }
                                }
                            });
                        } else {
                            // On a mismatch a swipe interrupts the refund. Chip and contactless
                            // reads show the PAN error first, then send the reader an
                            // ABORT_OPERATION online result and close the form with result 105.
                            if (spireController.getInteractionType() == CardInteractionType.SWIPED) {
                                ((Return) context).interruptRefund();
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String outErrorString = context.getString(R.string.error_pan_numer);

                                        showBasicError(context, outErrorString, new Runnable() {

                                            @Override
                                            public void run() {
                                                if ((spireController.getInteractionType() == CardInteractionType.ICC) ||
                                                    (spireController.getInteractionType() == CardInteractionType.CONTACTLESS)) {
                                                    GoOnlineData data =
                                                        new GoOnlineData.Builder().responseValue(SpireResponseValue.ABORT_OPERATION)
                                                            .goOnlineResult(SpireIccGoOnlineResult.UNABLE_TO_GO_ONLINE).build();
                                                    spireController.sendOnlineResult(data);
                                                }

                                                context.setResult(105);
                                                context.finish();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } else {
                        ((Reader) context).sendData(map);
                    }


                } else {
                    // Any other controller type, such as WisePad or EmvRed, continues without a
                    // PIN step.
                    boolean isSkipResult = false;
                    skipResultFalse(isSkipResult, errorString);
                }
            } else {
                // A result code other than "00" shows the code, the host's text and the host error
                // built by CreateMessage, after any waiting Spire reader is released.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        releaseSpireReader();
                        showBasicError(context,
                                       context.getString(R.string.error_code) + cv.getAsString("ResultCode") +
                                       context.getString(R.string.error_message) + cv.getAsString("ResultStr") +
                                       CreateMessage.getHostError(cv, context), showReader);
                    }
                });
            }
        } catch (Exception e) {
            // Catches every failure while handling a successful answer, such as a missing
            // ResultCode or a PAN too short for the refund check. The reader is released, and the
            // form closes after a generic reader-data error.
            e.printStackTrace();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    releaseSpireReader();
                    showBasicError(context, context.getString(R.string.get_reader_data), showReader);
                }
            });
        }

    }

    /**
     * A Spire reader waiting for a host answer is released: a swipe is declined, chip and
     * contactless get UNABLE_TO_GO_ONLINE. Other readers are left as they are.
     */
    private void releaseSpireReader() {
        if (Config.controller.controllerPrototype instanceof SpireControllerPrototype) {
            SpireControllerPrototype spireController =
                (SpireControllerPrototype) Config.controller.controllerPrototype;
            if (spireController.getInteractionType() == CardInteractionType.SWIPED) {
                spireController.completeSwipedTransaction(SpireSwipedTransactionResult.DECLINED);
            } else if (spireController.getInteractionType() == CardInteractionType.ICC ||
                       spireController.getInteractionType() == CardInteractionType.CONTACTLESS) {
                // No response value is set here, unlike the ABORT_OPERATION result sent on a Spire
                // refund mismatch.
                GoOnlineData data = new GoOnlineData.Builder()
                    .goOnlineResult(SpireIccGoOnlineResult.UNABLE_TO_GO_ONLINE).build();
                spireController.sendOnlineResult(data);
            }
        }
    }

    /**
     * Does nothing when a PIN step was started. With errorString set it shows the error and closes
     * the form; otherwise it routes the map by controller. Because the invalid-PAN checks come
     * before the refund check, a Roam750 refund with an invalid PAN goes to getForPan0000, not
     * PanReturn.
     */
    private void skipResultFalse(boolean isSkipResult, String errorString) {

        if (!isSkipResult) {
            if (errorString == null) {
                // EmvRed: a refund calls callbackParser with the map, a chip payment starts
                // executePaymentrequest, and any other read is sent by the Reader form.
                if (Config.controller.controllerPrototype instanceof ControllerEmvRed) {
                    if (context instanceof Return) {
                        ((ControllerEmvRed) Config.controller.controllerPrototype).callbackParser(map);
                    } else {
                        if (((ControllerEmvRed) Config.controller.controllerPrototype).isChipCard) {
                            ((ControllerEmvRed) Config.controller.controllerPrototype).executePaymentrequest(map);
                        } else {
                            ((Reader) context).sendData(map);
                        }
                    }
                } else if (Config.controller.controllerPrototype instanceof ControllerWisePad) {
                    // WisePad chip payments turn off the signature screen before the payment
                    // request starts; magnetic reads are sent by the Reader form.
                    if (((ControllerWisePad) Config.controller.controllerPrototype).isChipCard) {
                        Config.showSign = false;
                        ((ControllerWisePad) Config.controller.controllerPrototype).executePaymentrequest(map);
                    } else {
                        ((Reader) context).sendData(map);
                    }
                } else if (Config.controller.controllerPrototype instanceof ControllerEmvRoam750 && !status_pan) {
                    ((ControllerEmvRoam750) Config.controller.controllerPrototype).getForPan0000();
                } else if (Config.controller.controllerPrototype instanceof ControllerEmvRoam2 && !status_pan) {
                    ((ControllerEmvRoam2) Config.controller.controllerPrototype).getForPan0000();
                } else if (Config.controller.controllerPrototype instanceof ControllerEmvRoam750 && context.getClass()
                    .getSimpleName().startsWith("Return")) {
                    ((ControllerEmvRoam750) Config.controller.controllerPrototype).PanReturn(cardNumberReturn);
                } else {
                    // Reached when no earlier branch matched: a Roam750 in a Reader form sends
                    // through its controller, and every other case casts the form to Reader.
                    if ((Config.controller.controllerPrototype instanceof ControllerEmvRoam750) &&
                        context instanceof Reader) {
                        ((ControllerEmvRoam750) Config.controller.controllerPrototype).sendData(map);
                    } else {
                        ((Reader) context).sendData(map);
                    }
                }
            } else {
                // Copied to a final local so the posted Runnable can show the message after this
                // method returns.
                final String errorStringPass = errorString;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        showBasicError(context, errorStringPass, showReader);
                    }
                });
            }
        }
    }

    /**
     * Shows the repeat-transaction dialog for the current form; every caller returns right after
     * it, so no further step of the answer runs.
     */
    private void createDialogRepeat(String message) {
        TransactionDialogCreater.showRepeatTransactionDialog(message, context);
    }

}
