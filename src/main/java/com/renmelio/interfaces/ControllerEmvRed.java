/*
 * Drives a card reader through the bbpos EmvSwipeController and turns its callbacks into calls on
 * the hosting activity, which is one of Reader, Return, RegisterReader, GetReader or
 * ActivateReader. startDevice resets the reader and asks for device info. onReturnDeviceInfo then
 * either starts card detection or requests the KSN, and onReturnCheckCardResult branches into a
 * chip flow or a magnetic-stripe flow. In the chip flow the reader's requests are answered here,
 * and sendOnlineResult feeds an authorisation response back into the reader. Shared fields carry
 * state between these callbacks: map, the two TLV strings, and the skip and phase flags.
 */
package com.renmelio.interfaces;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.ActivateReader;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.firmware.ReaderInformationData;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.handler.gui.DialogAccessInternet;
import com.renmelio.acquiring.handler.gui.strategy.DialogCloseTransactionStrategy;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.gui.BasicDialogCart;
import com.renmelio.gui.BasicDialogList;
import com.renmelio.gui.BasicDialogThreeButton;
import com.renmelio.interfaces.actvity.ResponseController;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.Util;
import com.bbpos.emvswipe.EmvSwipeController;
import com.bbpos.emvswipe.EmvSwipeController.BatteryStatus;
import com.bbpos.emvswipe.EmvSwipeController.CheckCardResult;
import com.bbpos.emvswipe.EmvSwipeController.DisplayText;
import com.bbpos.emvswipe.EmvSwipeController.EmvOption;
import com.bbpos.emvswipe.EmvSwipeController.EmvSwipeControllerListener;
import com.bbpos.emvswipe.EmvSwipeController.Error;
import com.bbpos.emvswipe.EmvSwipeController.StartEmvResult;
import com.bbpos.emvswipe.EmvSwipeController.TransactionResult;
import com.bbpos.emvswipe.EmvSwipeController.TransactionType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import ru.fenvavo.utils.emv.taglib.utils.StringUtils;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

import sasc.emv.EMVUtil;

@SuppressLint("HandlerLeak")
public class ControllerEmvRed extends ControllerPrototype {

    /**
     * Log tag for most messages; several calls log under the literal "TAG" instead.
     */
    private static final String TAG = "RED";

    /**
     * Card-confirmation dialog built by executePaymentrequest; kept here so onCancel and
     * stopDevice can dismiss it.
     */
    private BasicDialogCart cardDialog;

    /**
     * Bound to the main looper, so the runnables posted in sendOnlineResult and
     * onReturnTransactionResult run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The single listener handed to the reader; sendOnlineResult also calls its
     * onReturnTransactionResult directly.
     */
    private EmvSwipeControllerImplementation listener;
    private Activity context;

    /**
     * Set to null by stopDevice and recreated by onDevicePlugged, which is why most calls check it
     * for null first.
     */
    private EmvSwipeController emvSwipeController;
    //EMV SWIPE
    private HashMap<String, String> map = null;
    /**
     * Raw hex TLV from onReturnBatchData; it is preferred over the online TLV when
     * onReturnTransactionResult builds the final chip map.
     */
    private String tlvBatchData = null;
    /**
     * Raw hex TLV from onRequestOnlineProcess; while it is null, batch data alone drives the
     * parser request.
     */
    private String tlvOnlineData = null;
    /**
     * Extra transaction fields handed in by sendOnlineResult and merged into the final chip map; a
     * null argument keeps the earlier value.
     */
    private HashMap<String, String> trInfo = null;

    /**
     * Set when the host answers with "ff"; the next transaction result then turns on skipResult.
     */
    private boolean skipFlagSet = false;
    /**
     * Once true, every reader request guarded by it goes unanswered. Both the low-battery warning
     * and the "ff" path set it.
     */
    private boolean skipResult = false;

    /**
     * Ensures the low-battery error is shown only once per controller instance.
     */
    private boolean isBatteryLowWarningSnown = false;
    /**
     * Lets onReturnCheckCardResult pick its message for a NONE result. If onDevicePlugged was
     * never seen, it reports an unsupported device; otherwise it asks for the reader to be powered
     * on.
     */
    private boolean jackIsPlugged = false;
    /**
     * Becomes true once sendOnlineResult is called; only after that may a declined chip result
     * send a reverse request.
     */
    private boolean isTransCancalable = false;


    /**
     * True from startDevice until online or batch data arrives. While it is true, chip errors
     * offer retry or magnetic fallback instead of stopping the device.
     */
    private boolean isBeforeSendingOnlineResult = true;

    /**
     * Set when a chip card is detected, so onError knows the chip flow is under way.
     */
    private boolean isEmvSwipe = false;

    /**
     * Confirm and cancel actions for the card dialogs; each dialog builder replaces onOk, while
     * onCancel is fixed in the constructor.
     */
    private Runnable onOk;
    private Runnable onCancel;
    /**
     * EMV application identifier (tag 4F) and label (tag 50, or decoded tag 9F12) taken from the
     * online TLV. They fill AppId and AppLabel when the parsed record lacks them.
     */
    private String appId = null;
    private String appLabel = null;

    /**
     * Reset to true on each card-check result and set to false only for a magnetic-stripe read.
     */
    public boolean isChipCard = true;

    /**
     * Display strings for the card dialog, filled by executePaymentrequest inside a try, so a
     * failure part-way keeps the earlier values.
     */
    private String owner_common = "";
    private String expDate_common = "";
    private String card_common = "";
    private String sum_common = "";

    /**
     * Resets every flag and the global show-sign setting before building the reader controller.
     * Any exception from startAudio is swallowed, so construction still completes.
     */
    public ControllerEmvRed(Activity context) {
        jackIsPlugged = false;
        skipFlagSet = false;
        skipResult = false;
        isBatteryLowWarningSnown = false;
        isTransCancalable = false;
        Config.showSign = true;
        setContext(context);
        listener = new EmvSwipeControllerImplementation();
        emvSwipeController = new EmvSwipeController(context, listener);
        try {
            emvSwipeController.startAudio();
        } catch (Exception ignored) {
        }
        trInfo = null;
        // Stays -1 until onReturnCheckCardResult sees a chip card and sets 0;
        // onReturnTransactionResult builds the final chip map only for 0.
        Config.cardType = -1;

        // The context used here is the constructor parameter, not the field. So cancelling
        // finishes, with result 105, the activity that created the controller, even when
        // setContext did not store it.
        onCancel = new Runnable() {
            @Override
            public void run() {
                if (cardDialog != null) {
                    cardDialog.dismiss();
                }
                context.setResult(105);
                context.finish();
            }
        };
    }

    @Override
    protected void setContext(Activity context) {
        if (context instanceof Reader) {
            this.context = (Reader) context;
        } else if (context instanceof RegisterReader) {
            this.context = (RegisterReader) context;
        } else if (context instanceof GetReader) {
            this.context = (GetReader) context;
        } else if (context instanceof Return) {
            this.context = (Return) context;
        } else if (context instanceof ActivateReader) {
            this.context = (ActivateReader) context;
        }
    }

    @Override
    protected void getCardData(int timeout, long amount) {
        CustomLog.d("TAG", "getCardData");
        if (emvSwipeController != null) {
            CustomLog.d("TAG", "checkCard");
            emvSwipeController.checkCard();
        }
    }

    @Override
    protected void setKsn(byte[] oldKey, byte[] newKey, byte[] ksn) {

    }

    @Override
    protected void getKsn() {
        if (emvSwipeController != null) {
            emvSwipeController.getKsn();
        }
    }

    @Override
    protected void getVersion() {

    }

    @Override
    protected void stopDevice() {
        CustomLog.d("emv", "EmvRedController stopDevice()");
        try {
            if (cardDialog != null) {
                cardDialog.dismiss();
            }
            emvSwipeController.stopAudio();
            emvSwipeController = null;
        } catch (Exception ignored) {
        }

    }

    @Override
    protected void startDevice() {
        CustomLog.d("TAG", "startDevice");

        isBeforeSendingOnlineResult = true;
        isEmvSwipe = false;

        CustomLog.d("TAG", "startDevice");

        if (emvSwipeController != null) {
            emvSwipeController.resetEmvSwipeController();
            emvSwipeController.getDeviceInfo();
        }
    }

    @Override
    protected void readAgain() {
        CustomLog.d("TAG", "readAgain");
    }

    @Override
    protected void setIsAlive(boolean result) {
        CustomLog.d("TAG", "setIsAlive");
    }

    /**
     * Receives every reader event. The numbered log lines mark the chip steps: amount (1), time
     * (2), application (4), PIN (5), final confirm (6), connectivity (7), online process (8),
     * batch data (9) and reversal (10). The transaction result follows these.
     */
    private class EmvSwipeControllerImplementation implements EmvSwipeControllerListener {

        public EmvSwipeControllerImplementation() {
        }

        @Override
        public void onBatteryLow(BatteryStatus batteryStatus) {
            CustomLog.d(TAG, "!!!!!!!!!!!!!!!!! onBatteryLow : " + batteryStatus.toString());
            if (!isBatteryLowWarningSnown) {
                addErrorText(context.getString(R.string.battery_low));
                isBatteryLowWarningSnown = true;
                skipResult = true;
            }
        }

        @Override
        public void onDeviceHere(boolean isDeviceHere) {
            CustomLog.d(TAG, "onDeviceHere() " + isDeviceHere);
        }


        @Override
        public void onDevicePlugged() {
            CustomLog.d(TAG, "onDevicePlugged");
            jackIsPlugged = true;
            if (emvSwipeController != null) {
                emvSwipeController.getDeviceInfo();
            } else {
                CustomLog.d("TAG", "onDevicePlugged() - emvSwipeController = null");
                listener = new EmvSwipeControllerImplementation();
                emvSwipeController = new EmvSwipeController(context, listener);
                emvSwipeController.getDeviceInfo();
            }
        }

        @Override
        public void onDeviceUnplugged() {
            addText(context.getString(R.string.insert_reader));
        }

        @Override
        public void onError(Error errorState) {
            CustomLog.d(TAG, "onError = " + errorState.toString());

            String message = null;
            if (errorState == Error.CMD_NOT_AVAILABLE) {
                message = context.getString(R.string.command_not_available);
            } else if (errorState == Error.TIMEOUT) {
                message = context.getString(R.string.device_no_response);
            } else if (errorState == Error.DEVICE_RESET) {
                message = context.getString(R.string.device_reset);
            } else if (errorState == Error.UNKNOWN) {
                message = context.getString(R.string.unknown_error);
            } else if (errorState == Error.DEVICE_BUSY) {
                message = context.getString(R.string.device_busy);
            } else if (errorState == Error.INPUT_OUT_OF_RANGE) {
                message = context.getString(R.string.out_of_range);
            } else if (errorState == Error.INPUT_INVALID_FORMAT) {
                message = context.getString(R.string.invalid_format);
            } else if (errorState == Error.INPUT_ZERO_VALUES) {
                message = context.getString(R.string.zero_values);
            } else if (errorState == Error.INPUT_INVALID) {
                message = context.getString(R.string.input_invalid);

            } else if (errorState == Error.CASHBACK_NOT_SUPPORTED) {
                message = context.getString(R.string.cashback_not_supported);
            } else if (errorState == Error.CRC_ERROR) { //CRC_ERROR
                message = context.getString(R.string.crc_error);
            } else if (errorState == Error.COMM_ERROR) { //COMM_ERROR
                message = context.getString(R.string.comm_error);
            }

            // Runs when a chip card has been detected and no online or batch data has arrived yet.
            // It offers repeat, cancel or magnetic fallback instead of stopping; the message is
            // not used on this path.
            if (isEmvSwipe && isBeforeSendingOnlineResult) {
                BasicDialogThreeButton dialog = new BasicDialogThreeButton(context);
                dialog.setRepeatButton(new Runnable() {
                    @Override
                    public void run() {
                        Config.emvResultString = null;
                        startDevice();
                    }
                });

                // The cast throws unless the host activity is a MasterForm; its gotoType is the
                // cancel action.
                MasterForm form = (MasterForm) context;

                dialog.setCancelButton(form.gotoType);


                dialog.setMagButton(new Runnable() {

                    @Override
                    public void run() {
                        // Sets the global fallback flag and clears the previous result before
                        // restarting; a Reader host is also switched to fallback.
                        Config.emvChipFallback = true;
                        Config.emvResultString = null;
                        startDevice();
                        if (context instanceof Reader) {
                            ((Reader) context).setFallback();
                        }
                    }
                });

                if (context != null && !context.isFinishing()) {
                    //показываем этот диалог, только если на экране висит операция
                    dialog.show();
                }
            } else {
                // Outside the early chip phase, only known errors stop the device. A Return host
                // gets a dialog whose action finishes it with result 104; other hosts go through
                // addErrorText.
                if (message != null) {
                    stopDevice();
                    if (context instanceof Return) {
                        InternetReader.showBasicError(context, context.getString(R.string.error_code) + message, gotoType);
                    } else {
                        addErrorText(context.getString(R.string.error_code) + message);
                    }
                }
            }
        }

        @Override
        public void onNoDeviceDetected() {
            CustomLog.d(TAG, "");
        }

        @Override
        public void onPowerDown() {
            CustomLog.d(TAG, "onPowerDown()");
        }

        @Override
        public void onRequestAdviceProcess(String arg0) {
            CustomLog.d(TAG, "");
        }

        @Override
        public void onRequestCheckServerConnectivity() {

            CustomLog.d(TAG, "7. onRequestCheckServerConnectivity()");

            emvSwipeController.sendServerConnectivity(true);
            return;

        }

        /**
         * Finishes the host with result code 104; it is the action of error dialogs shown on a
         * Return host.
         */
        private Runnable gotoType = new Runnable() {


            @Override
            public void run() {
                context.setResult(104);
                context.finish();
            }
        };

        @Override
        public void onRequestClearDisplay() {
            CustomLog.d(TAG, "");
        }

        @Override
        public void onRequestDisplayText(DisplayText displayText) {
            CustomLog.d("ekv", "onRequestDisplayText()=" + displayText);

            String msg = "";

            if (displayText == DisplayText.AMOUNT) {
                msg = context.getString(R.string.amount);
            } else if (displayText == DisplayText.AMOUNT_OK_OR_NOT) {
                msg = context.getString(R.string.amount_ok);
            } else if (displayText == DisplayText.APPROVED) {
                msg = context.getString(R.string.approved);

            } else if (displayText == DisplayText.CALL_YOUR_BANK) {
                msg = context.getString(R.string.call_your_bank);

            } else if (displayText == DisplayText.CANCEL_OR_ENTER) {
                msg = context.getString(R.string.cancel_or_enter);

            } else if (displayText == DisplayText.CARD_ERROR) {
                msg = context.getString(R.string.card_error);

            } else if (displayText == DisplayText.DECLINED) {
                msg = context.getString(R.string.decline);

            } else if (displayText == DisplayText.ENTER_AMOUNT) {
                msg = context.getString(R.string.enter_amount);

            } else if (displayText == DisplayText.ENTER_PIN) {
                msg = context.getString(R.string.enter_pin);

            } else if (displayText == DisplayText.INCORRECT_PIN) {
                msg = context.getString(R.string.incorrect_pin);

            } else if (displayText == DisplayText.INSERT_CARD) {
                msg = context.getString(R.string.insert_card);

            } else if (displayText == DisplayText.NOT_ACCEPTED) {
                msg = context.getString(R.string.not_accepted);

            } else if (displayText == DisplayText.PIN_OK) {
                msg = context.getString(R.string.pin_ok);

            } else if (displayText == DisplayText.PLEASE_WAIT) {
                msg = context.getString(R.string.wait);

            } else if (displayText == DisplayText.PROCESSING_ERROR) {
                // NOTHING
            } else if (displayText == DisplayText.REMOVE_CARD) {
                // NOTHING
            } else if (displayText == DisplayText.USE_CHIP_READER) {
                msg = context.getString(R.string.use_chip_reader);
            } else if (displayText == DisplayText.USE_MAG_STRIPE) {
                msg = context.getString(R.string.use_mag_stripe);
            } else if (displayText == DisplayText.TRY_AGAIN) {
                msg = context.getString(R.string.try_again);
            } else if (displayText == DisplayText.REFER_TO_YOUR_PAYMENT_DEVICE) {
                msg = context.getString(R.string.refer_payment_device);
            } else if (displayText == DisplayText.TRANSACTION_TERMINATED) {
                msg = context.getString(R.string.transaction_terminated);
            } else if (displayText == DisplayText.TRY_ANOTHER_INTERFACE) {
                msg = context.getString(R.string.try_another_interface);
            } else if (displayText == DisplayText.ONLINE_REQUIRED) {
                msg = context.getString(R.string.online_required);
            } else if (displayText == DisplayText.PROCESSING) {
                msg = context.getString(R.string.processing);
            } else if (displayText == DisplayText.WELCOME) {
                msg = context.getString(R.string.welcome);
            } else if (displayText == DisplayText.PRESENT_ONLY_ONE_CARD) {
                msg = context.getString(R.string.present_one_card);
            } else if (displayText == DisplayText.CAPK_LOADING_FAILED) {
                msg = context.getString(R.string.capk_failed);
            } else if (displayText == DisplayText.LAST_PIN_TRY) {
                msg = context.getString(R.string.last_pin_try);
            }

            // PROCESSING_ERROR, REMOVE_CARD and unlisted values leave msg empty, so nothing is
            // shown for them.
            if (msg.length() > 1) {
                if (Config.isDebug && Config.isDetailedInfo) {
                    addText("Log() = " + msg);
                } else {
                    addText(context.getString(R.string.data_handling));
                }
            }

        }

        @Override
        public void onRequestFinalConfirm() {
            CustomLog.d("TAG", "onResultFinalConfirm");
            if (!skipResult) {
                CustomLog.d(TAG, "6. onRequestFinalConfirm() ");
                emvSwipeController.sendFinalConfirmResult(true);
            }

        }

        @Override
        public void onRequestOnlineProcess(String tlv) {
            CustomLog.d("TAG", "onRequestOnlineProcess");

            // Cleared even when results are skipped, so from now on onError no longer offers the
            // fallback dialog.
            isBeforeSendingOnlineResult = false;

            if (!skipResult) {
                CustomLog.d(TAG, "8. onRequestOnlineProcess() = " + tlv);
                tlvOnlineData = tlv;

                if (tlvOnlineData != null) {
                    try {

                        Map<String, String> outTags;
                        if (tlvOnlineData != null) {
                            try {
                                outTags = TagUtils.
                                        parseTags(tlvOnlineData);
                                if (outTags != null) {
                                    // Tag 4F is the EMV application identifier and tag 50 the
                                    // application label; when 50 is absent, the name is decoded
                                    // from tag 9F12 instead.
                                    appId = outTags.get("4F");
                                    try {
                                        appLabel = outTags.get("50");
                                        if (appLabel == null) {
                                            appLabel = Util.decodeHolderName(outTags.get("9F12"));
                                        }
                                    } catch (Exception ignored) {

                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }

                        // map is reset first, so a parse failure leaves it null and takes the
                        // error branch below instead of reusing the previous card's map.
                        map = null;
                        byte[] arr = StringUtils.hexStringToByteArray(tlvOnlineData);

                        map = EMVUtil.parseAppRecord(arr);
                    } catch (Exception ignored) {
                    }

                    if (map != null) {
                        map.put("Data", null);
                        map.put("tlv", tlvOnlineData);
                        // For other Reader.type values the parsed map is kept but no parser
                        // request is sent. The else branch casts to Return, so any host other than
                        // Reader must be a Return here.
                        if (Reader.type == 0 || Reader.type == 2) {
                            readerInformationData = new ReaderInformationData(null, ReaderType.CCT_RED);
                            if (context instanceof Reader) {
                                ((Reader) context).sendParserRequest(map, readerInformationData);
                            } else {

                                ((Return) context).sendParserRequest(map, readerInformationData);
                            }
                            addText(context.getString(R.string.emv_online_auth));
                        }
                    } else {
                        // An unparseable TLV shows an error and restarts the whole detection
                        // through startDevice.
                        addText(context.getString(R.string.emv_error_data));
                        startDevice();
                    }
                }
            }

        }

        @Override
        public void onReturnApduResult(boolean arg0, String arg1, int arg2) {
            CustomLog.d(TAG, "");
        }

        @Override
        public void onReturnBatchData(String tlv) {

            CustomLog.d("TAG", "onReturnBatchData");


            // for refunds the amount tag 9F02 is halved and the TLV rebuilt
            if (context instanceof Return) {
                Map<String, String> tags = null;

                try {
                    tags = TagUtils.parseTags(tlv);
                } catch (Exception ignored) {
                }

                String amount = null;
                try {
                    amount = tags.get("9F02");
                } catch (Exception ignored) {
                }

                if (amount != null) {
                    int fixedAmount = -1;
                    try {
                        fixedAmount = Integer.parseInt(amount);
                    } catch (Exception ignored) {
                    }

                    // Uses integer division, so 000000001000 parses to 1000, becomes 500 and is
                    // padded back to 000000000500, while 1001 also becomes 500. A value too large
                    // for int fails to parse and leaves the TLV unchanged.
                    if (fixedAmount > -1) {
                        fixedAmount = fixedAmount / 2;
                        String newAmount = null;
                        try {
                            newAmount = Integer.toString(fixedAmount);
                        } catch (Exception ignored) {
                        }

                        if (newAmount != null) {
                            newAmount = TagUtils.lpad(newAmount, 12, '0');
                        }
                        tags.put("9F02", newAmount);

                        tlv = TagUtils.buildTLV(tags);

                    }

                }
            }
            // Batch data also ends the pre-online phase that enables the fallback dialog.
            isBeforeSendingOnlineResult = false;
            if (!skipResult) {
                CustomLog.d(TAG, "9. onReturnBatchData() = " + tlv);
                tlvBatchData = tlv;
                // Batch data goes to the parser only when onRequestOnlineProcess has not supplied
                // a TLV; otherwise it is just stored for the final map.
                if (tlvOnlineData == null && tlvBatchData != null) {
                    try {
                        byte[] arr = StringUtils.hexStringToByteArray(tlvBatchData);

                        map = EMVUtil.parseAppRecord(arr);
                    } catch (Exception ignored) {
                    }

                    if (map != null) {
                        map.put("Data", null);
                        map.put("tlv", tlvBatchData);
                        if (Reader.type == 0 || Reader.type == 2) {
                            readerInformationData = new ReaderInformationData(null, ReaderType.CCT_RED);
                            if (context instanceof Reader) {
                                ((Reader) context).sendParserRequest(map, readerInformationData);
                            } else {

                                ((Return) context).sendParserRequest(map, readerInformationData);
                            }
                            addText(context.getString(R.string.emv_online_auth));
                        }
                    }
                }

            }

        }

        @Override
        public void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> t) {
            CustomLog.d("TAG", "onReturnCheckCardResult");
            isChipCard = true;
            if (checkCardResult == CheckCardResult.NONE) {

                // NONE result: the message depends on whether onDevicePlugged was ever seen, and
                // both dialogs run startDevice as their action.
                if (!jackIsPlugged) {

                    InternetReader.showBasicError(context, context.getString(R.string.unsupported_device),
                            new Runnable() {
                                @Override
                                public void run() {
                                    startDevice();
                                }
                            });
                } else {
                    InternetReader.showBasicError(context, context.getString(R.string.turn_power_on),
                            new Runnable() {

                                @Override
                                public void run() {
                                    startDevice();
                                }
                            });
                }
            } else if (checkCardResult == CheckCardResult.ICC) {
                // Card type 0 marks a chip read; onReturnTransactionResult builds the chip result
                // map only for this value.
                setInteractionType(CardInteractionType.ICC);

                Config.cardType = 0;

                isEmvSwipe = true;
                addText(context.getString(R.string.collect_data));
                // Reader.type and the host pick the command. A Reader with type 0 and a Return
                // with type 2 run the full EMV flow via startEmv. Every other combination only
                // reads card data, which comes back in onReturnEmvCardDataResult.
                if (Reader.type == 0 && context instanceof Reader) {
                    if (emvSwipeController != null) {
                        emvSwipeController.startEmv(EmvOption.START);
                    }
                } else if (Reader.type == 2 && context instanceof Reader) {
                    if (emvSwipeController != null) {
                        emvSwipeController.getEmvCardData();
                    }
                } else if (Reader.type == 2 && context instanceof Return) {
                    if (emvSwipeController != null) {
                        emvSwipeController.startEmv(EmvOption.START);
                    }
                } else {
                    if (emvSwipeController != null) {
                        emvSwipeController.getEmvCardData();
                    }
                }

            } else if (checkCardResult == CheckCardResult.NOT_ICC) {
                // A NOT_ICC result gets the same repeat, cancel and magnetic-fallback choices as
                // the chip error path.
                BasicDialogThreeButton dialog = new BasicDialogThreeButton(context);

                dialog.setRepeatButton(new Runnable() {
                    @Override
                    public void run() {
                        Config.emvResultString = null;
                        startDevice();

                    }
                });
                MasterForm form = (MasterForm) context;
                dialog.setCancelButton(form.gotoType);


                dialog.setMagButton(new Runnable() {

                    @Override
                    public void run() {
                        Config.emvChipFallback = true;
                        Config.emvResultString = null;
                        startDevice();
                        if (context instanceof Reader) {
                            ((Reader) context).setFallback();
                        }
                    }
                });

                dialog.show();


            } else if (checkCardResult == CheckCardResult.BAD_SWIPE) {

                // Restarts detection through onDevicePlugged rather than calling checkCard
                // directly.
                addText(context.getString(R.string.swipe_card_or_put_emv));
                onDevicePlugged();


            } else if (checkCardResult == CheckCardResult.MCR || checkCardResult == CheckCardResult.TRACK2_ONLY) {
                // MCR and TRACK2_ONLY both take the magnetic-stripe path, using fields from the
                // reader's hashtable.
                String formatId, maskedPAN, expiryDate, cardHolderName, ksn, serviceCode, track1Length, track2Length,
                        track3Length, encTracks, encTrack1, encTrack2, encTrack3, partialTrack;

                setInteractionType(CardInteractionType.SWIPED);
                isChipCard = false;
                formatId = t.get("formatID");
                maskedPAN = t.get("maskedPAN");
                expiryDate = t.get("expiryDate");
                cardHolderName = t.get("cardholderName");
                ksn = t.get("ksn");
                serviceCode = t.get("serviceCode");
                track1Length = t.get("track1Length");
                track2Length = t.get("track2Length");
                track3Length = t.get("track3Length");
                encTracks = t.get("encTracks");
                encTrack1 = t.get("encTrack1");
                encTrack2 = t.get("encTrack2");
                encTrack3 = t.get("encTrack3");
                partialTrack = t.get("partialTrack");


                String error = null;
                // Masked PAN, expiry, holder name and KSN must be non-empty, and at least one
                // encrypted track must be present. Any gap shows the error and waits for another
                // card.
                if (maskedPAN == null || maskedPAN.length() < 1) {
                    error = context.getString(R.string.emv_error_data);
                } else if (expiryDate == null || expiryDate.length() < 1) {
                    error = context.getString(R.string.emv_error_data);
                } else if (cardHolderName == null || cardHolderName.length() < 1) {
                    error = context.getString(R.string.emv_error_data);
                } else if (ksn == null || ksn.length() < 1) {
                    error = context.getString(R.string.emv_error_data);
                } else if (encTrack1 == null && encTrack2 == null) {
                    error = context.getString(R.string.emv_error_data);
                }

                if (error != null) {
                    addText(error + context.getString(R.string.emv_error_try_again));
                    emvSwipeController.checkCard();
                } else {
                    // expiryDate is read year first and month last, so 2712 gives year 27 and
                    // month 12. A one-character value throws on the month and leaves both at 00.
                    String month = "00";
                    String year = "00";
                    try {
                        month = expiryDate.substring(expiryDate.length() - 2, expiryDate.length());
                        year = expiryDate.substring(0, 2);
                    } catch (Exception ignored) {

                    }
                    // A name in SURNAME/GIVEN form is swapped, so DOE/JOHN becomes JOHN DOE; a
                    // name without a slash is used as is.
                    String nameResult = "";
                    if (cardHolderName != null) {
                        try {
                            cardHolderName = cardHolderName.trim();
                            int slashIndex = cardHolderName.indexOf('/');
                            if (slashIndex > -1) {
                                String name = cardHolderName.substring(slashIndex + 1, cardHolderName.length());
                                String surname = cardHolderName.substring(0, slashIndex);
                                nameResult = name + " " + surname;

                            } else {
                                nameResult = cardHolderName;
                            }
                        } catch (Exception ignored) {

                        }
                    }
                    // The scheme comes from leading digits, checked in order: 5 or 2 is
                    // MASTERCARD, 3 then 7 is AMEX, 9112 is BELCARD, 4 is VISA and 6 is MAESTRO.
                    // Other numbers starting with 3 stay blank. A PAN shorter than four characters
                    // throws on substring(0, 4), leaving typeCard blank and the PAN unmasked.
                    String typeCard = "";
                    if (maskedPAN.length() > 0) {
                        try {
                            String firstNum = maskedPAN.substring(0, 1);
                            String firstForNum = maskedPAN.substring(0, 4);
                            if (firstNum != null) {
                                if (firstNum.equals("5") || firstNum.equals("2")) {
                                    typeCard = "MASTERCARD";
                                } else if (firstNum.equals("3")) {
                                    String second = maskedPAN.substring(1, 2);
                                    if (second.equals("7")) {

                                        typeCard = "AMEX";
                                    }
                                } else if (firstForNum.equals("9112")) {

                                    typeCard = "BELCARD";
                                } else if (firstNum.equals("4")) {
                                    typeCard = "VISA";
                                } else if (firstNum.equals("6")) {
                                    typeCard = "MAESTRO";
                                }
                            }
                            maskedPAN = Util.getCardMask(maskedPAN, true);
                        } catch (Exception ignored) {

                        }
                    }
                    // Tracks are joined around a semicolon, so encTrack1 AB and encTrack2 CD give
                    // AB;CD with TrackLen 5. A missing track leaves its side empty.
                    String data = ";";
                    if (encTrack1 != null) {
                        data = encTrack1 + data;
                    }

                    if (encTrack2 != null) {
                        data = data + encTrack2;
                    }

                    HashMap<String, String> map = new HashMap<>();
                    map.put("CardNumber", maskedPAN);
                    map.put("Month", month);
                    map.put("Year", year);
                    map.put("Owner", nameResult);
                    map.put("EncryptedTrack", data);
                    map.put("Data", data);
                    map.put("TrackLen", Integer.toString(data.length()));
                    map.put("KSN", ksn);
                    map.put("TypeCard", typeCard);


                    // month and year are never null here, so ExpDate is always month/year, for
                    // example 12/27.
                    String expDate;
                    if (month != null) {
                        expDate = month + "/";
                    } else {
                        expDate = "/";
                    }
                    if (year != null) {
                        expDate += year;
                    }
                    map.put("ExpDate", expDate);


                    // Reader hosts authorise at once, ActivateReader gets a set request, and
                    // Return hosts check the network first; RegisterReader and GetReader hosts do
                    // nothing with a swipe.
                    if (context instanceof Reader) {
                        addText(context.getString(R.string.emv_online_auth));
                        readerInformationData = new ReaderInformationData(null, ReaderType.CCT_RED);
                        ((Reader) context).sendParserRequest(map, readerInformationData);
                    } else if (context instanceof ActivateReader) {
                        map.put("Data", data);
                        ((ActivateReader) context).sendSetRequest(map);
                    } else if (context instanceof Return) {
                        if (InternetReader.checkConnection(context)) {
                            addText(context.getString(R.string.emv_online_auth));
                            readerInformationData = new ReaderInformationData(null, ReaderType.CCT_RED);
                            ((Return) context).sendParserRequest(map, readerInformationData);
                        } else {
                            InternetReader.showNetworkError(context);
                        }
                    }
                }
            }
        }

        @Override
        public void onRequestPinEntry() {
            CustomLog.d("TAG", "oNRequestPinEntry");
            if (!skipResult) {
                CustomLog.d(TAG, "5. onRequestPinEntry()- cancell");
                emvSwipeController.cancelPinEntry();
            }

        }

        @Override
        public void onRequestReferProcess(String arg0) {
            CustomLog.d(TAG, "");
        }

        @Override
        public void onRequestSelectApplication(ArrayList<String> appList) {
            CustomLog.d("TAG", "onRequestSelectApplication");
            if (!skipResult) {
                if (appList != null && appList.size() == 1) {
                    CustomLog.d(TAG, "4. onRequestSelectApplication(0)");
                    emvSwipeController.selectApplication(0);
                } else if (appList != null && appList.size() > 1) {
                    final BasicDialogList basicDialogList = new BasicDialogList(context, appList, null);
                    OnItemClickListener clickListener = new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View v, int position, long l) {
                            emvSwipeController.selectApplication(position);
                            basicDialogList.dismiss();
                        }
                    };
                    basicDialogList.setOnItemClickListener(clickListener);
                    basicDialogList.show();
                } else {
                    InternetReader.showBasicError(context, context.getString(R.string.error_code));
                }
            }
        }

        @Override
        public void onRequestSetAmount() {
            CustomLog.d("TAG", "onRequestSetAmount");
            if (!skipResult) {
                if (Reader.type == 0 && context instanceof Reader) {
                    TransactionType transactionType = TransactionType.GOODS;
                    String amount = null;
                    if (((Reader) context).summCop != null && ((Reader) context).summCop.length() > 0) {
                        amount = ((Reader) context).summRub + "."
                                + ((Reader) context).summCop;
                    } else {
                        if (Config.currency.getExponent() == 0) {
                            amount = ((Reader) context).summRub;
                        }
                    }
                    CustomLog.d(TAG, "1.onRequestSetAmount() = " + amount);
                    emvSwipeController.setAmount(amount, "", Config.currency.getCode(), transactionType);
                } else if (Reader.type == 2 && context instanceof Return) {
                    TransactionType transactionType = TransactionType.GOODS;
                    String amount = ((Return) context).cashbackAmount;

                    CustomLog.d(TAG, "1.onRequestSetAmount() = " + amount);

                    emvSwipeController.setAmount(amount, "", Config.currency.getCode(), transactionType);
                }
            }
        }

        @Override
        public void onRequestTerminalTime() {
            CustomLog.d("TAG", "onRequestTerminalTime");
            if (!skipResult) {
                String terminalTime = new SimpleDateFormat("yyMMddHHmmss").format(Calendar.getInstance().getTime());

                CustomLog.d(TAG, "2.onRequestTerminalTime()");

                emvSwipeController.sendTerminalTime(terminalTime);
            }

        }

        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> deviceInfoData) {
            CustomLog.d(TAG, "onReturnDeviceInfo() " + deviceInfoData.toString());

            int battery = 0;

            String batteryPercentage = deviceInfoData.get("batteryPercentage");
            if (batteryPercentage != null) {
                try {
                    battery = Integer.parseInt(batteryPercentage);
                } catch (Exception ignored) {
                }
            }
            CustomLog.d(TAG, "onReturnDeviceInfo() " + battery + " %");
            if (battery > 10) {
                String versionFW = Util.getParametersVersionBBPOS(deviceInfoData);
                Util.saveVersionFW(context, versionFW);
                // Reader and Return hosts start card detection, and a Reader also receives the
                // charge level. RegisterReader and GetReader ask for the KSN instead, and
                // ActivateReader starts detection with a prompt.
                if (context instanceof Reader || context instanceof Return) {
                    if (emvSwipeController != null) {

                        if (context instanceof Reader) {
                            ((Reader) context).setChargeLevel(battery);
                        }

                        emvSwipeController.checkCard();
                    }
                } else if (context instanceof RegisterReader || context instanceof GetReader) {
                    emvSwipeController.getKsn();
                } else if (context instanceof Return) {

                    if (emvSwipeController != null) {
                        addText(context.getString(R.string.swipe_card_or_put_emv));
                        emvSwipeController.checkCard();
                    }
                } else if (context instanceof ActivateReader) {
                    if (emvSwipeController != null) {
                        addText(context.getString(R.string.swipe_card_or_put_emv));
                        emvSwipeController.checkCard();
                    }
                }

                // From 11 to 24 percent a Reader host proceeds but also shows a charge warning, so
                // 18 gives both.
                if (battery < 25) {
                    if (context instanceof Reader) {
                        ((Reader) context).addChargeWarning();
                    }
                }
            } else {

                InternetReader.showBasicError(context, "Кардридер разряжен, подключите зарядное устройство", new Runnable() {
                    @Override
                    public void run() {
                        context.finish();
                    }
                });
            }


        }

        @Override
        public void onReturnEmvCardDataResult(boolean arg0, String tlv) {
            if (tlv != null) {
                try {
                    map = null;
                    Map<String, String> outTags = null;

                    outTags = TagUtils.parseTags(tlv);
                    CustomLog.d(TAG, "stor");
                    map = EMVUtil.parseCardDataResult(outTags);
                } catch (Exception ignored) {
                }

                if (map != null) {


                    String data = map.get("Data");
                    map.put("Data", data);
                    map.put("tlv", tlv);

                    if (Config.paymentWorkFlow != null && Config.paymentWorkFlow.equals("CardPrepaid")) {

                        // For the CardPrepaid workflow the raw TLV travels as Data in place of the
                        // parsed value, and only an ActivateReader host receives it.
                        map.put("Data", tlv);
                        if (context instanceof ActivateReader) {
                            ((ActivateReader) context).sendSetRequest(map);
                        }
                    } else {
                        ((Reader) context).sendData(map);
                    }
                } else {
                    addText(context.getString(R.string.emv_error_data));
                }
            } else {
                addText(context.getString(R.string.emv_error_data));
            }


        }

        @Override
        public void onReturnApduResultWithPkcs7Padding(boolean arg0, String arg1) {
        }

        @Override
        public void onReturnKsn(Hashtable<String, String> ksn) {
            CustomLog.d(TAG, "onReturnKsn() " + ksn.toString());

            String pinKsn = null;
            if (ksn.get("pinKsn") != null) {
                pinKsn = ksn.get("pinKsn");
            }
            String trackKsn = "";
            if (ksn.get("trackKsn") != null) {
                trackKsn = ksn.get("trackKsn");
            }
            String emvKsn = "";
            if (ksn.get("emvKsn") != null) {
                emvKsn = ksn.get("emvKsn");
            }
            String uid = null;
            if (ksn.get("uid") != null) {
                uid = ksn.get("uid");
            }

            CustomLog.d(TAG, "onReturnKsn() emvKsn = " + emvKsn);
            if (context instanceof RegisterReader) {
                ((RegisterReader) context).putKsn(trackKsn, emvKsn, null);
            } else if (context instanceof GetReader) {
                ((GetReader) context).putKsn(trackKsn, emvKsn, null);
            }

        }

        @Override
        public void onReturnNfcDataResult(boolean arg0, String arg1, int arg2) {
        }

        @Override
        public void onReturnPowerOffIccResult(boolean arg0) {
        }

        @Override
        public void onReturnPowerOffNfcResult(boolean arg0) {

        }

        @Override
        public void onReturnPowerOnIccResult(boolean arg0, String arg1, String arg2, int arg3) {
            CustomLog.d(TAG, "");
        }

        @Override
        public void onReturnPowerOnNfcResult(boolean arg0, String arg1, int arg2) {

        }

        @Override
        public void onReturnReversalData(String data) {
            CustomLog.d(TAG, "10. onReturnReversalData() = " + data);


        }

        @Override
        public void onReturnStartEmvResult(StartEmvResult v, String d) {
            CustomLog.d(TAG, "onReturnStartEmvResult() " + v.name());

        }

        @Override
        public void onReturnTransactionLog(String tlv) {
            CustomLog.d(TAG, "" + tlv);
        }

        @Override
        public void onReturnTransactionResult(TransactionResult transactionResult) {
            CustomLog.d(TAG, "onReturnTransactionResult() = " + transactionResult.name());

            if (!skipResult) {
                if (skipFlagSet) {
                    skipResult = true;
                }

                // Stored globally; the repeat and fallback buttons clear it again.
                Config.emvResultString = transactionResult.name();

                if (Config.isDebug && Config.isDetailedInfo) {
                    addText("Результат :" + Config.emvResultString);
                } else {
                    addText(context.getString(R.string.data_handling));
                }

                // A blocked card, or one without EMV applications, gets the repeat, cancel or
                // fallback dialog instead of any result handling.
                if ("CARD_BLOCKED_OR_NO_EMV_APPS".equals(Config.emvResultString)) {
                    BasicDialogThreeButton dialog = new BasicDialogThreeButton(context);

                    dialog.setRepeatButton(new Runnable() {
                        @Override
                        public void run() {
                            Config.emvResultString = null;
                            startDevice();

                        }
                    });
                    MasterForm form = (MasterForm) context;
                    dialog.setCancelButton(form.gotoType);


                    dialog.setMagButton(new Runnable() {

                        @Override
                        public void run() {
                            Config.emvChipFallback = true;
                            Config.emvResultString = null;
                            startDevice();
                            if (context instanceof Reader) {
                                ((Reader) context).setFallback();
                            }
                        }
                    });

                    dialog.show();

                } else {
                    // Applies to a non-approved result while Config.resultCode is 0, on a Reader
                    // host with a parsed map. It shows the cancel message; a null map instead gets
                    // an error dialog that runs gotoType.
                    if (Config.resultCode == 0 && !transactionResult.name().equalsIgnoreCase("approved") && context instanceof Reader && map != null) {

                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                addText(context.getString(R.string.emv_cancel_request));

                            }
                        });

                        // isTransCancalable stays false until sendOnlineResult runs, so a decline
                        // before any online reply only shows the message.
                        if (context instanceof Reader && isTransCancalable) {
                            ((Reader) context).sendReverseRequest(map, false);
                        }
                    } else if (map == null) {

                        MasterForm form = (MasterForm) context;
                        InternetReader.showBasicError(context, context.getString(R.string.emv_error_data), form.gotoType);
                    }

                    // For chip reads the final map is rebuilt from the batch TLV, or from the
                    // online TLV when no batch data came. It is merged with trInfo and the saved
                    // AppId and AppLabel before a Reader host gets it.
                    if (Config.cardType == 0) {
                        // No TLV at all means the chip flow produced nothing usable; a Return host
                        // has its progress dialog closed before the error.
                        if (tlvOnlineData == null && tlvBatchData == null) {
                            if (context instanceof Return) {
                                ((Return) context).pd.dismiss();
                                InternetReader.showBasicError(context, context.getString(R.string.emv_error_data));
                            } else {
                                addText(context.getString(R.string.emv_error_data));
                            }
                        } else {
                            if (tlvBatchData == null && tlvOnlineData == null) {
                                InternetReader.showBasicError(context, context.getString(R.string.emv_error_unk));
                            }
                            byte[] arr = null;
                            if (tlvBatchData != null) {
                                arr = StringUtils.hexStringToByteArray(tlvBatchData);
                            } else {
                                arr = StringUtils.hexStringToByteArray(tlvOnlineData);
                            }
                            map = EMVUtil.parseAppRecord(arr);
                            if (map != null) {
                                map.put("Data", "");
                                map.put("tlv", tlvBatchData);
                                if (trInfo != null) {
                                    map.putAll(trInfo);
                                }

                                // trInfo values override the parsed record; the saved app id and
                                // label are added only when neither of those supplied them.
                                if (!map.containsKey("AppId") && appId != null) {
                                    map.put("AppId", appId);
                                }
                                if (!map.containsKey("AppLabel") && appLabel != null) {
                                    map.put("AppLabel", appLabel);
                                }

                                if (context instanceof Reader) {
                                    ((Reader) context).sendData(map);
                                }
                            } else {
                                addText(context.getString(R.string.emv_error_tlv_unpack));
                                startDevice();
                            }
                        }
                    }
                }
            } else {
                CustomLog.d(TAG, "onReturnTransactionResult() -  skipped , due to FF");
            }
        }

        @Override
        public void onWaitingForCard() {
            CustomLog.d("TAG", "onWaitingForCard");
            // Return hosts get the present-again prompt; all other hosts get the swipe-or-insert
            // prompt.
            if (context instanceof Return) {
                addText(context.getString(R.string.swipe_card_again));
            } else {
                addText(context.getString(R.string.swipe_card_or_put_emv));
            }
        }


    }

    /**
     * Routes status text to each host's own widget on the UI thread. Reader uses addText;
     * RegisterReader, GetReader and Return use their progress dialog message; ActivateReader uses
     * its status view. For any other context nothing happens, and exceptions from the progress
     * dialogs are swallowed.
     */
    private void addText(final String text) {
        if (context instanceof Reader) {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((Reader) context).addText(text);
                }
            });
        } else if (context instanceof RegisterReader) {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        ((RegisterReader) context).pd.setMessage(text);
                    } catch (Exception ignored) {
                    }
                }
            });
        } else if (context instanceof GetReader) {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        ((GetReader) context).pd.setMessage(text);
                    } catch (Exception ignored) {
                    }
                }
            });
        } else if (context instanceof Return) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((Return) context).pd.setMessage(text);
                    } catch (Exception ignored) {
                    }
                }
            });
        } else if (context instanceof ActivateReader) {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((ActivateReader) context).status.setText(text);
                }
            });
        }
    }

    /**
     * Shows an error suited to the host. A Reader gets a dialog that finishes the activity when
     * acted on, and progress-dialog hosts close their dialog and then show the error.
     * ActivateReader only has its status text changed.
     */
    private void addErrorText(final String text) {
        if (context instanceof Reader) {

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InternetReader.showBasicError(context, text, new Runnable() {

                        @Override
                        public void run() {
                            context.finish();
                        }
                    });
                }
            });

        } else if (context instanceof RegisterReader) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((RegisterReader) context).pd.dismiss();
                        InternetReader.showBasicError(context, text);
                    } catch (Exception ignored) {
                    }
                }
            });
        } else if (context instanceof GetReader) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((GetReader) context).pd.dismiss();
                        InternetReader.showBasicError(context, text);
                    } catch (Exception ignored) {
                    }
                }
            });
        } else if (context instanceof Return) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((Return) context).pd.dismiss();
                        InternetReader.showBasicError(context, text);
                    } catch (Exception ignored) {
                    }
                }
            });
        } else if (context instanceof ActivateReader) {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((ActivateReader) context).status.setText(text);
                }
            });
        }
    }

    /**
     * Feeds the host's authorisation response into the reader. The literal result ff bypasses the
     * reader and reports APPROVED directly with skipFlagSet on. Otherwise the response code hrc is
     * prepended as tag 8A, unless the response already contains that tag, before
     * sendOnlineProcessResult.
     */
    public void sendOnlineResult(final String result, String hrc, HashMap<String, String> trInfo) {

        // From here on a declined result may be reversed; a null trInfo keeps the earlier one.
        isTransCancalable = true;
        if (trInfo != null) {
            this.trInfo = trInfo;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (Config.isDebug && Config.isDetailedInfo) {
                    addText(context.getString(R.string.emv_data_) + result);
                } else {
                    addText(context.getString(R.string.data_handling));
                }
            }
        });


        String total = result;

        boolean needAddition = true;

        // The result is lower-cased only for parsing; the original string is what gets sent.
        if (result != null) {
            String lowCase = result.toLowerCase();

            Map<String, String> tags = null;

            try {
                tags = TagUtils.parseTags(lowCase);
                CustomLog.d(TAG, "parsed tags : " + tags);
            } catch (Exception ignored) {
            }


            if (tags != null) {
                for (Map.Entry<String, String> entry : tags.entrySet()) {
                    // Tag 8A is the EMV authorisation response code; when the response already
                    // carries it, nothing is added.
                    if ("8a".equalsIgnoreCase(entry.getKey())) {
                        needAddition = false;
                    }
                }
            }

            CustomLog.d(TAG, "need addition  = " + needAddition);
        }

        // Compares without case; on this path the reader controller is not called at all.
        if ("ff".equalsIgnoreCase(result)) {
            TransactionResult res = TransactionResult.APPROVED;
            skipFlagSet = true;
            listener.onReturnTransactionResult(res);
        } else {
            if (emvSwipeController != null) {

                // With hrc 00, the bytes 0x30 0x30 become 3030, so total is 8A023030 followed by
                // the response, with the length byte fixed at 02. A null hrc sends the response
                // unchanged.
                if (needAddition) {
                    String hex = null;
                    if (hrc != null) {
                        hex = asHex(hrc.getBytes());
                        CustomLog.d(TAG, "hex = " + hex);
                    }
                    if (hex != null) {
                        total = "8A02" + hex + result;
                        CustomLog.d(TAG, " sendOnlineResult = " + total);
                    }
                }

                CustomLog.d(TAG, "sendOnlineResult = " + total);

                emvSwipeController.sendOnlineProcessResult(total);
            }
        }
    }

    /**
     * Writes two lowercase hex digits per byte, zero-padded, so the bytes 0x05 and 0xAB give 05ab.
     */
    public String asHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer(buf.length * 2);

        for (int i = 0; i < buf.length; i++) {
            if (((int) buf[i] & 0xff) < 0x10)
                strbuf.append("0");

            strbuf.append(Long.toString((int) buf[i] & 0xff, 16));
        }

        return strbuf.toString();

    }

    /**
     * Sends only the card number: for Reader.type 1 directly, for type 2 only after a connection
     * check; other types and hosts do nothing.
     */
    public void panDiscovered(String cardNumber) {
        HashMap<String, String> map = new HashMap<>();
        map.put("CardNumber", cardNumber);

        if (context instanceof Reader && Reader.type == 1) {
            ((Reader) context).sendData(map);
        } else if (context instanceof Reader && Reader.type == 2) {

            if (InternetReader.checkConnection(context)) {
                addText(context.getString(R.string.emv_online_auth));
                ((Reader) context).sendData(map);
            } else {
                InternetReader.showNetworkError(context);
            }
        }
    }


    /**
     * Completes map from the parser's reply, then shows the card dialog. Confirming sends the
     * reader request when internet access is granted, and cancelling finishes with 105. map must
     * already hold an earlier read, and the host is cast to Reader.
     */
    public void executePaymentrequest(HashMap<String, String> map_parser) {
        // Only null entries are filled, so values already in map win over the parser's.
        if (map.get("Owner") == null) {
            map.put("Owner", map_parser.get("Owner"));
        }
        if (map.get("CardNumber") == null) {
            map.put("CardNumber", map_parser.get("CardNumber"));
        }
        if (map.get("ExpDate") == null) {
            map.put("ExpDate", map_parser.get("ExpDate"));
        }
        if (map.get("TypeCard") == null) {
            map.put("TypeCard", map_parser.get("TypeCard"));
        }

        try {
            owner_common = map.get("Owner");
            String month = map.get("Month");
            if (month != null) {
                expDate_common = month + "/";
            } else {
                expDate_common = "/";
            }
            String year = map.get("Year");
            if (year != null) {
                expDate_common += year;
            }

            // The amount text joins summRub and summCop with a dot and adds the currency name, so
            // 150 and 50 give 150.50 followed by the name; a null summRub becomes 0.
            if (((Reader) context).summRub != null) {
                sum_common = "" + ((Reader) context).summRub;
            } else {
                sum_common = "0";
            }

            if (((Reader) context).summCop != null && ((Reader) context).summCop.length() > 0) {
                sum_common += ".";
                sum_common += "" + ((Reader) context).summCop + " " + Config.currency.getName();
            } else {
                sum_common += " " + Config.currency.getName();
            }
            card_common = map.get("CardNumber");

        } catch (Exception ignored) {

        }

        onOk = new Runnable() {

            @Override
            public void run() {
                // Whether to send is decided when the user confirms, by DialogAccessInternet with
                // a close-transaction strategy.
                if (DialogAccessInternet.isAccess(context, new DialogCloseTransactionStrategy())) {
                    ((Reader) context).sendReaderRequest(map);
                }
            }
        };
        // The dialog is built only when a card number is known, and is kept in cardDialog so
        // onCancel and stopDevice can close it.
        if (card_common != null) {
            if (card_common != null) {
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        cardDialog = new BasicDialogCart(context, owner_common, expDate_common, card_common, sum_common, onOk, onCancel);
                        cardDialog.show();

                    }
                });

            }


        }
    }

    /**
     * Return-side counterpart of executePaymentrequest. It closes the progress dialog and merges
     * every non-null parser value into map, creating map if needed and overriding existing
     * entries. It then shows the card dialog, whose confirm sends the return request after a
     * connection check.
     */
    public void callbackParser(HashMap<String, String> map_parser) {

        addText(context.getString(R.string.emv_return_request));
        try {
            ((Return) context).pd.dismiss();
        } catch (Exception ignored) {

        }

        String owner = "";
        String expDate = "";
        String card = "";
        String sum = "";

        try {
            if (map_parser != null) {
                if (map == null) {
                    map = new HashMap<>();
                }
                for (String key : map_parser.keySet()) {
                    String value = map_parser.get(key);

                    if (value != null) {
                        map.put(key, value);
                    }

                }
            }
            owner = map.get("Owner");
            String month = map.get("Month");
            if (month != null) {
                expDate = month + "/";
            } else {
                expDate = "/";
            }
            String year = map.get("Year");
            if (year != null) {
                expDate += year;
            }

            // The sum comes from Return.getSum, with two spaces before the currency name.
            sum = ((Return) context).getSum() + "  " + Config.currency.getName();
            card = map.get("CardNumber");

        } catch (Exception ignored) {
        }

        onOk = new Runnable() {

            @Override
            public void run() {
                // Without a connection, the network error is shown and the confirmation does
                // nothing further.
                if (InternetReader.checkConnection(context)) {
                    ((Return) context).sendReturnRequest(map);
                } else {
                    InternetReader.showNetworkError(context);
                }
            }
        };

        // Copied into locals for the UI-thread runnable. The local cardDialog name hides the
        // field, so this dialog is not stored there, and stopDevice or onCancel will not dismiss
        // it.
        String ownerDialog = owner;
        String expDateDialog = expDate;
        String cardDialog = card;
        String sumDialog = sum;

        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                BasicDialogCart dialog = new BasicDialogCart(context, ownerDialog, expDateDialog, cardDialog, sumDialog, onOk, onCancel);
                dialog.show();
            }
        });
    }

    @Override
    public void setCallback(ResponseController responseController) {

    }
}
