package com.renmelio.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.GetReader;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.Mannual;
import com.renmelio.acquiring.activity.MenuSettings;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.RegisterReader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.enums.CardInteractionType;
import com.renmelio.acquiring.firmware.ReaderFirmWareCallback;
import com.renmelio.acquiring.network.common.enums.OperationTypeAccess;
import com.renmelio.acquiring.network.common.enums.ReaderType;
import com.renmelio.acquiring.network.response.callback.OnCompleteCallback;
import com.renmelio.acquiring.transaction.KeysOfTransaction;
import com.renmelio.acquiring.transaction.TransactionInformation;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.BasicDialogList;
import com.renmelio.gui.BasicDialogTwoButton;
import com.renmelio.interfaces.check.ManagerStartActivity;
import com.renmelio.interfaces.roam.BuilderParameter;
import com.renmelio.interfaces.roam.StateGenAc2;
import com.renmelio.interfaces.util.BuilderHexText;
import com.renmelio.interfaces.util.UtilVersion;
import com.renmelio.log.error.ErrorLogHandler;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.util.PinByPass;
import com.renmelio.util.TpkKeyUtil;
import com.renmelio.util.Util;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.constants.ResponseType;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;
import com.valnetia.roamreaderunifiedapi.data.ReaderVersionInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class ControllerEmvRoam750 extends ControllerPrototype {

    public static Set<String> configuredDevicesSerialNumbers = new HashSet<>();
    public static String currentDeviceSerialNumber = null;
    public DeviceManager mRP350xReader = null;
    DeviceStatusHandler mRP350xReaderStatusHandler = null;
    public DeviceResponseHandler mRP350xReaderResponseHandler = null;
    private BuilderParameter builderParameter;
    String KsnKeyTemp = null;
    private HashMap<String, String> mapDataChip = new HashMap<>();
    private Activity context;
    private HashMap<String, String> trInfo = new HashMap<>();
    private ErrorLogHandler errorLogHandler = new ErrorLogHandler();
    private Stack<Command> transStack = new Stack<>();
    private boolean isAlive = true;
    private boolean errorHandlingInProgress = false;
    private String tlv = null;
    private String pinBlock = null;
    private String appId = null;
    private String appLabel = null;
    public Device savedDevice = null;
    private HashMap<String, String> keyPadControlMap = null;
    private String pinDataValue = null;
    public boolean isPinBypassEnabled = false;
    public boolean isCvmSet = false;
    private List<PublicKey> publicKeyList;
    private int publicKeySuccess = 0;
    private int currPublicKeyIndex = 0;
    private String localKsn = null;
    private boolean flagwrite = false;
    private String step = "";
    private boolean flagTrans = false;
    private int numStackPkAid = 0;
    private boolean stripeSuccess = true;
    private boolean rawKsn = false;
    private PinByPass pinByPassUtil = null;
    UtilVersion utilVersion;
    private ReaderFirmWareCallback readerFirmWareCallback = null;
    private boolean skipErrorStop = false;
    private String textOnScreenReader = null;
    private BuilderHexText builderHexText = new BuilderHexText();
    private StateGenAc2 isGenAc2 = StateGenAc2.UNKNOWN;

    // Handles reader responses: error dialogs, the command stack and the EMV transaction steps
    public class RP350xReaderResponseHandler implements DeviceResponseHandler{
        @Override
        public void onResponse(Map<Parameter, Object> data) {
            // Once isAlive is false every later response is dropped; KeyPadControl clears it after
            // handing off the PIN block, so responses that arrive late cannot restart the flow.
            if (!isAlive) return;

            StringBuilder sb = new StringBuilder();
            Command cmd = (Command) data.get(Parameter.Command);
            ResponseCode responseCode = (ResponseCode) data.get(Parameter.ResponseCode);
            ResponseType responseType = (ResponseType) data.get(Parameter.ResponseType);
            ErrorCode errorCode = (ErrorCode) data.get(Parameter.ErrorCode);

            CustomLog.d("emv", "=====================");
            CustomLog.d("emv", "Command : " + cmd + " = " + responseCode);
            CustomLog.d("intent2", "Command : " + cmd + " = " + responseCode);
            CustomLog.d("emv", "ResponseType = " + responseType);
            CustomLog.d("emv", "=====================");

            // A completion response ends the transaction whenever a second-generate-AC state is
            // known or the reader reports an error; the device is stopped before the reversal or
            // result screen so no further responses arrive.
            if ((isGenAc2 != StateGenAc2.UNKNOWN || responseCode == ResponseCode.Error) && cmd == Command.EMVCompleteTransaction) {
                stopDevice();
                // A COMPLETE_REVERSAL state or any error on completion sends a reversal for the
                // current transaction data; every other known state closes the screen with result
                // code 105.
                if (isGenAc2 == StateGenAc2.COMPLETE_REVERSAL || responseCode == ResponseCode.Error) {
                    ((Reader) context).sendReverseRequest(trInfo, true);
                } else {
                    HashMap<String, String> mapReversalAfterGenAc2 = TransactionInformation.getMap();
                    // The result screen opens only when the stored transaction map holds result
                    // code "11"; an empty or null map skips it and the activity still finishes.
                    if (mapReversalAfterGenAc2 != null && !mapReversalAfterGenAc2.isEmpty() && "11".equals(mapReversalAfterGenAc2.get(KeysOfTransaction.RESULT_CODE.getName()))) {
                        new ManagerStartActivity(context).startResult(TransactionInformation.getMap());
                    }
                    context.setResult(105);
                    context.finish();
                }
                return;
            } else if (errorCode != ErrorCode.CardReaderNotConnected) {
                if (MenuSettings.pd != null && MenuSettings.pd.isShowing()) {
                    MenuSettings.pd.dismiss();
                    MenuSettings.finishDialog();
                    MenuSettings.firmw = false;
                }

                // Starts as true, so a response is treated as a normal step unless a rule below
                // flags it as an error; the later rules run in order and each can override the
                // previous one.
                boolean skipErrorHandling = true;

                // On transaction data, a pin-bypass time difference beyond the contactless timeout
                // is handled as an error even when the reader reports success.
                if (cmd == Command.EMVTransactionData && pinByPassUtil != null) {
                    long diff = pinByPassUtil.managerPinByPass(1);
                    long timeoutPass = pinByPassUtil.typeTimeOut(Config.ContactLess);
                    if (diff > timeoutPass) {
                        skipErrorHandling = false;
                    }
                }

                if (responseCode == ResponseCode.Error) {
                    skipErrorHandling = false;
                }

                // A failed stop that was sent on purpose (skipErrorStop) is not an error, so the
                // stack continues.
                if (responseCode == ResponseCode.Error && Command.EMVTransactionStop == cmd && skipErrorStop) {
                    skipErrorHandling = true;
                }

                if (responseCode == ResponseCode.Error && ErrorCode.CardExpired == errorCode) {
                    skipErrorHandling = true;
                }

                // EnableContactless never reaches the error path; its result only sets
                // Config.ContactLess, which reader types 13 and 8 then force to true and false.
                if (cmd == Command.EnableContactless) {
                    if (responseCode != ResponseCode.Error) {
                        Config.ContactLess = true;
                        // Overwrites the true set just above with the type derived from the
                        // firmware version read earlier.
                        Config.ContactLess = utilVersion.getContactLessType();
                    } else {
                        Config.ContactLess = false;
                    }
                    skipErrorHandling = true;

                    if (Controller.readerType == 13) {
                        Config.ContactLess = true;
                    } else if (Controller.readerType == 8) {
                        Config.ContactLess = false;
                    }
                }

                // A contactless AID list rejected by a reader without contactless support is
                // expected and continues as success.
                if (responseCode == ResponseCode.Error && Command.SubmitContactlessAIDsList == cmd && !Config.ContactLess) {
                    skipErrorHandling = true;
                }

                if (responseCode == ResponseCode.Error && ErrorCode.RSAKeyNotFound == errorCode) {
                    skipErrorHandling = true;
                }

                if (responseCode == ResponseCode.Error && ErrorCode.NonCertifiedEMVKernelConfiguration == errorCode) {
                    skipErrorHandling = true;
                }

                // Public key failures are logged with RID plus index and exponent and then treated
                // as success, so loading goes on with the next key; currPublicKeyIndex already
                // points past the key that was sent, hence the minus one.
                if (responseCode == ResponseCode.Error && Command.SubmitPublicKey == cmd) {
                    skipErrorHandling = true;

                    String aid = publicKeyList.get(currPublicKeyIndex - 1).getRID() + publicKeyList.get(currPublicKeyIndex - 1).getCAPublicKeyIndex();
                    String exp = publicKeyList.get(currPublicKeyIndex - 1).getExponentOfPublicKey();
                    String command = data.get(Parameter.Command).toString();
                    String error = data.get(Parameter.ErrorCode).toString();

                    if (errorLogHandler == null) {
                        errorLogHandler = new ErrorLogHandler();
                    }

                    errorLogHandler.buildError(command, error, aid, exp);
                }

                boolean additionalPinBypass = false;
                // Pin bypass counts only when it is enabled and a CVM has been set; only then is
                // an aborted or invalid keypad response accepted.
                if (isPinBypassEnabled && isCvmSet) {
                    additionalPinBypass = true;
                }

                if (responseCode == ResponseCode.Error
                        && (ErrorCode.InvalidCommandResponse == errorCode || ErrorCode.PIN_ENTRY_ABORTED == errorCode)
                        && cmd == Command.KeyPadControl && additionalPinBypass) {
                    skipErrorHandling = true;
                }

                // A chip start failure after a successful stripe read, or an E2E command-not-valid
                // error, restarts the transaction as chip fallback; stripeSuccess is cleared first
                // so the fallback happens at most once per transaction.
                if (responseCode == ResponseCode.Error
                        && (ErrorCode.CommandNotValidAtThisPointE2E == errorCode
                        || (cmd == Command.EMVStartTransaction && stripeSuccess && !skipErrorHandling && AcquiringApplication.getBoolValue("permissionEmvChipFallback")))) {
                    stripeSuccess = false;
                    Config.emvChipFallback = true;
                    startEMVTransaction();
                } else if (responseCode == ResponseCode.Error && readerFirmWareCallback != null && readerFirmWareCallback.getInstallFirmWare()) {
                    readerFirmWareCallback.installError();
                } else {
                    // Failures to set energy saver or shutdown times are ignored so configuration
                    // keeps going.
                    if (responseCode == ResponseCode.Error && (cmd == Command.EnergySaverModeTime || cmd == Command.ShutDownModeTime)) {
                        skipErrorHandling = true;
                    }

                    if (skipErrorHandling) {
                        // More than one AID lets the user pick an application; exactly one is
                        // selected without asking; an empty or null list does nothing.
                        if (responseType == ResponseType.LIST_OF_AIDS) {
                            CustomLog.d("emv", "LIST_OF_AIDS detected");
                            CustomLog.d("emv", "Input data : ");
                            final List<ApplicationIdentifier> returnedListOfAids = (List<ApplicationIdentifier>) data.get(Parameter.ListOfApplicationIdentifiers);
                            if (returnedListOfAids != null && returnedListOfAids.size() > 1) {
                                ArrayList<String> appList = new ArrayList<>();
                                for (ApplicationIdentifier identifier : returnedListOfAids) {
                                    appList.add(identifier.getApplicationLabel());
                                }
                                final BasicDialogList basicDialogList = new BasicDialogList(context, appList, null);
                                AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        sendFinalApplicationSelectionCommand(returnedListOfAids.get(position), mRP350xReaderResponseHandler);
                                        basicDialogList.dismiss();
                                    }
                                };
                                basicDialogList.setOnItemClickListener(clickListener);
                                basicDialogList.show();
                            } else if (returnedListOfAids != null && returnedListOfAids.size() == 1) {
                                sendFinalApplicationSelectionCommand(returnedListOfAids.get(0), mRP350xReaderResponseHandler);
                            }
                        } else {
                            sb.append(cmd.toString() + " : " + responseCode.toString());

                            switch (cmd) {
                                case KeyPadControl:
                                    try {
                                        // A missing PIN block throws on trim and is ignored,
                                        // leaving the previous pinBlock value in place.
                                        pinBlock = ((String) data.get(Parameter.EncryptedIsoPinBlock)).trim();
                                    } catch (Exception e) {
                                    }
                                    if (pinBlock != null) {
                                        pinDataValue = pinBlock;
                                    }
                                    mRP350xReader.getConfigurationManager().setCommandTimeout(10);

                                    // Clears queued commands so the blank display text is the only
                                    // command left before the handler goes inactive.
                                    transStack.clear();

                                    textOnScreenReader = builderHexText.createSpaceHexArray();

                                    executeCommand(Command.DisplayText, mRP350xReaderResponseHandler);
                                    // Set right after the display command so the reply to it and
                                    // all later responses are ignored.
                                    isAlive = false;
                                    keyPadControlMap.put("PinBlock", pinBlock);
                                    addText(context.getString(R.string.get_params));
                                    Config.showSign = isShowSign();
                                    // Reader screens send the card data; the only other caller is
                                    // treated as a Return screen and uses the saved card number.
                                    if (context.getClass().getSimpleName().startsWith("Reader")) {
                                        ((Reader) context).sendData(keyPadControlMap);
                                    } else {
                                        PanReturn(((Return) context).savedTransaction.getCardnumber());
                                    }
                                    break;

                                case SubmitAIDsList:
                                    // numStackPkAid counts outstanding AID and key commands; while
                                    // flagTrans is false and the count reaches zero, loading is
                                    // done and the KSN is written instead of popping the next
                                    // command.
                                    numStackPkAid--;
                                    if (flagTrans || (!flagTrans && (numStackPkAid) > 0)) {
                                        transStack.pop();
                                        if (!transStack.isEmpty()) {
                                            executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                        }
                                    } else {
                                        putKsn();
                                    }
                                    break;

                                case SubmitPublicKey:
                                    // Counts accepted keys and sends the next one until every key
                                    // in the list has been submitted; failures also arrive here
                                    // because the error rule above marks them as skipped.
                                    if (responseCode == ResponseCode.Success) {
                                        publicKeySuccess++;
                                    }
                                    if (currPublicKeyIndex < publicKeyList.size()) {
                                        executeCommand(Command.SubmitPublicKey, mRP350xReaderResponseHandler);
                                    } else {
                                        stepBeforeWritePublicKey();
                                    }
                                    break;

                                case SubmitContactlessAIDsList:
                                    numStackPkAid--;
                                    if (flagTrans || (!flagTrans && numStackPkAid > 0)) {
                                        transStack.pop();
                                        if (!transStack.isEmpty()) {
                                            executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                        }
                                    } else {
                                        putKsn();
                                    }
                                    break;

                                case ClearAIDsList:
                                    numStackPkAid--;
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case ClearPublicKeys:
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case EnableContactless:
                                    // Registration screens only need the KSN, so the configuration
                                    // stack is not built for them.
                                    if (context instanceof GetReader || context instanceof RegisterReader) {
                                        getKsn();
                                        break;
                                    }
                                    transStack.pop();
                                    // Configuration commands are pushed only after contactless
                                    // support is known, since they depend on Config.ContactLess.
                                    addConfigurationCommands(transStack);
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case ReadCapabilities:
                                    currentDeviceSerialNumber = (String) data.get(Parameter.InterfaceDeviceSerialNumber);
                                    transStack.pop();

                                    SharedPreferences settings = context.getSharedPreferences(Login.PREFS, 0);
                                    // Fewer than two stored transactions forces AID and key
                                    // loading even when the public keys already match this serial
                                    // number.
                                    final Integer transNum = settings.getInt("TransNum", 0);

                                    OperationTypeAccess operationTypeAccess;
                                    if (Reader.type == 0) {
                                        operationTypeAccess = OperationTypeAccess.PAYMENT;
                                    } else {
                                        operationTypeAccess = OperationTypeAccess.REFUND;
                                    }

                                    ReaderType readerType;
                                    if (Controller.readerType == 13) {
                                        readerType = ReaderType.ROAM_PAD_NFC;
                                    } else {
                                        readerType = ReaderType.ROAM_PAD;
                                    }

                                    // Only the first 15 characters of the KSN are sent; a shorter
                                    // KSN is sent whole. This throws if RetrieveKSN has not stored
                                    // a KSN yet.
                                    String s = localKsn.length() > 15 ? localKsn.substring(0, 15) : localKsn;

                                    Config.controller.getCardOperationAccess(currentDeviceSerialNumber, s, operationTypeAccess, readerType, managerVersion, new OnCompleteCallback() {
                                        @Override
                                        public void onComplete() {
                                            if (reconciliationPublicKey(currentDeviceSerialNumber) || transNum < 2) {
                                                pushCommandsOfAid();
                                            }
                                        }
                                    });
                                    break;

                                case EnableFirmwareUpdateMode:
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case UpdateFirmware:
                                    transStack.pop();
                                    transStack.push(Command.EMVTransactionStop);

                                    if (readerFirmWareCallback != null) {
                                        readerFirmWareCallback.installSuccess();
                                    }

                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case ReadVersion:
                                    managerVersion.setReaderVersion((String) data.get(Parameter.ReaderVersion));

                                    ReaderVersionInfo readerVersionInfo = (ReaderVersionInfo) data.get(Parameter.ReaderVersionInfo);

                                    Util.getParametersVersionRP(readerVersionInfo);

                                    String versionFW = Util.getParametersVersionRoam(data.get(Parameter.ReaderVersion));

                                    // The contactless type must be set here because the
                                    // EnableContactless reply reads it later.
                                    utilVersion.setContactLessType(versionFW);

                                    Util.saveVersionFW(context, versionFW);

                                    if (context instanceof GetReader || context instanceof RegisterReader) {
                                        getKsn();
                                        break;
                                    }

                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case ShutDownModeTime:
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case ConfigureUserInterfaceOptions:
                                    step = "ConfigureUserInterfaceOptions";
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case DisplayText:
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case EnergySaverModeTime:
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case DisplayControl:
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                case RetrieveKSN:
                                    step = "RetrieveKSN";
                                    localKsn = (String) data.get(Parameter.KSN);
                                    if (localKsn != null) {
                                        localKsn = localKsn.trim();
                                    }
                                    CustomLog.d("intent2", "tpkkey=" + (Config.keyTpk != null ? "set" : "null"));
                                    // Sends a raw command that writes the TPK and KCV when the key
                                    // check against the first 14 KSN characters passes; a missing
                                    // KCV is sent as eight zero digits. The break skips popping
                                    // the stack, which the RawCommand reply does instead.
                                    if ((context instanceof Reader || context instanceof Return)
                                            && Config.keyTpk != null
                                            && localKsn != null
                                            && TpkKeyUtil.ReconciliationKeyTpkKcv(localKsn.substring(0, 14), context, "RetrieveKSN")) {
                                        flagwrite = true;
                                        if (Config.keyKcv == null) {
                                            Config.keyKcv = "00000000";
                                        }
                                        KsnKeyTemp = "FF870101002800010101000000000001010100000000" + Config.keyTpk + Config.keyKcv + "0000000000";
                                        mRP350xReader.getConfigurationManager().sendRawcommand(KsnKeyTemp, mRP350xReaderResponseHandler);
                                        break;
                                    }

                                    // Payment and return screens just continue the stack; only
                                    // other screens reach the key injection choice below.
                                    if (context instanceof Reader || context instanceof Return) {
                                        transStack.pop();
                                        if (!transStack.isEmpty()) {
                                            executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                        }
                                        break;
                                    }

                                    boolean keyInjectionEnabled = false;
                                    try {
                                        String keyInjection = AcquiringApplication.getStringValue("keyInjection");
                                        if (keyInjection != null && keyInjection.equals("true")) {
                                            keyInjectionEnabled = true;
                                        }
                                    } catch (Exception e) {
                                    }

                                    // Key injection is used only with reader type 8.
                                    if (keyInjectionEnabled && Config.readerType != 8) {
                                        keyInjectionEnabled = false;
                                    }

                                    if (keyInjectionEnabled && AcquiringApplication.getBoolValue("publicKeyDefault")) {
                                        addText(context.getString(R.string.private_key_loading_prompt));
                                        executeCommand(Command.ClearAIDsList, mRP350xReaderResponseHandler);
                                    } else {
                                        putKsn();
                                    }
                                    break;

                                case EMVStartTransaction:
                                    step = "EMVStartTransaction";
                                    readCardDataWithReader(data, sb);
                                    break;

                                case EMVFinalApplicationSelection:
                                    step = "EMVFinalApplicationSelection";
                                    readCardDataWithReader(data, sb);
                                    break;

                                case EMVTransactionData:
                                    step = "EMVTransactionData";
                                    Map<Parameter, Object> r = builderParameter.addParameters(data);
                                    sb.append(getResponseMap(r));
                                    Config.showSign = isShowSign();

                                    Log.d("RSB_OFFLINE_BUILD", "1");
                                    // Payment data is sent only when no error text is found in the
                                    // transaction data; otherwise the error is shown and nothing
                                    // is sent.
                                    String outErrorString = errorEmvTransactionData();
                                    if (outErrorString == null) {
                                        addText(context.getString(R.string.data_handling));
                                        executePaymentrequest(mapDataChip);
                                    } else {
                                        dialogError(outErrorString);
                                    }
                                    break;

                                case EMVCompleteTransaction:
                                    step = "EMVCompleteTransaction";
                                    CustomLog.d("emv", ">>>>>> STEP : EMVCompleteTransaction");
                                    if (isAlive) {
                                        getResponseMap(data);
                                        // Contactless transactions finish after parsing and
                                        // stopping, without the CID checks below.
                                        if (getInteractionType() == CardInteractionType.CONTACTLESS) {
                                            parserHandlerContactLess();
                                            noDialogView();
                                            transactionStop();
                                            break;
                                        }

                                        addText(context.getString(R.string.data_handling));

                                        String cid = (String) data.get(Parameter.CryptogramInformationData);
                                        CustomLog.d("emv", ">>>>>> STEP : EMVCompleteTransaction >>> CID = " + cid);

                                        // CID checks apply only when a CID is present and the EMV
                                        // result code is 0; otherwise the transaction continues as
                                        // approved.
                                        if (cid != null && Config.emvResultCode == 0) {
                                            int intCid = Integer.parseInt(cid, 16);
                                            CustomLog.d("emv", ">>>>>> STEP : EMVCompleteTransaction >>> int cid  = " + intCid);
                                            // The top two bits of the hex CID give the cryptogram
                                            // type; both clear means the card declined (AAC), so
                                            // the transaction is reversed. Example: "40" gives 64
                                            // and passes; "00" reverses. The reversal is sent only
                                            // from a Reader screen.
                                            if ((intCid & 0xC0) == 0) {
                                                CustomLog.d("emv", ">>>>>> STEP : EMVCompleteTransaction >>> cid check failure, return this transaction ");
                                                if (context instanceof Reader) {
                                                    if (!((Reader) context).pd.isShowing()) {
                                                        ((Reader) context).pd.setMessage(context.getString(R.string.return_transaction));
                                                        ((Reader) context).pd.show();
                                                    }
                                                    HashMap<String, String> tr = trInfo;
                                                    ((Reader) context).sendReverseRequest(tr, true);
                                                }
                                            } else {
                                                Intent intent = new Intent(context, Mannual.class);

                                                if (appId != null) {
                                                    trInfo.put("AppId", appId);
                                                }

                                                if (appLabel != null) {
                                                    trInfo.put("AppLabel", appLabel);
                                                }

                                                // Payment advice mode 2 is decided by the card: CID
                                                // bit 0x08 clear gives 0 (manual screen), set gives
                                                // 1 (final request sent at once).
                                                if (Config.processes.paymentAdvice == 2) {
                                                    if ((intCid & 0x08) == 0) {
                                                        Config.processes.paymentAdvice = 0;
                                                    } else {
                                                        Config.processes.paymentAdvice = 1;
                                                    }
                                                }

                                                if (Config.processes.paymentAdvice == 0) {
                                                    intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
                                                    // Casts to Reader here, so any other screen would
                                                    // throw a ClassCastException on this path.
                                                    intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", ((Reader) context).summRub);
                                                    intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop", ((Reader) context).summCop);
                                                    context.startActivityForResult(intent, 1);
                                                } else {
                                                    sendPaymentFinalRequest(tlv, trInfo);
                                                }
                                                transactionStop();
                                            }
                                        } else {
                                            Intent intent = new Intent(context, Mannual.class);
                                            if (appId != null) {
                                                trInfo.put("AppId", appId);
                                            }
                                            if (appLabel != null) {
                                                trInfo.put("AppLabel", appLabel);
                                            }
                                            if (Config.processes.paymentAdvice == 0) {
                                                intent.putExtra("com.renmelio.acquiring.activity.Mannual.map", trInfo);
                                                intent.putExtra("com.renmelio.acquiring.activity.Mannual.summRub", ((Reader) context).summRub);
                                                intent.putExtra("com.renmelio.acquiring.activity.Mannual.summCop", ((Reader) context).summCop);
                                                context.startActivityForResult(intent, 1);
                                            } else {
                                                sendPaymentFinalRequest(tlv, trInfo);
                                            }
                                            transactionStop();
                                        }
                                    }
                                    break;

                                case EMVTransactionStop:
                                    step = "EMVTransactionStop";
                                    // An intentional stop continues with the rest of the stack and
                                    // clears the flag; any other stop drops every remaining
                                    // command.
                                    if (skipErrorStop) {
                                        if (!transStack.isEmpty()) {
                                            transStack.pop();
                                        }
                                        if (!transStack.isEmpty()) {
                                            executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                        }
                                        skipErrorStop = false;
                                        break;
                                    }
                                    transStack.clear();
                                    break;

                                case RawCommand:
                                    // After the TPK write that RetrieveKSN sent, the key check
                                    // runs again to record the new state.
                                    if (flagwrite && step.equals("RetrieveKSN")) {
                                        TpkKeyUtil.ReconciliationKeyTpkKcv(localKsn.substring(0, 14), context, "RawCommand");
                                    }

                                    // The serial number is saved once per device only on payment
                                    // and return screens; other screens stop here.
                                    if ((context instanceof Reader || context instanceof Return)) {
                                        if (configuredDevicesSerialNumbers != null && currentDeviceSerialNumber != null && !configuredDevicesSerialNumbers.contains(currentDeviceSerialNumber)) {
                                            configuredDevicesSerialNumbers.add(currentDeviceSerialNumber);
                                            if (context != null) {
                                                saveConfiguredDeviceSerialNumbers(context);
                                            }
                                        }
                                    } else {
                                        break;
                                    }

                                    // A raw KSN reply carries the KSN and track data for the TLV;
                                    // any other raw reply just advances the stack.
                                    if (rawKsn) {
                                        rawKsn = false;

                                        String rawResponse = data.get(Parameter.RawResponse).toString();
                                        addKsnAndTrackInTlv(rawResponse);

                                    } else {
                                        transStack.pop();
                                        if (!transStack.isEmpty()) {
                                            executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                        }
                                    }
                                    break;

                                case ResetDevice:
                                    // The stack is rebuilt first; the two-second sleep blocks the
                                    // thread calling this handler while the reader restarts.
                                    initMinTransactionCommandStack();
                                    SystemClock.sleep(2000);

                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;

                                default:
                                    addText(context.getString(R.string.data_handling));
                                    transStack.pop();
                                    if (!transStack.isEmpty()) {
                                        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
                                    }
                                    break;
                            }
                        }
                    } else { //error happen
                        getResponseMap(data);
                        // Only the first error opens a dialog; the flag is cleared only by the
                        // repeat and cancel buttons below, so other dialogs leave later errors
                        // unshown.
                        if (!errorHandlingInProgress) {
                            errorHandlingInProgress = true;
                            sb.append(cmd.toString() + ":");

                            String outError = context.getString(R.string.error_code);

                            boolean isErrorMessageFix = false;

                            if (errorCode != null) {
                                String errorCodeString = errorCode.toString();

                                if ("NonEMVCardOrCardError".equalsIgnoreCase(errorCodeString)) {
                                    outError = "";
                                    errorCodeString = context.getString(R.string.non_emv_card_or_card_error);
                                } else if ("InvalidCommandResponse".equals(errorCodeString) && (cmd == Command.KeyPadControl) || "PIN_ENTRY_ABORTED".equals(errorCodeString)) {
                                    errorCodeString = context.getString(R.string.emv_pin_cancel);
                                    isErrorMessageFix = true;
                                } else if ("CommandCancelledUponReceiptOfACancelWaitCommand".equals(errorCodeString)) {
                                    isErrorMessageFix = true;
                                    errorCodeString = context.getString(R.string.emv_pin_cancel);
                                } else if ("TimeoutExpired".equals(errorCodeString) && (cmd == Command.KeyPadControl)) {
                                    isErrorMessageFix = true;
                                    errorCodeString = " : " + context.getString(R.string.returned_by_timeout);
                                } else if ("RevertedContactlessTransactionHasFailedButMayBeAttemptedOverAContactInterface".equals(errorCodeString)){
                                    isErrorMessageFix = true;
                                    errorCodeString = " : "+context.getString(R.string.limit_contaless_error);
                                } else if (ErrorCode.BatteryTooLowError == errorCode){
                                    isErrorMessageFix = true;
                                    errorCodeString = " : "+context.getString(R.string.battery_too_low_error);
                                }

                                sb.append("ErrorCode : " + errorCodeString + "\n");

                                outError = outError + errorCodeString + "\n";
                            }

                            // A pin-bypass timeout message replaces any text built from the error
                            // code.
                            if (pinByPassUtil != null && pinByPassUtil.getMessage(context) != null) {
                                isErrorMessageFix = true;
                                outError = context.getString(R.string.timeout_error_transaction);
                            }

                            if (data.get(Parameter.ErrorDetails) != null) {

                                String errorCodeDetals = data.get(Parameter.ErrorDetails).toString();

                                if ("NonEMVCardOrCardError".equalsIgnoreCase(errorCodeDetals)) {
                                    errorCodeDetals = context.getString(R.string.non_emv_card_or_card_error);
                                }

                                sb.append("ErrorDetails : " + errorCodeDetals + "\n");
                                // Error details, when present, replace the whole message,
                                // including the pin-bypass text.
                                outError = errorCodeDetals;
                            }

                            boolean commandPK = false;
                            if (cmd == Command.ClearPublicKeys
                                    || cmd == Command.ClearAIDsList
                                    || cmd == Command.SubmitAIDsList
                                    || cmd == Command.SubmitPublicKey
                                    || cmd == Command.SubmitContactlessAIDsList) {
                                commandPK = true;
                            }

                            // Payment and return screens, and key loading inside a transaction,
                            // show a single button that closes with result 105; other chip errors
                            // get their own read-card dialog instead.
                            if (context instanceof Reader || context instanceof Return || (commandPK && flagTrans)) {
                                String outErrorButton = null;
                                final BasicDialog dialog = new BasicDialog(context);
                                if (isErrorMessageFix) {
                                    dialog.setMessage(outError);
                                } else if (!commandPK) {
                                    if (cmd == Command.RawCommand) {
                                        dialog.setMessage(context.getString(R.string.tpk_access_error) + "\n" + outError);
                                    } else if (errorCode == ErrorCode.MasterOrSessionKeyNotFound) {
                                        showDialogErrorReadCard(context.getString(R.string.pin_key_error));
                                        return;
                                    } else {
                                        showDialogErrorReadCard(context.getString(R.string.chip_access_error));
                                        return;
                                    }
                                } else {
                                    dialog.setMessage(context.getString(R.string.public_key_loading_error));
                                    outErrorButton = context.getString(R.string.ok);
                                }

                                dialog.setButton(new Runnable() {
                                    @Override
                                    public void run() {
                                        context.setResult(105);
                                        context.finish();
                                    }
                                });

                                if (outErrorButton == null) {
                                    outErrorButton = context.getString(R.string.cancel);
                                }

                                dialog.setButtonText(outErrorButton);

                                dialog.show();
                            } else {
                                // On setup screens, key and AID failures offer a retry or skip to
                                // the KSN write; the index is decreased so a retry resends the
                                // same key.
                                if (cmd == Command.SubmitPublicKey) {
                                    currPublicKeyIndex--;
                                    Runnable retryRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // send again
                                            executeCommand(Command.SubmitPublicKey, mRP350xReaderResponseHandler);
                                        }
                                    };

                                    Runnable closeRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            putKsn();
                                        }
                                    };

                                    BasicDialogTwoButton dialogTwoButton = new BasicDialogTwoButton(context);
                                    dialogTwoButton.setMessage(context.getString(R.string.private_key_loading_error));
                                    dialogTwoButton.setButton(retryRunnable);
                                    dialogTwoButton.setCancelButton(closeRunnable);
                                    dialogTwoButton.show();
                                } else if (cmd == Command.ClearPublicKeys || cmd == Command.ClearAIDsList || cmd == Command.SubmitAIDsList) {
                                    Runnable retryRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // send again
                                            executeCommand(cmd, mRP350xReaderResponseHandler);
                                        }
                                    };

                                    Runnable closeRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            putKsn();
                                        }
                                    };

                                    BasicDialogTwoButton dialogTwoButton = new BasicDialogTwoButton(context);
                                    dialogTwoButton.setMessage(context.getString(R.string.private_key_loading_error));
                                    dialogTwoButton.setButton(retryRunnable);
                                    dialogTwoButton.setCancelButton(closeRunnable);
                                    dialogTwoButton.show();
                                } else {

                                    final BasicDialogTwoButton dialog = new BasicDialogTwoButton(context);
                                    dialog.setMessage(outError + context.getString(R.string.repeat));
                                    dialog.setButton(new Runnable() {
                                        @Override
                                        public void run() {
                                            errorHandlingInProgress = false;
                                            if (context instanceof Reader) {
                                                dialog.dismiss();
                                                if (savedDevice != null) {
                                                    // A repeat on a Reader screen restarts the
                                                    // connection in the background; with no saved device
                                                    // nothing happens.
                                                    new WaitAndRun(mRP350xReader, context, mRP350xReaderStatusHandler, savedDevice).execute();
                                                }
                                            }
                                            if (context instanceof Return) {
                                                executeCommand(Command.EMVStartTransaction, mRP350xReaderResponseHandler);
                                            }

                                        }
                                    });
                                    dialog.setCancelButton(new Runnable() {
                                        @Override
                                        public void run() {
                                            errorHandlingInProgress = false;
                                            context.setResult(105);
                                            context.finish();
                                        }
                                    });

                                    dialog.show();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Waits two seconds, then activates the saved device and initializes the manager again
    private class WaitAndRun extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the activation result from onPostExecute; initialization runs only when activation
         * succeeded.
         */
        boolean resultt = false;
        private DeviceManager deviceManager;
        private DeviceStatusHandler deviceStatusHandler;
        private Context context;
        private Device device;


        public WaitAndRun(DeviceManager deviceManager, Context context, DeviceStatusHandler deviceStatusHandler, Device device) {
            this.deviceManager = deviceManager;
            this.deviceStatusHandler = deviceStatusHandler;
            this.context = context;
            this.device = device;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // wait for two seconds
            try {
                // An interrupt cuts the wait short and activation still runs.
                TimeUnit.SECONDS.sleep(2);
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // activate the device and initialize it
            resultt = deviceManager.getConfigurationManager().activateDevice(device);
            if (resultt) {
                deviceManager.initialize(context, deviceStatusHandler);
            }

        }
    }
}
