package com.renmelio.interfaces;

import android.app.Activity;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.Reader;
import com.renmelio.acquiring.activity.Return;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.enums.TypeTransaction;
import com.renmelio.acquiring.date.ManagerDate;
import com.renmelio.acquiring.network.response.objects.ContactlessLimit;
import com.renmelio.interfaces.roam.BuilderParameter;
import com.renmelio.log.terminal.CustomLog;
import com.renmelio.parse.ksn.ParseKsnRoam750;
import com.renmelio.util.LimitsUtil;
import com.renmelio.util.Util;
import com.valnetia.roamreaderunifiedapi.DeviceManager;
import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.data.ApplicationIdentifier;
import com.valnetia.roamreaderunifiedapi.data.PublicKey;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class ControllerEmvRoam750 extends ControllerPrototype {

    private BuilderParameter builderParameter;

    List<Parameter> onlineDOLList;
    private List<PublicKey> publicKeyList;
    List<Parameter> responseDOLList;

    public DeviceManager mRP350xReader = null;
    public DeviceResponseHandler mRP350xReaderResponseHandler = null;

    private String tlv = null;
    private HashMap<String, String> trInfo = new HashMap<>();
    private Activity context;
    private Stack<Command> transStack = new Stack<>();
    private boolean isAlive = true;
    private String pinBlock = null;
    private boolean isVisaCard = true;
    private int currPublicKeyIndex = 0;
    private boolean flagTrans = false;
    private boolean flagContactAidSet = false;

    private boolean flagContactLessAidSet = false;

    private int numStackPkAid = 0;


    private boolean skipErrorStop = false;

    private String amountPinForMagnetic = "";

    private Long floorLimit = null;
    private TypeTransaction typeTransaction;

    /**
     * Each tag is added only if absent, so repeated calls leave no duplicates in either DOL list.
     * deleteDolListTrackDataContactless then removes every added tag.
     */
    private void appendDolListTrackDataContactless() {
        if (!onlineDOLList.contains(Parameter.Track1Data)) {
            onlineDOLList.add(Parameter.Track1Data);
        }
        if (!onlineDOLList.contains(Parameter.Track2DataMasterCard)) {
            onlineDOLList.add(Parameter.Track2DataMasterCard);
        }
        if (!onlineDOLList.contains(Parameter.PayPassThirdPartyData)) {
            onlineDOLList.add(Parameter.PayPassThirdPartyData);
        }
        if (!responseDOLList.contains(Parameter.Track1Data)) {
            responseDOLList.add(Parameter.Track1Data);
        }
        if (!responseDOLList.contains(Parameter.Track2DataMasterCard)) {
            responseDOLList.add(Parameter.Track2DataMasterCard);
        }
        if (!responseDOLList.contains(Parameter.PayPassThirdPartyData)) {
            responseDOLList.add(Parameter.PayPassThirdPartyData);
        }
    }

    private void deleteDolListTrackDataContactless() {
        onlineDOLList.remove(Parameter.Track1Data);
        onlineDOLList.remove(Parameter.Track2DataMasterCard);
        onlineDOLList.remove(Parameter.PayPassThirdPartyData);
        responseDOLList.remove(Parameter.Track1Data);
        responseDOLList.remove(Parameter.Track2DataMasterCard);
        responseDOLList.remove(Parameter.PayPassThirdPartyData);
    }


    /**
     * Debug dump of a tag set, with each tag shown as hex.
     */
    private void interateSet(String operation, Set<Parameter> interateSet) {
        CustomLog.d("tag", "----------------------");
        CustomLog.d("tag", "Operation = " + operation);
        Iterator<Parameter> iter = interateSet.iterator();
        while (iter.hasNext()) {
            Parameter next = iter.next();
            CustomLog.d("tag", "Parameter." + next.name() + " = " + Long.toHexString(next.getTag()));

        }
        CustomLog.d("tag", "----------------------");

    }


    /**
     * Builds the EMVStartTransaction input. It also has side effects: it replaces
     * builderParameter, sets amountPinForMagnetic and floorLimit, and can switch the global
     * Config.ContactLess off.
     */
    private Map<Parameter, Object> getStartTransactionInputMap() {
        builderParameter = new BuilderParameter();
        ManagerDate managerDate = new ManagerDate();
        EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVStartTransaction);
        input.put(Parameter.TransactionCurrencyCode, Config.currency.getCode());
        // Reader.type selects the transaction type code: 0 sends "00", 2 sends "20" and 1 sends
        // "02". Any other value leaves TransactionType unset.
        if (Reader.type == 0) {
            input.put(Parameter.TransactionType, "00");
        } else if (Reader.type == 2) {
            input.put(Parameter.TransactionType, "20");
        } else if (Reader.type == 1) {
            input.put(Parameter.TransactionType, "02");
        }
        String amount;
        if (context instanceof Reader) {
            if (Reader.type == 0) {
                // The numeric amount joins the two fields as text without a separator. For
                // example, summRub "150" and summCop "00" give "15000".
                amount = ((Reader) context).summRub + ((Reader) context).summCop;

                // The PIN display amount keeps a dot, so the same input becomes "150.00". The
                // kopeck part is added only when it is non-empty and not a single space.
                amountPinForMagnetic = ((Reader) context).summRub;


                String firstAmount = ((Reader) context).summCop;
                if (firstAmount != null && !firstAmount.equals("") && !firstAmount.equals(" ")) {
                    amountPinForMagnetic = amountPinForMagnetic + "." + firstAmount;
                }

                // Filter max value
                if  (Long.valueOf(amount) > 2147483647l) {
                    Config.ContactLess = false;
                }

                StringBuilder sb = new StringBuilder(amount);
                amount = sb.toString();
                // Left-pads the numeric amount to 12 digits. For example, "15000" becomes
                // "000000015000".
                if (sb.length() < 12) {
                    int diff = 12 - sb.length();
                    for (int i = 0; i < diff; i++) {
                        amount = "0" + amount;
                    }
                }
                if (Config.ContactLess) {
                    String amount_st = "";
                    try {
                        // The binary amount is the hex form of the padded decimal value. For
                        // example, 15000 gives "3a98", which addZero then brings to 8 characters.
                        // On a parse failure the empty string is padded instead.
                        amount_st = Util.from10to16(Integer.valueOf(amount));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    amount_st = Util.addZero(amount_st, 8);
                    input.put(Parameter.AmountAuthorizedBinary, amount_st);
                }
                input.put(Parameter.AmountAuthorizedNumeric, amount);
            } else if (context instanceof Reader && Reader.type == 2) {
                input.put(Parameter.AmountAuthorizedNumeric, "000000000001");  /*  Сумма транзакции  */
            } else if (context instanceof Reader && Reader.type == 1) {
                input.put(Parameter.AmountAuthorizedNumeric, "000000000000");
            }
        } else if (context instanceof Return) {
            try {
                String cachback = ((Return) context).cashbackAmount;
                amount = cachback;

                amountPinForMagnetic = amount;

                // Strips the dot or comma so that a refund of "150.00" becomes "15000" before
                // padding. amountPinForMagnetic keeps the original text.
                cachback = cachback.replace(".", "");
                cachback = cachback.replace(",", "");
                StringBuilder sb = new StringBuilder(cachback);

                // An empty refund amount puts no authorized amount in the map at all. Any
                // exception in this block is swallowed, and the map is built without an amount.
                if (sb.length() > 0) {
                    amount = sb.toString();
                    if (sb.length() < 12) {
                        int diff = 12 - sb.length();
                        for (int i = 0; i < diff; i++) {
                            amount = "0" + amount;
                        }
                    }

                    if (Config.ContactLess) {
                        String amount_st = "";
                        try {
                            amount_st = Util.from10to16(Integer.valueOf(cachback));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        amount_st = Util.addZero(amount_st, 8);
                        input.put(Parameter.AmountAuthorizedBinary, amount_st);
                    }

                    input.put(Parameter.AmountAuthorizedNumeric, amount);
                }


            } catch (Exception e) {
            }
        }


        input.put(Parameter.AmountOtherNumeric, "000000000000"); /* Другая сумма*/

        input.put(Parameter.TerminalCountryCode, AcquiringApplication.getStringValue("countryCode")); /* Код страны*/

        input.put(Parameter.TransactionDate, managerDate.getDateServer());  /* Дата транзакции*/

        input.put(Parameter.TransactionTime, managerDate.getFinalTime());  /* Время транзакции*/

        if (context instanceof Return) {
            // The capabilities come from the configured reader whose name equals
            // Config.readerNumber, and the refund-specific value is used here. A blank or missing
            // value falls back to the default. If no reader name matches, nothing is put.
            if ((Config.readers != null) && (Config.readerNumber != null)) {
                for (int i = 0; i < Config.readers.size(); i++) {
                    if (Config.readers.get(i).getReaderName().equals(Config.readerNumber)) {
                        if (Config.readers.get(i).getTerminalCapabilitiesForRefund() != null && !Config.readers.get(i).getTerminalCapabilitiesForRefund().equals("")) {
                            input.put(Parameter.TerminalCapabilities, Config.readers.get(i).getTerminalCapabilitiesForRefund());
                        } else {
                            input.put(Parameter.TerminalCapabilities, "E0F0C8");
                        }
                        break;
                    }
                }
            } else {
                input.put(Parameter.TerminalCapabilities, "E0F0C8");
            }
        } else {

            if ((Config.readers != null) && (Config.readerNumber != null)) {
                for (int i = 0; i < Config.readers.size(); i++) {
                    if (Config.readers.get(i).getReaderName().equals(Config.readerNumber)) {
                        if (Config.readers.get(i).getTerminalCapabilities() != null && !Config.readers.get(i).getTerminalCapabilities().equals("")) {
                            input.put(Parameter.TerminalCapabilities, Config.readers.get(i).getTerminalCapabilities());
                        } else {
                            input.put(Parameter.TerminalCapabilities, "E0F0C8");
                        }
                        break;
                    }
                }
            } else {
                input.put(Parameter.TerminalCapabilities, "E0F8C8");
            }

        }
        if (Config.ContactLess) {
            input.put(Parameter.AmountOtherBinary, "00000001");

            String valuta_st = Util.addZero(Integer.toString(Config.currency.getExponent().intValue()), 2);
            input.put(Parameter.TransactionCurrencyExponent, valuta_st);
            input.put(Parameter.AdditionalTerminalCapabilities, "6000F0B001");
            input.put(Parameter.OnlinePINBlockKeyLocator, "00010101");
            input.put(Parameter.OnlinePINBlockFormat, "00");
        } else {
            input.put(Parameter.AdditionalTerminalCapabilities, "6000A0A001");
        }


        input.put(Parameter.TerminalType, "22");

        input.put(Parameter.DefaultValueForDDOL, "9F3704");

        input.put(Parameter.AuthorizationResponseCodeList, "59315A3159325A3259335A333030303530313034");

        input.put(Parameter.POSEntryMode, "00");

        input.put(Parameter.MerchantCategoryCode, "0000");

        input.put(Parameter.TerminalIdentification, "0000000000000000");

        input.put(Parameter.TransactionSequenceCounter, "00110321");

        LimitsUtil l = new LimitsUtil();
        l.managerLoadingLimits(context, Config.readers);
        com.renmelio.acquiring.network.response.objects.Reader readerSelect = Util.getReaderFromConfig(Config.readerNumber);
        if (readerSelect != null && readerSelect.getCountryCode() != null) {
            // The reader's country code is prefixed with "0", so a three-digit code becomes four
            // characters. This overrides the value taken from application settings above.
            input.put(Parameter.TerminalCountryCode, "0" + readerSelect.getCountryCode());
        }
        ContactlessLimit contactlessLimit = l.getLimit(context, readerSelect, Config.currency.getCode());

        // This default limit is used for every type except PAYMENT. With contactless off the limit
        // is forced to all zeros, so that check comes last and wins.
        String parameterContactlessLimit = "77359400";
        if (typeTransaction == TypeTransaction.PAYMENT) {
            parameterContactlessLimit = contactlessLimit.getContactlessTransactionLimit();
        }

        if (!Config.ContactLess) {
            parameterContactlessLimit = "00000000";
        }

        input.put(Parameter.OverallContactlessTransactionLimit, parameterContactlessLimit);


        input.put(Parameter.TerminalFloorLimit, contactlessLimit.getContactlessFloorLimit());

        if (contactlessLimit != null && contactlessLimit.getContactlessFloorLimit() != null) {
            // The floor limit is hex text, so "00002710" is stored as 10000. floorLimit keeps its
            // previous value when no limit is present.
            floorLimit = Long.parseLong(contactlessLimit.getContactlessFloorLimit(), 16);
        }

        // Only refunds set GenerateACControl.
        if (typeTransaction == TypeTransaction.RETURN) {
            input.put(Parameter.GenerateACControl, "02");
        }

        // Added last, so any entries it puts replace those set above.
        builderParameter.addAdditionalDataInformationRoam(input);

        return input;
    }

    /**
     * Builds the EMVTransactionData input. TACs default per card family, and non-null values from
     * trInfo replace each TAC individually.
     */
    private Map<Parameter, Object> getTransactionDataInputMap() {
        EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVTransactionData);

        input.put(Parameter.TerminalFloorLimit, "00000000");
        input.put(Parameter.ThresholdValue, "00000000");
        input.put(Parameter.TargetPercentage, "00");
        input.put(Parameter.Maximumtargetpercentage, "00");

        if (isVisaCard) {
            input.put(Parameter.TerminalActionCodeDefault, "DC4000A800");
            input.put(Parameter.TerminalActionCodeDenial, "0010000000");
            input.put(Parameter.TerminalActionCodeOnline, "DC4004F800");

        } else {
            input.put(Parameter.TerminalActionCodeDefault, "FC50BCA000");
            input.put(Parameter.TerminalActionCodeDenial, "0000000000");
            input.put(Parameter.TerminalActionCodeOnline, "FC50BCF800");
        }

        if (trInfo.get("TACDefault") != null) {
            input.put(Parameter.TerminalActionCodeDefault, trInfo.get("TACDefault"));

        }

        if (trInfo.get("TACDenial") != null) {
            input.put(Parameter.TerminalActionCodeDenial, trInfo.get("TACDenial"));

        }

        if (trInfo.get("TACOnline") != null) {
            input.put(Parameter.TerminalActionCodeOnline, trInfo.get("TACOnline"));

        }

        input.put(Parameter.OnlinePINBlockFormat, "00");
        input.put(Parameter.OnlinePINBlockKeyLocator, "00010101");


        com.renmelio.acquiring.network.response.objects.Reader readerSelect = Util.getReaderFromConfig(Config.readerNumber);
        LimitsUtil l = new LimitsUtil();
        ContactlessLimit contactlessLimitEmv = l.getLimit(context, readerSelect, Config.currency.getCode());
        // Replaces the all-zero floor limit put at the top with the configured contactless floor
        // limit.
        input.put(Parameter.TerminalFloorLimit, contactlessLimitEmv.getContactlessFloorLimit());


        return input;
    }

    /**
     * Returns false only when the configured floor limit, read as hex, is greater than the amount.
     * If the amount is unparseable or the limit cannot be read, the exception is swallowed and the
     * method returns true.
     */
    private boolean isAccessFloorLimit(String amount) {
        boolean isAccess = true;
        LimitsUtil l = new LimitsUtil();
        l.managerLoadingLimits(context, Config.readers);

        com.renmelio.acquiring.network.response.objects.Reader readerSelect = Util.getReaderFromConfig(Config.readerNumber);
        try {
            ContactlessLimit contactlessLimitEmv = l.getLimit(context, readerSelect, Config.currency.getCode());
            if (contactlessLimitEmv != null && ParseKsnRoam750.convertHexToLong(contactlessLimitEmv.getContactlessFloorLimit()) > Long.parseLong(amount)) {
                return false;
            }
            isAccess = true;
        } catch (Exception e) {

        }

        return isAccess;
    }


    private Map<Parameter, Object> getCompleteTransactionInputMap() {
        EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVCompleteTransaction);
        input.put(Parameter.ResultofOnlineProcess, "01");
        input.put(Parameter.AuthorizationCode, "010203040506");
        input.put(Parameter.AuthorizationResponseCode, "3030");
        return input;
    }

    private Map<Parameter, Object> getTransactionStopInputMap() {
        EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVTransactionStop);
        return input;
    }

    private Map<Parameter, Object> getFinalApplicationSelectionInputMap(ApplicationIdentifier applicationIdentifier) {
        EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVFinalApplicationSelection);
        if (applicationIdentifier != null) {
            input.put(Parameter.ApplicationIdentifier, applicationIdentifier.getAID());
        } else {
            // With no selected application a fixed AID is sent.
            // sendFinalApplicationSelectionCommand below omits the AID entirely in that case.
            input.put(Parameter.ApplicationIdentifier, "A0000000031010");
        }
        return input;
    }

    private void sendFinalApplicationSelectionCommand(ApplicationIdentifier applicationIdentifier, DeviceResponseHandler mDeviceHandler) {
        EnumMap<Parameter, Object> input = new EnumMap<Parameter, Object>(Parameter.class);
        input.put(Parameter.Command, Command.EMVFinalApplicationSelection);
        if (applicationIdentifier != null)
            input.put(Parameter.ApplicationIdentifier, applicationIdentifier.getAID());
        mRP350xReader.getTransactionManager().sendCommand(input, mDeviceHandler);
    }


    public void addContactLessCommand() {
        transStack.push(Command.EnableContactless);
    }


    /**
     * Because the stack is LIFO, the execution order is ReadVersion, ClearAIDsList, RetrieveKSN,
     * ReadCapabilities, start, data, complete, stop.
     */
    private void initMiddleTransactionCommandStack() {
        transStack.clear();
        currPublicKeyIndex = 0;
        transStack.push(Command.EMVTransactionStop);
        transStack.push(Command.EMVCompleteTransaction);
        transStack.push(Command.EMVTransactionData);
        transStack.push(Command.EMVStartTransaction);
        transStack.push(Command.ReadCapabilities);
        transStack.push(Command.RetrieveKSN);
        transStack.push(Command.ClearAIDsList);
        transStack.push(Command.ReadVersion);
    }


    /**
     * Execution begins with EMVTransactionStop, then EnergySaverModeTime and ShutDownModeTime,
     * before the normal sequence. skipErrorStop is set together with that leading stop.
     */
    private void initPKTransactionCommandStack() {
        transStack.clear();
        transStack.push(Command.EMVTransactionStop);
        transStack.push(Command.EMVCompleteTransaction);
        transStack.push(Command.EMVTransactionData);
        transStack.push(Command.EMVStartTransaction);
        transStack.push(Command.ReadCapabilities);
        transStack.push(Command.RetrieveKSN);
        transStack.push(Command.ReadVersion);
        transStack.push(Command.ShutDownModeTime);
        transStack.push(Command.EnergySaverModeTime);
        skipErrorStop = true;
        transStack.push(Command.EMVTransactionStop);
    }

    private void initMinTransactionCommandStack() {
        transStack.clear();
        transStack.push(Command.EMVTransactionStop);
        transStack.push(Command.EMVCompleteTransaction);
        transStack.push(Command.EMVTransactionData);
        transStack.push(Command.EMVStartTransaction);
        transStack.push(Command.ReadCapabilities);
        transStack.push(Command.ReadVersion);
    }

    /**
     * EnableFirmwareUpdateMode runs before UpdateFirmware.
     */
    private void initFirmWareCommandStack() {
        transStack.clear();
        transStack.push(Command.UpdateFirmware);
        transStack.push(Command.EnableFirmwareUpdateMode);
    }


    /**
     * Pushed in this order so that execution clears the AIDs first, then submits the contact list,
     * then the contactless list. numStackPkAid counts each command pushed.
     */
    private void startOrNotAid(boolean transFlag) {
        if (flagContactLessAidSet) {
            transStack.push(Command.SubmitContactlessAIDsList);
            numStackPkAid++;
        }

        if (flagContactAidSet) {
            transStack.push(Command.SubmitAIDsList);
            numStackPkAid++;
        }

        if (flagContactLessAidSet || flagContactAidSet) {
            transStack.push(Command.ClearAIDsList);
            numStackPkAid++;
        }
    }

    /**
     * The stack is kept when a transaction is in progress and cleared otherwise. numStackPkAid
     * restarts at 0 and ends up counting the key and AID commands pushed here.
     */
    private void startOrNotPkAndAid(boolean transFlag) {
        if (!transFlag) {
            transStack.clear();
        }
        numStackPkAid = 0;

        // Public keys are loaded only outside a transaction and only when the "publicKeyDefault"
        // setting is on. ClearPublicKeys is pushed last so it runs before SubmitPublicKey.
        // publicKeyList must be non-null at this point.
        if ((!flagTrans) && (AcquiringApplication.getBoolValue("publicKeyDefault"))) {

            if ((currPublicKeyIndex < publicKeyList.size())) {
                currPublicKeyIndex = 0;
                transStack.push(Command.SubmitPublicKey);
                transStack.push(Command.ClearPublicKeys);
                numStackPkAid += 2;
            }


        }

        startOrNotAid(transFlag);
    }


    /**
     * With a non-empty key list, keys are cleared and then submitted starting from index 0.
     * Nothing is pushed for a null or empty list.
     */
    private void pushCommandsOfAid() {
        if ((publicKeyList != null) && (publicKeyList.size() > 0)) {
            currPublicKeyIndex = 0;
            transStack.push(Command.SubmitPublicKey);
            transStack.push(Command.ClearPublicKeys);
        }
    }


    /**
     * Nothing is pushed without a reader. Otherwise execution runs ConfigureAmountDOLData first
     * and ConfigureUserInterfaceOptions last. The DOL pair is the contactless one only when
     * Config.ContactLess is on.
     */
    private void addConfigurationCommands(Stack<Command> transStack) {
        if (mRP350xReader != null) {
            transStack.push(Command.ConfigureUserInterfaceOptions);
            if (Config.ContactLess) {
                transStack.push(Command.ConfigureContactlessTransaction);
                transStack.push(Command.ConfigureContactlessResponseDOLData);
                transStack.push(Command.ConfigureContactlessOnlineDOLData);
            } else {
                transStack.push(Command.ConfigureResponseDOLData);
                transStack.push(Command.ConfigureOnlineDOLData);
            }
            transStack.push(Command.ConfigureAmountDOLData);
        }
    }

    private void addConfigurationCommandsChip(Stack<Command> transStack) {
        transStack.push(Command.ConfigureResponseDOLData);
        transStack.push(Command.ConfigureOnlineDOLData);
    }


    /**
     * Forces a contact-only retry by clearing contactless mode and the contactless AID flag before
     * the configuration and AID commands are pushed. This way the contactless AID list is not
     * resubmitted.
     */
    private void restartContactTransation() {
        isAlive = true;
        tlv = "";
        skipErrorStop = true;
        pinBlock = null;
        transStack.clear();
        Config.ContactLess = false;
        flagContactLessAidSet = false;
        // Commands are pushed in reverse order: the last pushed runs first
        transStack.push(Command.EMVTransactionStop);
        transStack.push(Command.EMVCompleteTransaction);
        transStack.push(Command.EMVTransactionData);
        transStack.push(Command.EMVStartTransaction);

        addConfigurationCommands(transStack);
        startOrNotPkAndAid(flagTrans);


        // Pushed last so it runs before everything else. The command is peeked, not popped, so it
        // stays on the stack until the response handling removes it.
        transStack.push(Command.DisableContactless);
        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
    }

    /**
     * Unlike the contact restart, the stack is not cleared. These commands sit above whatever
     * remains, and they run stop, KSN, disable contactless, then start.
     */
    private void restartTransaction() {
        isAlive = true;
        tlv = "";
        skipErrorStop = true;
        pinBlock = null;
        transStack.push(Command.EMVStartTransaction);
        transStack.push(Command.DisableContactless);
        transStack.push(Command.RetrieveKSN);
        transStack.push(Command.EMVTransactionStop);
        executeCommand(transStack.peek(), mRP350xReaderResponseHandler);
    }

}
