/*
 * Drives a Spire card terminal over Bluetooth for one card payment, reversal or refund.
 * getCardData checks the contactless floor limit and builds a queue of configuration steps.
 * startNextStepTransaction then works through that queue one step at a time: it uploads each
 * changed file, reboots and reconnects when a reboot is needed, and starts the card transaction
 * once nothing is left. The terminal library's callbacks (fileUploaded, fileUploadAborted, the
 * swipe and ICC methods) call back into this object to move the flow forward. Transaction keys,
 * PIN flags, the amount and the current step live in fields shared across these calls.
 */
package com.renmelio.interfaces.spire;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.enums.TypeTransaction;
import com.renmelio.acquiring.data.TransactionData;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.handler.InternetReader;
import com.renmelio.acquiring.network.request.GetReaderKeysRequest;
import com.renmelio.acquiring.network.response.GetReaderKeysResponse;
import com.renmelio.acquiring.network.response.callback.handler.GetReaderKeysResponseHandler;
import com.renmelio.acquiring.network.response.objects.ContactlessLimit;
import com.renmelio.interfaces.ControllerPrototype;
import com.renmelio.interfaces.actvity.ResponseController;
import com.renmelio.interfaces.spire.callbacks.OperationTextable;
import com.renmelio.interfaces.spire.creater.CaKeysCreater;
import com.renmelio.interfaces.spire.creater.ContactlessCreater;
import com.renmelio.interfaces.spire.creater.IccApplicationIdCreater;
import com.renmelio.interfaces.util.ReplacementTerminalCapabilities;
import com.renmelio.parse.ksn.ParseKsnRoam750;
import com.renmelio.util.AidKeyUtil;
import com.renmelio.util.LimitsUtil;
import com.renmelio.util.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.fenvavo.util.spirelib.SpireController;
import ru.fenvavo.util.spirelib.api.dto.ApplicationAndTransactionData;
import ru.fenvavo.util.spirelib.api.dto.CompleteTransactionData;
import ru.fenvavo.util.spirelib.api.dto.EnterTransactionModeData;
import ru.fenvavo.util.spirelib.api.dto.GoOnlineData;
import ru.fenvavo.util.spirelib.api.dto.StartTransactionData;
import ru.fenvavo.util.spirelib.api.enums.SpireSwipedTransactionResult;
import ru.fenvavo.util.spirelib.api.enums.SpireTransactionType;
import ru.fenvavo.util.spirelib.data.enums.SpireFileUploadResponseResult;
import ru.fenvavo.util.spirelib.enums.SpireProcessType;
import ru.fenvavo.util.spirelib.firmware.cakeys.CakeysInstruction;
import ru.fenvavo.util.spirelib.firmware.contactless.ContaclessInstruction;
import ru.fenvavo.util.spirelib.firmware.data.BaseDto;
import ru.fenvavo.util.spirelib.firmware.data.contactless.ContactLessArrayDto;
import ru.fenvavo.util.spirelib.firmware.icc.IccApplicationInstruction;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.network.serialization.SerializationException;

import timber.log.Timber;

public class SpireControllerPrototype extends ControllerPrototype {
    public static final String DEFAULT_TERMINAL_COUNTRY_CODE = "268";
    /**
     * Seconds the connect watchdog waits before it calls stopConnecting.
     */
    private static final int TIME_TO_WAIT_TO_TERMINAL_TO_CONNECT = 	60;
    /**
     * Seconds to wait after a reboot command before reconnecting.
     */
    private static final int TIME_TO_WAIT_TO_TERMINAL_TO_RECONNECT = 40;
    private final SpireController spireController;
    /**
     * Pending configuration steps; stays null until getCardData builds it, so
     * startNextStepTransaction must not run before that.
     */
    private LinkedList<UploadFirmwareConfig> queueStepsFirmwareConfig = null;
    /**
     * Step now in progress. isRestart reads it, and startDevice resets it to UNKNOWN.
     */
    private UploadFirmwareConfig uploadFirmwareConfig = UploadFirmwareConfig.UNKNOWN;
    /**
     * Contactless configuration built during the CONTACTLESS step; mutationTerminalCapabilities
     * depends on it.
     */
    private ContactLessArrayDto contactLessArrayDto;
    private ManagerStateConfiguration managerStateConfiguration;
    private volatile String pinBlock;
    private volatile boolean requestOnlinePin;
    private volatile boolean allowPinByPass;
    /**
     * Keys for the next transaction; getCardDataTransaction reads them once and then clears this
     * field.
     */
    private volatile TransactionData transactionData;
    private Activity context;
    private volatile String readerSerialNumber;
    private OperationTextable operationTextable;
    /**
     * Watchdog started by connect; interruptWaitingThread cancels it before its timeout fires.
     */
    private Thread waitingThread;
    /**
     * Amount from getCardData, reused when the transaction starts and when terminal capabilities
     * are replaced.
     */
    private long amount;

    public SpireControllerPrototype(SpireController spireController, OperationTextable operationTextable) {
        this.spireController = spireController;
        this.operationTextable = operationTextable;
    }

    public void setReaderSerialNumber(String readerSerialNumber) {
        this.readerSerialNumber = readerSerialNumber;
    }

    public String getReaderSerialNumber() {
        return readerSerialNumber;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public void requestOnlinePin() {
        requestOnlinePin = true;
    }

    public void allowPinByPass() {
        allowPinByPass = true;
    }

    /**
     * Interrupting the watchdog during its sleep ends it without calling stopConnecting.
     */
    public void interruptWaitingThread() {
        if (waitingThread != null) {
            if (!waitingThread.isInterrupted()) {
                waitingThread.interrupt();
            }
        }
    }

    public void enterStandbyMode() {
        spireController.quitTransactionMode();
    }

    public UploadFirmwareConfig getUploadFirmwareConfig() {
        return uploadFirmwareConfig;
    }

    public void setUploadFirmwareConfig(UploadFirmwareConfig uploadFirmwareConfig) {
        this.uploadFirmwareConfig = uploadFirmwareConfig;
    }

    @Override
    protected void getCardData(int timeout, long amount) {
        // The context must be a Reader or a Return, because any other Activity fails the cast
        // below.
        this.amount = amount;
        String amountInternal;
        if (context instanceof Reader){ // контекст может быть и из возврата
            amountInternal = String.valueOf(((Reader)context).summRub + ((Reader)context).summCop);
        }else{
            amountInternal = ((Return)context).cashbackAmount;
        }
        // The queue order is the upload order. MASTER goes first so that a reboot can be inserted
        // right after it, and FINISHED goes last to decide between rebooting and starting the
        // transaction.
        queueStepsFirmwareConfig = new LinkedList<>();
        com.renmelio.acquiring.network.response.objects.Reader reader = getCurrentReader();
        ManagerStateConfiguration.init(context, reader.getReaderNumber());
        // init must run before getInstance so that the tracked configuration state belongs to the
        // current reader.
        managerStateConfiguration = ManagerStateConfiguration.getInstance();
        queueStepsFirmwareConfig.add(UploadFirmwareConfig.MASTER);
        queueStepsFirmwareConfig.add(UploadFirmwareConfig.CURRENCY);
        queueStepsFirmwareConfig.add(UploadFirmwareConfig.SECURITYMODE);
        queueStepsFirmwareConfig.add(UploadFirmwareConfig.TERMINAL);
        queueStepsFirmwareConfig.add(UploadFirmwareConfig.ICCAPP);
        queueStepsFirmwareConfig.add(UploadFirmwareConfig.CAKEYS);
        queueStepsFirmwareConfig.add(UploadFirmwareConfig.CONTACTLESS);
        queueStepsFirmwareConfig.add(UploadFirmwareConfig.BOOT);
        queueStepsFirmwareConfig.add(UploadFirmwareConfig.FINISHED);
        // The limit is checked after the queue is built, so a refusal shows the error and never
        // starts any upload.
        if (!isAccessFloorLimit(amountInternal)){
            dialogError(context.getString(R.string.floor_limit_error));
            return;
        }
        startNextStepTransaction();
    }
    /**
     * Runs on the UI thread. A null message is replaced with the generic error string. When the
     * dialog closes, the terminal transaction is completed with code 1, the activity result is set
     * to 105 and the activity finishes.
     */
    public void dialogError(String outErrorString) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String errorString = outErrorString;
                if (errorString == null) {
                    errorString = context.getString(R.string.error_code);
                }
                InternetReader.showBasicError(context, errorString, new Runnable() {
                    @Override
                    public void run() {
                        spireController.completeTransaction(new CompleteTransactionData(1));
                        context.setResult(105);
                        context.finish();
                    }
                });
            }
        });
    }

    /**
     * Returns false only when the reader's contactless floor limit, parsed from hex, is greater
     * than the amount. For example, a limit of "2710" (10000) against an amount of "5000" returns
     * false. A missing limit, or any exception while loading or parsing, counts as allowed.
     */
    private boolean isAccessFloorLimit(String amount) {
        boolean isAccess = true;
        LimitsUtil limitsUtil = new LimitsUtil();
        limitsUtil.managerLoadingLimits(context, Config.readers);
        com.renmelio.acquiring.network.response.objects.Reader readerSelect = Util.getReaderFromConfig(Config.readerNumber);

        try {
            ContactlessLimit contactlessLimit = limitsUtil.getLimit(context, readerSelect, Config.currency.getCode());
            if (contactlessLimit != null &&
                    ParseKsnRoam750.convertHexToLong(contactlessLimit.getContactlessFloorLimit()) > Long.parseLong(amount)){
                return false;
            }
        } catch (Exception e) {
        }
        return isAccess;
    }

    /**
     * Collects the PIN, data and MAC keys from transactionData, using an empty string for each one
     * that is missing. It then clears transactionData so that these keys serve a single
     * transaction, builds the enter-transaction-mode data and the start data, and hands both to
     * the terminal.
     */
    private void getCardDataTransaction() {
        String pinEncryptionKey = "";
        if (transactionData != null) {
            if (transactionData.getPinEncryptionKey() != null) {
                pinEncryptionKey = transactionData.getPinEncryptionKey();
            }
        }

        String dataEncryptionKey = "";
        if (transactionData != null) {
            if (transactionData.getDataEncryptionKey() != null) {
                dataEncryptionKey = transactionData.getDataEncryptionKey();
            }
        }
        String macGenerationKey = "";

        if (transactionData != null) {
            if (transactionData.getMacGenerationKey() != null) {
                macGenerationKey = transactionData.getMacGenerationKey();
            }

        }

        // Cleared before use so that a later call without new keys falls back to empty keys.
        transactionData = null;

        pinEncryptionKey = formatKey(pinEncryptionKey);
        dataEncryptionKey = formatKey(dataEncryptionKey);
        macGenerationKey = formatKey(macGenerationKey);

        final com.renmelio.acquiring.network.response.objects.Reader reader = getCurrentReader();
        setInteractionType(CardInteractionType.UNKNOWN);

        EnterTransactionModeData.Builder data = new EnterTransactionModeData.Builder(readerSerialNumber)
                .terminalCurrencyCode(Config.currency.getCode().substring(1))
                .terminalCurrencyExponent(Config.currency.getExponent().toString())
                .terminalCountryCode(reader.getCountryCode() != null ? reader.getCountryCode() : Config.countryCode.substring(1))
                .encryptedPinKey(pinEncryptionKey)
                .encryptedDataKey(dataEncryptionKey)
                .terminalCapabilities("E0C0F8");
        SpireTransactionType transactionType;
        // type_operation selects the transaction type: 0 is a payment, 1 a reversal and 2 a
        // refund. Payments and refunds replace the default capabilities with the reader's own when
        // they are non-empty.
        Config.showSign = true;
            switch (Config.type_operation) {
                case 0:
                    transactionType = SpireTransactionType.PAYMENT;
                    if (reader != null && reader.getTerminalCapabilities() != null && !reader.getTerminalCapabilities().equals("")) {
                        data.terminalCapabilities(reader.getTerminalCapabilities());
                    }
                    break;

                case 1:
                    transactionType = SpireTransactionType.REVERSAL;
                    break;

                case 2:
                    transactionType = SpireTransactionType.REFUND;
                    if (reader != null && reader.getTerminalCapabilitiesForRefund() != null && !reader.getTerminalCapabilitiesForRefund().equals("")) {
                        data.terminalCapabilities(reader.getTerminalCapabilitiesForRefund());
                    }
                    break;

                default:
                    transactionType = SpireTransactionType.UNKNOWN;
                    break;
            }

        // Contactless is tried first, and a failure moves on to ICC or swipe.
        StartTransactionData startTransactionData = new StartTransactionData.Builder(SpireProcessType.CONTACTLESS_FAIL_FORWARD_TO_ICC_OR_SWIPED)
                .transactionDate(new Date(System.currentTimeMillis()))
                .transactionType(transactionType)
                .amount(amount)
                .entryModeCode("02").build();

        spireController.startTransaction(data.build(), startTransactionData);
    }


    /**
     * A 32-character key is extended to 48 characters by appending its first 16 characters. Keys
     * of any other length, including empty ones, are returned unchanged.
     */
    private String formatKey(String pinEncryptionKey) {
        if (pinEncryptionKey != null) {
            if (pinEncryptionKey.length() == 32) {
                pinEncryptionKey += pinEncryptionKey.substring(0, 16);
            }
        }
        return pinEncryptionKey;
    }

    @Override
    protected void getKsn() {
        spireController.getInformation();
    }

    @Override
    protected void stopDevice() {
        // The global flag is cleared before disconnecting, so the next startDevice connects again
        // instead of only requesting information.
        AcquiringApplication.readerConnected = false;
        spireController.disconnect();
    }

    @Override
    protected void startDevice() {
        uploadFirmwareConfig = UploadFirmwareConfig.UNKNOWN;
        if (!AcquiringApplication.readerConnected) {
            connect();
        } else {
            getKsn();
        }
    }

    @Override
    protected void setKsn(byte[] oldKey, byte[] newKey, byte[] ksn) {

    }

    @Override
    protected void getVersion() {

    }

    @Override
    protected void readAgain() {

    }

    @Override
    protected void setContext(Activity context) {
        this.context = context;
    }

    @Override
    protected void setIsAlive(boolean result) {

    }

    /**
     * With Reader.type 1 the card number is sent straight away. With type 2 it is sent only when a
     * network connection exists, and otherwise a network error is shown. Any other context or type
     * does nothing.
     */
    public void panDiscovered(String pan, Activity context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("CardNumber", pan);
        if (context instanceof Reader && Reader.type == 1){
            ((Reader)context).sendData(map);
        }else if (context instanceof Reader && Reader.type == 2){
            if(InternetReader.checkConnection(context))
            {
                ((Reader)context).addText(context.getString(R.string.emv_online_auth));
                ((Reader)context).sendData(map);
            }
            else
                InternetReader.showNetworkError(context);
        }
    }


    public void sendSwipedTransactionAmount() {
        // Both flags are reset after sending, so a PIN request or bypass applies to one swipe
        // only.
        spireController.sendSwipedTransactionAmount(requestOnlinePin, allowPinByPass);
        requestOnlinePin = false;
        allowPinByPass = false;
    }

    public void completeSwipedTransaction(SpireSwipedTransactionResult transactionResult) {
        spireController.completeSwipedTransaction(transactionResult);
    }

    public void sendTerminalIccTransactionConfiguration(ApplicationAndTransactionData applicationAndTransactionData) {
        spireController.sendGetTransactionAndApplicationDataResponse(applicationAndTransactionData);
    }


    public void sendOnlineResult(GoOnlineData goOnlineData) {
        spireController.goOnlineInIccTransaction(goOnlineData);
    }

    public void completeTransaction(CompleteTransactionData completeTransactionData) {
        spireController.completeTransaction(completeTransactionData);
    }

    public boolean isConnected() {
        return spireController.isConnected();
    }

    @Override
    public void setCallback(ResponseController ResponseController) {
    }

    @Override
    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }


    @Override
    public void requestTransactionData(MasterForm context, String readerSerialNumber, long amountMinor) {
        // The response handler receives amountMinor, so the amount goes with the request for
        // reader keys. If serialization fails, the trace is printed and no request is sent.
        GetReaderKeysRequest getReaderKeysRequest = new GetReaderKeysRequest(Login.OpLogin, Login.Session, readerSerialNumber);
        try {
            context.executePostRequest(getReaderKeysRequest, GetReaderKeysResponse.class, new GetReaderKeysResponseHandler(context, context.pd, amountMinor), null);
        } catch (SerializationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Searches the configured readers in order for the first one whose name equals
     * Config.readerNumber. It returns null when either config value is missing or no name matches.
     */
    public com.renmelio.acquiring.network.response.objects.Reader getCurrentReader() {
        if (Config.readers == null || Config.readerNumber == null) {
            return null;
        }
        for (int i = 0; i < Config.readers.size(); i++) {
            if (Config.readers.get(i).getReaderName().equals(Config.readerNumber)) {
                return Config.readers.get(i);
            }
        }
        return null;
    }

    /**
     * Upload-complete callback from the terminal. After the contactless file, the AID keys are
     * reconciled with "SubmitPublicKey" for this reader and serial, and the next step then begins.
     */
    public void fileUploaded() {
        if(uploadFirmwareConfig == UploadFirmwareConfig.CONTACTLESS){
            AidKeyUtil.ReconciliationKeyAid(Config.readerNumber + readerSerialNumber, context, "SubmitPublicKey");
        }
        startNextStepTransaction();
    }

    /**
     * An aborted upload does not stop the flow; the next step runs anyway.
     */
    public void fileUploadAborted(SpireFileUploadResponseResult responseResult) {
        startNextStepTransaction();
    }

    public void startNextStepTransaction() {
        // An empty queue yields null, which is handled like UNKNOWN and starts the card
        // transaction.
        uploadFirmwareConfig = queueStepsFirmwareConfig.poll();
        // FINISHED triggers a reboot only after a full update. Otherwise it becomes UNKNOWN, and
        // the transaction starts without a reboot.
        if (uploadFirmwareConfig == UploadFirmwareConfig.FINISHED && !managerStateConfiguration.isFullUpdated()) {
            uploadFirmwareConfig = UploadFirmwareConfig.UNKNOWN;
        }
        if (uploadFirmwareConfig == UploadFirmwareConfig.REBOOT) {
            // A reboot ends this chain of steps; the later reconnect has to resume it.
            rebootTimeout();
        } else if (uploadFirmwareConfig == UploadFirmwareConfig.FINISHED) {
            rebootTimeout();
        } else if (uploadFirmwareConfig == UploadFirmwareConfig.UNKNOWN || uploadFirmwareConfig == null) {
            operationTextable.onStartTransaction();
            getCardDataTransaction();
        } else {
            operationTextable.onStartConfiguration();
            final com.renmelio.acquiring.network.response.objects.Reader reader = getCurrentReader();
            switch (uploadFirmwareConfig) {
                case ICCAPP:
                    IccApplicationInstruction iccInstruction = new IccApplicationInstruction();
                    IccApplicationIdCreater.create(reader.getAppIds());
                    break;
                case CAKEYS:
                    CakeysInstruction cakeysInstruction = new CakeysInstruction();
                    // CA keys are built only when reconciliation with "InitPublicKey" returns true
                    // for this reader and serial.
                    if(AidKeyUtil.ReconciliationKeyAid(Config.readerNumber + readerSerialNumber, context, "InitPublicKey")) {
                        CaKeysCreater.create(reader.getPublicKeys());
                    }
                    break;
                case CONTACTLESS:
                    ContaclessInstruction contaclessInstruction = new ContaclessInstruction();

                    TypeTransaction typeTransaction = TypeTransaction.RETURN;
                    if(Config.type_operation == 0){
                        typeTransaction = TypeTransaction.PAYMENT;
                    }

                    BaseDto baseDto = new ContactlessCreater().create(reader.getAppIds(),
                            reader.getContactlessLimits(),
                            reader.getContactlessType(),
                            Config.currency.getCode().substring(1),
                            typeTransaction);
                    // The result is kept so that mutationTerminalCapabilities can use the
                    // contactless configuration later.
                    contactLessArrayDto = baseDto != null ? (ContactLessArrayDto) baseDto : null;

                    break;
                default:
                    break;
            }

            byte fileContent[] = getFileConfiguration(uploadFirmwareConfig);
            // Uploads only when isUpdate reports a change for this file name. An unchanged file
            // recurses straight into the next step, so a run with no changes goes through every
            // step at once.
            if (managerStateConfiguration.isUpdate(fileContent, uploadFirmwareConfig.getConfigurationName())) {
                Log.d("HASH_EXAMPLE", "instruction.getName() = " + fileContent.hashCode());
                Timber.d(new String(fileContent));
                // Runs before the upload so that REBOOT becomes the next step after a MASTER
                // upload.
                addRebootCommndInFirst();
                // The file is written to the terminal's "f:" drive under the library name, which
                // differs from the resource name only for BOOT and MASTER.
                spireController.uploadFile(fileContent, "f:\\" + uploadFirmwareConfig.getConfigurationNameForSpireLibrary());
            } else {
                startNextStepTransaction();
            }
        }
    }

    /**
     * Reads the step's raw configuration file by its resource name.
     */
    private byte[] getFileConfiguration(UploadFirmwareConfig uploadFirmwareConfig) {
        RawContentLoader rawContentLoader = new RawContentLoader(context, uploadFirmwareConfig.getConfigurationName());
        return rawContentLoader.loadContent();
    }

    private void addRebootCommndInFirst() {
        if (uploadFirmwareConfig == UploadFirmwareConfig.MASTER) {
            queueStepsFirmwareConfig.addFirst(UploadFirmwareConfig.REBOOT);
        }
    }

    private void saveDefaultConfiguration() {
        if (managerStateConfiguration != null) {
            managerStateConfiguration.saveStandartConfiguration();
        }
    }

    /**
     * Sends the reboot command, waits TIME_TO_WAIT_TO_TERMINAL_TO_RECONNECT seconds and then
     * reconnects. An interrupt during the wait is ignored, and the reconnect still happens.
     */
    private void rebootTimeout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                spireController.rebootTerminal();
                try {
                    TimeUnit.SECONDS.sleep(TIME_TO_WAIT_TO_TERMINAL_TO_RECONNECT);
                } catch (InterruptedException ignored) {
                }
                Log.d("rebootTimeout", "instruction.TIME_TO_WAIT_TO_TERMINAL_TO_RECONNECT = " + TIME_TO_WAIT_TO_TERMINAL_TO_RECONNECT);
                connect();
            }}).run();
    }

    public void connect() {
        // Nothing happens when no Bluetooth device is available, and no watchdog is started in
        // that case.
        BluetoothDevice device = getBlueToothDevice();
        if (device != null) {
            // Unless interrupted first, the watchdog calls stopConnecting after
            // TIME_TO_WAIT_TO_TERMINAL_TO_CONNECT seconds.
            waitingThread = new Thread() {
                @Override
                public void run() {
                    try {
                        TimeUnit.SECONDS.sleep(TIME_TO_WAIT_TO_TERMINAL_TO_CONNECT);
                        Config.controller.stopConnecting();
                    } catch (InterruptedException ignored) {
                    }
                }
            };
            waitingThread.start();
            spireController.connect(device);
        }
    }

    @Override
    public boolean isRestart() {
        return uploadFirmwareConfig == UploadFirmwareConfig.FINISHED || uploadFirmwareConfig == UploadFirmwareConfig.REBOOT;
    }

    /**
     * Returns null when no contactless configuration was built. Otherwise it returns the
     * capabilities that ReplacementTerminalCapabilities derives from that configuration, the
     * card's AID and capability tags, the interaction type and the stored amount.
     */
    public String mutationTerminalCapabilities(Map<BaseEmvTag, String> listOfTags, CardInteractionType cardInteractionType) {
        String modifiedTerminalCapabilities = null;
        if (contactLessArrayDto != null) {
            TypeTransaction typeTransaction = TypeTransaction.DEFAULT;
            if(Config.type_operation == 0){
                typeTransaction = TypeTransaction.PAYMENT;
            }
            modifiedTerminalCapabilities = new ReplacementTerminalCapabilities()
                    .replace(contactLessArrayDto,
                            listOfTags.get(BaseEmvTag.TerminalApplicationIdentifier),
                            cardInteractionType,
                            amount,
                            listOfTags.get(BaseEmvTag.TerminalCapabilities));
        }
        return modifiedTerminalCapabilities;
    }

}
