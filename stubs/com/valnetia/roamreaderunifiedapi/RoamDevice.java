// Stand-in for a Roam card reader (RP350x audio-jack EMV reader, RP750x Bluetooth PIN pad) behind
// the Roam SDK: a plain device, not the vendor's firmware. It connects, tells its version, serial
// and KSN, keeps the AIDs, keys and options written to it, reads the card presented to it
// (standin.Card), asks for the PIN where the card needs one, and completes or declines as the
// host's answer says. Answers come on the main thread, as the SDK posts them. The SDK's own model
// managers (G2x, RP100x, RP170c, RP350x) are built on it through the stand-in LandiReader and
// MagStripeReader.
package com.valnetia.roamreaderunifiedapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.callback.SearchListener;
import com.valnetia.roamreaderunifiedapi.constants.CardType;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.CommunicationType;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.DisplayTextCharset;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.LanguageCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.constants.ResponseType;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.Device;
import com.valnetia.roamreaderunifiedapi.data.FileVersionInfo;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;
import com.valnetia.roamreaderunifiedapi.data.ReaderVersionInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Card;

public class RoamDevice implements DeviceManager, ConfigurationManager, TransactionManager, KeyPadControl, DisplayControl {

    private static final String CDOL1 = "9F02069F03069F1A0295055F2A029A039C019F3704";

    private final DeviceType type;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final SecureRandom random = new SecureRandom();
    private String serialNumber;
    private String firmwareVersion = "1.00";
    private int ksnCounter;

    private DeviceStatusHandler statusHandler;
    private boolean initialized;
    private boolean firmwareUpdateMode;
    private boolean contactless;
    private final Map<Command, List<Parameter>> dols = new EnumMap<>(Command.class);
    private final Set<ApplicationIdentifier> aids = new HashSet<>();
    private final Set<ApplicationIdentifier> contactlessAids = new HashSet<>();
    private final List<PublicKey> publicKeys = new ArrayList<>();
    private String terminalPinKey;
    private final List<String> display = new ArrayList<>();

    // the transaction in progress
    private Card card;
    private final List<String> candidates = new ArrayList<>();
    private String aid;
    private final Map<Parameter, Object> terminal = new EnumMap<>(Parameter.class);
    private String unpredictableNumber;
    private String cryptogram;
    private String cryptogramInformation;
    private String pinBlock;
    private String cvmResult;

    /** For a model's own manager class (the Landi and swipe readers), whose getType() names the model. */
    protected RoamDevice() {
        this(null);
    }

    RoamDevice(DeviceType type) {
        this.type = type != null ? type : getType();
        this.serialNumber = this.type.name().toUpperCase() + "-" + String.format("%06d", random.nextInt(1000000));
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getName() {
        return type == DeviceType.RP750x ? "RP750x-" + serialNumber.substring(serialNumber.length() - 6) : type.name();
    }

    /** The KSN of the reader's DUKPT key: its base from the serial, the counter moved on per read. */
    public String getKsn() {
        return "FFFF" + Card.hex(serialNumber.getBytes(), 5) + "0" + String.format("%05X", ksnCounter);
    }

    public String getTerminalPinKey() {
        return terminalPinKey;
    }

    public Set<ApplicationIdentifier> getContactlessAids() {
        return contactlessAids;
    }

    public List<PublicKey> getPublicKeys() {
        return publicKeys;
    }

    // DeviceManager

    @Override
    public boolean initialize(Context context, DeviceStatusHandler deviceStatusHandler) {
        statusHandler = deviceStatusHandler;
        initialized = true;
        mainThread.post(() -> deviceStatusHandler.onConnected());
        return true;
    }

    @Override
    public boolean release() {
        if (initialized) {
            initialized = false;
            final DeviceStatusHandler handler = statusHandler;
            mainThread.post(() -> handler.onDisconnected());
        }
        return true;
    }

    @Override
    public DeviceType getType() {
        return type;
    }

    @Override
    public boolean isReady() {
        return initialized;
    }

    @Override
    public void searchDevices(Context context, final SearchListener searchListener) {
        final Device device = new Device(type, type == DeviceType.RP750x ? CommunicationType.Bluetooth
                : CommunicationType.AudioJack, getName(), serialNumber);
        mainThread.post(() -> {
            searchListener.onDeviceDiscovered(device);
            searchListener.onDiscoveryComplete();
        });
    }

    @Override
    public ConfigurationManager getConfigurationManager() {
        return this;
    }

    @Override
    public TransactionManager getTransactionManager() {
        return this;
    }

    @Override
    public void enableFirmwareUpdateMode(DeviceResponseHandler handler) {
        firmwareUpdateMode = true;
        answer(handler, Command.EnableFirmwareUpdateMode, null);
    }

    /** Installs the package at path; its first line names the version the reader then reports. */
    @Override
    public void updateFirmware(String path, DeviceResponseHandler handler) {
        if (!firmwareUpdateMode) {
            fail(handler, Command.UpdateFirmware, ErrorCode.CommandNotValidAtThisPointE2E, "not in update mode");
            return;
        }
        // Only the package's first line is read here, and it becomes the reported version; nothing
        // is checked or written to any device, unlike a real firmware update, which loads the
        // package into the reader.
        String version = null;
        File file = new File(path);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            version = reader.readLine();
        } catch (Exception e) {
            version = null;
        }
        if (version == null || version.trim().isEmpty()) {
            fail(handler, Command.UpdateFirmware, ErrorCode.InvalidParameters, "no firmware package at " + path);
            return;
        }
        firmwareVersion = version.trim();
        firmwareUpdateMode = false;
        answer(handler, Command.UpdateFirmware, null);
    }

    // ConfigurationManager

    @Override
    public boolean activateDevice(Device device) {
        return device != null && getName().equals(device.getName());
    }

    @Override
    public void generateBeep(DeviceResponseHandler handler) {
        answer(handler, Command.GenerateBeep, null);
    }

    @Override
    public void getDeviceCapabilities(DeviceResponseHandler handler) {
        // In this stub the answer carries no capability data, only the command and a success code,
        // whereas a real reader reports what it supports.
        answer(handler, Command.ReadCapabilities, null);
    }

    @Override
    public DisplayControl getDisplayControl() {
        return type == DeviceType.RP750x ? this : null;
    }

    @Override
    public KeyPadControl getKeypadControl() {
        return type == DeviceType.RP750x ? this : null;
    }

    @Override
    public void clearAIDSList(DeviceResponseHandler handler) {
        aids.clear();
        contactlessAids.clear();
        answer(handler, Command.ClearAIDsList, null);
    }

    @Override
    public void submitAIDList(Set<ApplicationIdentifier> list, DeviceResponseHandler handler) {
        submitAids(aids, list, Command.SubmitAIDsList, handler);
    }

    @Override
    public void submitContactlessAIDList(Set<ApplicationIdentifier> list, DeviceResponseHandler handler) {
        submitAids(contactlessAids, list, Command.SubmitContactlessAIDsList, handler);
    }

    private void submitAids(Set<ApplicationIdentifier> into, Set<ApplicationIdentifier> list, Command command,
                            DeviceResponseHandler handler) {
        if (list == null || list.isEmpty()) {
            fail(handler, command, ErrorCode.InvalidParameters, "empty AID list");
            return;
        }
        for (ApplicationIdentifier identifier : list) {
            if (identifier.getRID() == null || identifier.getRID().length() != 10) {
                fail(handler, command, ErrorCode.InvalidParameters, "bad RID " + identifier.getRID());
                return;
            }
        }
        into.addAll(list);
        answer(handler, command, null);
    }

    @Override
    public void clearPublicKeys(DeviceResponseHandler handler) {
        publicKeys.clear();
        answer(handler, Command.ClearPublicKeys, null);
    }

    @Override
    public void submitPublicKey(PublicKey key, DeviceResponseHandler handler) {
        String exponent = key.getExponentOfPublicKey();
        if (key.getRID() == null || key.getRID().length() != 10 || key.getCAPublicKeyIndex() == null
                || !("03".equals(exponent) || "010001".equals(exponent))) {
            fail(handler, Command.SubmitPublicKey, ErrorCode.InvalidParameters, "bad key " + key.getRID());
            return;
        }
        publicKeys.add(key);
        answer(handler, Command.SubmitPublicKey, null);
    }

    @Override
    public void setUserInterfaceOptions(Integer cardInsertionTimeoutInSeconds, LanguageCode merchantLanguageCode,
                                        Byte pinpadOptions, Byte defaultBacklightControl, DeviceResponseHandler handler) {
        // All four options are dropped in this stub and success is answered, so timeouts,
        // language, PIN pad and backlight don't change, as they would on a real reader.
        answer(handler, Command.ConfigureUserInterfaceOptions, null);
    }

    @Override
    public void setAmountDOL(List<Parameter> dol, DeviceResponseHandler handler) {
        setDol(Command.ConfigureAmountDOLData, dol, handler);
    }

    @Override
    public void setOnlineDOL(List<Parameter> dol, DeviceResponseHandler handler) {
        setDol(Command.ConfigureOnlineDOLData, dol, handler);
    }

    @Override
    public void setResponseDOL(List<Parameter> dol, DeviceResponseHandler handler) {
        setDol(Command.ConfigureResponseDOLData, dol, handler);
    }

    @Override
    public void setContactlessOnlineDOL(List<Parameter> dol, DeviceResponseHandler handler) {
        setDol(Command.ConfigureContactlessOnlineDOLData, dol, handler);
    }

    @Override
    public void setContactlessResponseDOL(List<Parameter> dol, DeviceResponseHandler handler) {
        setDol(Command.ConfigureContactlessResponseDOLData, dol, handler);
    }

    private void setDol(Command command, List<Parameter> dol, DeviceResponseHandler handler) {
        dols.put(command, new ArrayList<>(dol));
        answer(handler, command, null);
    }

    @Override
    public void setCommandTimeout(Integer seconds) {
    }

    /** FF84 reads the enciphered card data of the transaction; FF87 loads the PIN key (TPK). */
    @Override
    public void sendRawcommand(String hexCommand, DeviceResponseHandler handler) {
        Map<Parameter, Object> data = new EnumMap<>(Parameter.class);
        if (hexCommand != null && hexCommand.startsWith("FF84")) {
            if (card == null) {
                fail(handler, Command.RawCommand, ErrorCode.CommandNotValidAtThisPointE2E, "no card read");
                return;
            }
            String enciphered = Card.encipher(card.track2(), getKsn());
            data.put(Parameter.RawResponse, "0200" + Card.asciiHex(getKsn()) + "DF8223"
                    + String.format("%02X", enciphered.length() / 2) + enciphered);
        } else if (hexCommand != null && hexCommand.startsWith("FF8701")) {
            terminalPinKey = hexCommand.substring(44);
            data.put(Parameter.RawResponse, "9000");
        } else {
            data.put(Parameter.RawResponse, "9000");
        }
        answer(handler, Command.RawCommand, data);
    }

    @Override
    public void retrieveKSN(DeviceResponseHandler handler) {
        Map<Parameter, Object> data = new EnumMap<>(Parameter.class);
        data.put(Parameter.KSN, getKsn());
        answer(handler, Command.RetrieveKSN, data);
    }

    @Override
    public void readVersion(DeviceResponseHandler handler) {
        Map<Parameter, Object> data = new EnumMap<>(Parameter.class);
        data.put(Parameter.ReaderVersionInfo, new ReaderVersionInfo(type.name(), new FileVersionInfo("BOOT", "1.00"),
                new FileVersionInfo("CTRL", firmwareVersion), "EMV L2 4.3", serialNumber));
        answer(handler, Command.ReadVersion, data);
    }

    @Override
    public void enableContactless(DeviceResponseHandler handler) {
        if (type != DeviceType.RP750x) {
            fail(handler, Command.EnableContactless, ErrorCode.NOT_SUPPORTED_BY_READER, null);
            return;
        }
        contactless = true;
        answer(handler, Command.EnableContactless, null);
    }

    @Override
    public void disableContactless(DeviceResponseHandler handler) {
        contactless = false;
        answer(handler, Command.DisableContactless, null);
    }

    @Override
    public void setEnergySaverModeTime(int seconds, DeviceResponseHandler handler) {
        // The time is ignored here and the stub never sleeps; only a success answer is posted. The
        // same holds for the shut-down time below.
        answer(handler, Command.EnergySaverModeTime, null);
    }

    @Override
    public void setShutDownModeTime(int seconds, DeviceResponseHandler handler) {
        answer(handler, Command.ShutDownModeTime, null);
    }

    @Override
    public void configureContactlessTransactionOptions(boolean cancelContactlessTransactionOnError,
                                                       boolean transactionTypePurchaseSupported,
                                                       boolean transactionTypeRefundSupported,
                                                       boolean transactionTypeCashSupported,
                                                       boolean vmt11Supported, boolean vmt14Supported,
                                                       boolean cardDecline, boolean allowContactTransactionFallback,
                                                       boolean allowContactOnlyTransactions, int transactionTimeout,
                                                       DeviceResponseHandler handler) {
        // Every option and the timeout are ignored in this stub, so later contactless reads behave
        // the same whatever is configured here, unlike a real reader, which applies them to its
        // contactless transactions.
        answer(handler, Command.ConfigureContactlessTransaction, null);
    }

    @Override
    public void configureContactlessTransactionOptions(boolean cancelContactlessTransactionOnError,
                                                       boolean transactionTypePurchaseSupported,
                                                       boolean transactionTypeRefundSupported,
                                                       boolean transactionTypeCashSupported,
                                                       boolean vmt11Supported, boolean vmt14Supported,
                                                       boolean cardDecline, boolean allowContactTransactionFallback,
                                                       boolean allowContactOnlyTransactions, boolean x10, boolean x11,
                                                       int transactionTimeout, DeviceResponseHandler handler) {
        answer(handler, Command.ConfigureContactlessTransaction, null);
    }

    // DisplayControl

    @Override
    public void clearDisplay(DeviceResponseHandler handler) {
        display.clear();
        answer(handler, Command.DisplayControl, null);
    }

    @Override
    public void writeText(int row, int column, DisplayTextCharset charset, String text, DeviceResponseHandler handler) {
        // Row, column and charset are ignored in this stub: the text is only appended to an
        // in-memory list and nothing is positioned, whereas a real PIN pad draws the text at the
        // given row and column.
        display.add(text);
        answer(handler, Command.DisplayText, null);
    }

    // KeyPadControl: the cardholder types the card's PIN, or cancels when the card has none

    @Override
    public void promptPinMasterSessionKeyWithEncryptedPAN(LanguageCode languageCode, String keyIndex, String keyLocator,
                                                          String last4Pan, boolean allowBypass, int timeout,
                                                          DeviceResponseHandler handler) {
        // A real PIN pad waits at its keypad for the cardholder, up to the timeout. This stub
        // answers at once from the presented card's own PIN. Language, key index, key locator,
        // bypass and timeout are all ignored, and a card without a PIN always ends in
        // PIN_ENTRY_ABORTED, even when bypass is allowed.
        if (card == null || last4Pan == null || !card.pan.endsWith(last4Pan)) {
            fail(handler, Command.KeyPadControl, ErrorCode.InvalidParameters, "PAN does not match the card read");
            return;
        }
        progress(handler, ProgressMessage.FirstPinEntryPrompt);
        if (card.pin == null) {
            fail(handler, Command.KeyPadControl, ErrorCode.PIN_ENTRY_ABORTED, null);
            return;
        }
        pinBlock = card.pinBlock(card.pin, getKsn());
        Map<Parameter, Object> data = new EnumMap<>(Parameter.class);
        data.put(Parameter.EncryptedIsoPinBlock, pinBlock);
        data.put(Parameter.KSN, getKsn());
        answer(handler, Command.KeyPadControl, data);
    }

    // TransactionManager

    @Override
    public void sendCommand(Map<Parameter, Object> input, DeviceResponseHandler handler) {
        Command command = (Command) input.get(Parameter.Command);
        switch (command) {
            case EMVStartTransaction:
                startTransaction(input, handler);
                break;
            case EMVFinalApplicationSelection:
                String chosen = (String) input.get(Parameter.ApplicationIdentifier);
                if (card == null || !candidates.contains(chosen)) {
                    fail(handler, command, ErrorCode.InvalidParameters, "application " + chosen + " not on the card");
                } else {
                    aid = chosen;
                    answer(handler, command, cardData());
                }
                break;
            case EMVTransactionData:
                transactionData(input, handler);
                break;
            case EMVCompleteTransaction:
                completeTransaction(input, handler);
                break;
            case EMVTransactionStop:
                card = null;
                aid = null;
                cryptogram = null;
                answer(handler, command, null);
                break;
            default:
                fail(handler, command, ErrorCode.InvalidParameters, null);
                break;
        }
    }

    @Override
    public void waitForMagneticCardSwipe(DeviceResponseHandler handler) {
        // The swipe is resolved at once from whichever card is presented, with no wait. A missing
        // or non-stripe card gives TimeoutExpired straight away, where a real reader would only
        // time out after waiting for a swipe.
        card = Card.presented();
        if (card == null || card.entry != Card.Entry.STRIPE) {
            fail(handler, Command.WaitForMagneticCardSwipe, ErrorCode.TimeoutExpired, "no card swiped");
            return;
        }
        answer(handler, Command.WaitForMagneticCardSwipe, swipeData());
    }

    @Override
    public void stopWaitingForMagneticCardSwipe() {
    }

    private void startTransaction(Map<Parameter, Object> input, DeviceResponseHandler handler) {
        terminal.clear();
        terminal.putAll(input);
        candidates.clear();
        aid = null;
        cryptogram = null;
        cryptogramInformation = null;
        pinBlock = null;
        cvmResult = null;
        ksnCounter++;
        progress(handler, ProgressMessage.PleaseInsertCard);
        card = Card.presented();
        if (card == null || (card.entry == Card.Entry.CONTACTLESS && !contactless)) {
            card = null;
            fail(handler, Command.EMVStartTransaction, ErrorCode.TimeoutExpired, "no card");
            return;
        }
        if (card.entry == Card.Entry.STRIPE) {
            answer(handler, Command.EMVStartTransaction, swipeData());
            return;
        }
        progress(handler, ProgressMessage.CardInserted);
        Set<ApplicationIdentifier> terminalAids = card.entry == Card.Entry.CHIP ? aids : contactlessAids;
        for (String cardAid : card.applications.keySet()) {
            for (ApplicationIdentifier terminalAid : terminalAids) {
                if (cardAid.startsWith(terminalAid.getAID()) && !candidates.contains(cardAid)) {
                    candidates.add(cardAid);
                }
            }
        }
        if (candidates.isEmpty()) {
            fail(handler, Command.EMVStartTransaction, ErrorCode.NonEMVCardOrCardError, "no application supported");
            return;
        }
        if (candidates.size() > 1) {
            List<ApplicationIdentifier> list = new ArrayList<>();
            for (String candidate : candidates) {
                list.add(ApplicationIdentifier.onCard(candidate, card.applications.get(candidate)));
            }
            Map<Parameter, Object> data = new EnumMap<>(Parameter.class);
            data.put(Parameter.ResponseType, ResponseType.LIST_OF_AIDS);
            data.put(Parameter.ListOfApplicationIdentifiers, list);
            answer(handler, Command.EMVStartTransaction, data);
            return;
        }
        aid = candidates.get(0);
        answer(handler, Command.EMVStartTransaction, cardData());
    }

    /** Data of the selected application; a contactless card goes through its whole read at once. */
    private Map<Parameter, Object> cardData() {
        Map<Parameter, Object> data;
        if (card.entry == Card.Entry.CONTACTLESS) {
            unpredictableNumber = Card.hex(random.generateSeed(4), 4);
            cryptogram = card.generateAc(terminalData());
            cryptogramInformation = "80";
            data = values(Command.ConfigureAmountDOLData);
            data.putAll(values(Command.ConfigureContactlessOnlineDOLData));
            data.put(Parameter.CardType, CardType.ContactlessEMV);
        } else {
            data = values(Command.ConfigureAmountDOLData);
            data.put(Parameter.CardType, CardType.ContactEMV);
        }
        return data;
    }

    private Map<Parameter, Object> swipeData() {
        Map<Parameter, Object> data = new EnumMap<>(Parameter.class);
        data.put(Parameter.CardType, CardType.MagneticStripe);
        data.put(Parameter.PAN, card.pan);
        data.put(Parameter.Last4PANDigits, card.pan.substring(card.pan.length() - 4));
        data.put(Parameter.CardExpDate, card.expiry);
        data.put(Parameter.CardHolderName, card.holder);
        data.put(Parameter.EncryptedTrack, Card.encipher(card.track2(), getKsn()));
        data.put(Parameter.KSN, getKsn());
        return data;
    }

    /** First GENERATE AC of a chip card, after the cardholder's PIN where the card asks for one. */
    private void transactionData(Map<Parameter, Object> input, DeviceResponseHandler handler) {
        if (card == null || aid == null || card.entry != Card.Entry.CHIP) {
            fail(handler, Command.EMVTransactionData, ErrorCode.CommandNotValidAtThisPointE2E, null);
            return;
        }
        terminal.putAll(input);
        // Here a PIN is only requested on the RP750x and comes straight from the card data, with
        // no keypad entry. On other models a PIN card falls through to the no-PIN result code.
        if (card.pin != null && type == DeviceType.RP750x) {
            progress(handler, ProgressMessage.FirstPinEntryPrompt);
            pinBlock = card.pinBlock(card.pin, getKsn());
            cvmResult = "420300";
        } else {
            cvmResult = "1E0300";
        }
        unpredictableNumber = Card.hex(random.generateSeed(4), 4);
        cryptogram = card.generateAc(terminalData());
        cryptogramInformation = "80";
        Map<Parameter, Object> data = values(Command.ConfigureOnlineDOLData);
        if (pinBlock != null) {
            data.put(Parameter.KSN, getKsn());
        }
        answer(handler, Command.EMVTransactionData, data);
    }

    /** Second GENERATE AC with the host's answer: TC when the host approved, AAC otherwise. */
    private void completeTransaction(Map<Parameter, Object> input, DeviceResponseHandler handler) {
        if (card == null || cryptogram == null) {
            fail(handler, Command.EMVCompleteTransaction, ErrorCode.CommandNotValidAtThisPointE2E, null);
            return;
        }
        String responseCode = (String) input.get(Parameter.AuthorizationResponseCode);
        boolean online = "01".equals(input.get(Parameter.ResultofOnlineProcess));
        cryptogramInformation = online ? Card.cryptogramInformation(responseCode) : "00";
        cryptogram = card.generateAc(terminalData() + responseCode);
        terminal.put(Parameter.AuthorizationResponseCode, responseCode);
        Map<Parameter, Object> data = values(Command.ConfigureResponseDOLData);
        data.put(Parameter.CryptogramInformationData, cryptogramInformation);
        answer(handler, Command.EMVCompleteTransaction, data);
    }

    private String terminalData() {
        return terminal.get(Parameter.AmountAuthorizedNumeric) + "|" + terminal.get(Parameter.TransactionCurrencyCode)
                + "|" + terminal.get(Parameter.TransactionDate) + "|" + unpredictableNumber;
    }

    private Map<Parameter, Object> values(Command dolCommand) {
        Map<Parameter, Object> data = new EnumMap<>(Parameter.class);
        List<Parameter> dol = dols.get(dolCommand);
        if (dol != null) {
            for (Parameter parameter : dol) {
                Object value = parameter == null ? null : value(parameter);
                if (value != null) {
                    data.put(parameter, value);
                }
            }
        }
        return data;
    }

    private Object value(Parameter parameter) {
        switch (parameter) {
            case PAN:
                return card.panTag();
            case ApplicationExpirationDate:
                return card.expiry + "31";
            case CardHolderName:
                return card.holder;
            case Track2EquivalentData:
                return card.track2();
            case PANSequenceNumber:
                return "01";
            case ApplicationIdentifier:
            case DedicatedFileName:
            case TerminalApplicationIdentifier:
                return aid;
            case ApplicationLabel:
                return card.applications.get(aid);
            case ApplicationInterchangeProfile:
                return "5800";
            case ApplicationVersionNumber:
                return "0002";
            case ApplicationTransactionCounter:
                return card.atcHex();
            case ApplicationCryptogram:
                return cryptogram;
            case CryptogramInformationData:
                return cryptogramInformation;
            case IssuerApplicationData:
                return "06010A03A00000";
            case CardRiskManagementDataObjectList1:
                return CDOL1;
            case UnpredictableNumber:
                return unpredictableNumber;
            case TerminalVerificationResults:
                return "0000000000";
            case TransactionStatusInformation:
                return cryptogram == null ? null : "E800";
            case CardholderVerificationMethodResult:
                return cvmResult;
            case OnlinePINBlock:
            case TransactionPersonalIdentificationNumberData:
                return pinBlock;
            case CVMOUTresult:
                return pinBlock == null ? null : "0900";
            case InterfaceDeviceSerialNumber:
                return serialNumber.substring(serialNumber.length() - 8);
            default:
                return terminal.get(parameter);
        }
    }

    private void answer(DeviceResponseHandler handler, Command command, Map<Parameter, Object> data) {
        final Map<Parameter, Object> response = new EnumMap<>(Parameter.class);
        if (data != null) {
            response.putAll(data);
        }
        response.put(Parameter.Command, command);
        response.put(Parameter.ResponseCode, ResponseCode.Success);
        mainThread.post(() -> handler.onResponse(response));
    }

    private void fail(DeviceResponseHandler handler, Command command, ErrorCode errorCode, String details) {
        final Map<Parameter, Object> response = new EnumMap<>(Parameter.class);
        response.put(Parameter.Command, command);
        response.put(Parameter.ResponseCode, ResponseCode.Error);
        response.put(Parameter.ErrorCode, errorCode);
        if (details != null) {
            response.put(Parameter.ErrorDetails, details);
        }
        mainThread.post(() -> handler.onResponse(response));
    }

    private void progress(DeviceResponseHandler handler, ProgressMessage message) {
        mainThread.post(() -> handler.onProgress(message, null));
    }
}
