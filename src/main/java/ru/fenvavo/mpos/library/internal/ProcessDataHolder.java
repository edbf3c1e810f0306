/*
 * Holds state shared across the client's steps as key-value entries in four ConcurrentHashMaps:
 * general session, login and card-reader data; per-transaction data; workflow parameter lists; and
 * list paging values. Every setter goes through updateOrRemoveData. That method stores the value,
 * or removes the key when the value is null or an empty collection, so no null reaches a map.
 * Getters cast the stored object back to the type their setter accepts, and several substitute a
 * default when the key is absent, such as UNKNOWN, 0, false or a new empty list. clearAllData
 * empties all four maps.
 */
package ru.fenvavo.mpos.library.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.data.dynamic.objects.Transaction;
import ru.fenvavo.mpos.service.network.request.collectors.data.Parameter;
import ru.fenvavo.mpos.service.transactions.data.TransactionMoneyInteractionType;

public class ProcessDataHolder {

    /**
     * Each key string is distinct and is used by exactly one getter and setter pair, so every
     * entry only ever holds the type that pair casts to.
     */
    private static final String FULL_NAME_KEY = "fullName";
    private static final String MOBILE_TERMINAL_ID_KEY = "mobileTerminalId";
    private static final String SESSION_KEY = "session";
    private static final String ONLINE_TAG__KEY = "onlinetag";
    private static final String REGISTER_WORKFLOW_PARAMETERS_KEY = "registerWorkFlowParameters";
    private static final String TRANSACTION_TYPE_KEY = "transactionType";
    private static final String PAYMENT_WORKFLOW_PARAMETERS_KEY = "paymentWorkFlowParameters";
    private static final String TRANSACTION_WAIT_FOR_SEND_ONLINE_KEY = "transactionWaitForSendOnline";
    private static final String TRANSACTION_MONEY_INTERACTION_TYPE_KEY = "transactionMoneyInteractionType";
    private static final String SELECTED_TRANSACTION_KEY = "selectedTransaction";
    private static final String TRANSACTION_RECONCILIATION_REQUIRED_KEY = "transactionReconciliationRequired";
    private static final String TRANSACTION_USER_SIGNATURE_KEY = "transactionUserSignature";
    private static final String TRANSACTION_PART_REFUND_ENABLED_KEY = "transactionPartRefundEnabled";
    private static final String TRANSACTION_WAIT_FOR_USER_SIGNATURE_KEY = "transactionWaitForUserSignature";
    private static final String TRANSACTION_WAIT_FOR_USER_DATA_KEY = "transactionWaitForUserData";
    private static final String DESTINATION_KEY = "destination";
    private static final String ACTIVATION_CODE_KEY = "activationCode";
    private static final String ACTIVATION_TYPE_KEY = "activationType";
    private static final String OPERATIONAL_DAY_NUMBER_KEY = "operationalDayNumber";
    private static final String TRANSACTION_NUMBER_KEY = "transactionNumber";
    private static final String LOGIN_KEY = "login";
    private static final String PASSWORD_KEY = "password";
    private static final String OLD_PASSWORD_KEY = "oldPassword";
    private static final String NEW_PASSWORD_KEY = "newPassword";
    private static final String CARD_READER_CODE_KEY = "cardReaderCode";
    private static final String CARD_READER_PIN_KEY = "cardReaderPin";
    private static final String CARD_READER_SERIAL_NUMBER_KEY = "cardReaderSerialNumber";
    private static final String CARD_READER_KEY_SERIAL_NUMBER_KEY = "cardReaderKeySerialNumber";
    private static final String CARD_READER_FIRMWARE_INFORMATION_KEY = "cardReaderFirmwareInformation";
    private static final String SELECTED_CARD_READER_KEY = "selectedCardReader";
    private static final String TRANSACTION_AMOUNT_KEY = "transactionAmount";
    private static final String TRANSACTION_REGISTERED_CARD_READERS_KEY = "transactionRegisteredCardReaders";
    private static final String TRANSACTION_CARD_READER_TO_USE_KEY = "transactionCardReaderToUse";
    private static final String TRANSACTION_DEVICE_TO_USE_KEY = "transactionDeviceToUse";
    private static final String TRANSACTION_CARD_SHORT_PAN_KEY = "transactionCardShortPan";
    private static final String TRANSACTION_USER_PHONE_KEY = "transactionUserPhone";
    private static final String TRANSACTION_USER_EMAIL_KEY = "transactionUserEmail";
    private static final String TRANSACTION_DATE_KEY = "transactionDate";
    private static final String LIST_LIMIT_KEY = "listLimit";
    private static final String LIST_LIMIT_KEY_USERS = "listLimitUsers";
    private static final String LIST_OFFSET_KEY = "listOffset";
    private static final String LIST_OFFSET_KEY_USERS = "listOffsetUsers";

    /**
     * Holds activation, day and transaction numbers, the terminal id, names, credentials, session
     * and card-reader details, all written through updateOrRemoveDataInDataMap.
     */
    private final ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<>();
    /**
     * Holds per-transaction entries: type, amount, selected transaction, reader lists, user
     * contact data and the wait flags. Several of their getters supply a default when the key is
     * absent.
     */
    private final ConcurrentHashMap<String, Object> transactionDataMap = new ConcurrentHashMap<>();
    /**
     * Holds only the register and payment workflow parameter lists. An empty list is removed
     * rather than stored, so the getters then return null.
     */
    private final ConcurrentHashMap<String, List<Parameter>> workFlowParametersMap = new ConcurrentHashMap<>();
    /**
     * Holds paging limits and offsets, kept separately for general lists and for user lists. An
     * absent key reads as 0.
     */
    private final ConcurrentHashMap<String, Object> offsetLimitDataMap = new ConcurrentHashMap<>();

    /**
     * The maps are cleared one after another, not atomically as a group, so another thread may
     * briefly see some maps emptied and others still filled.
     */
    public void clearAllData() {
        dataMap.clear();
        transactionDataMap.clear();
        workFlowParametersMap.clear();
        offsetLimitDataMap.clear();
    }

    /**
     * Returns null when no activation type is set, unlike getTransactionType, which substitutes
     * UNKNOWN.
     */
    public ActivationType getActivationType() {
        return (ActivationType) dataMap.get(ACTIVATION_TYPE_KEY);
    }

    public void setActivationType(ActivationType activationType) {
        updateOrRemoveDataInDataMap(ACTIVATION_TYPE_KEY, activationType);
    }

    /**
     * The Integer getters on dataMap return null, not 0, when unset. A caller that unboxes the
     * result to int would then get a NullPointerException.
     */
    public Integer getOperationalDayNumber() {
        return ((Integer) dataMap.get(OPERATIONAL_DAY_NUMBER_KEY));
    }

    /**
     * Passing null is how a single dataMap entry is cleared; the getter then returns null again.
     */
    public void setOperationalDayNumber(Integer operationalDayNumber) {
        updateOrRemoveDataInDataMap(OPERATIONAL_DAY_NUMBER_KEY, operationalDayNumber);
    }

    public Integer getTransactionNumber() {
        return (Integer) dataMap.get(TRANSACTION_NUMBER_KEY);
    }

    public void setTransactionNumber(Integer transactionNumber) {
        updateOrRemoveDataInDataMap(TRANSACTION_NUMBER_KEY, transactionNumber);
    }

    public Integer getMobileTerminalId() {
        return (Integer) dataMap.get(MOBILE_TERMINAL_ID_KEY);
    }

    public void setMobileTerminalId(Integer mobileTerminalId) {
        updateOrRemoveDataInDataMap(MOBILE_TERMINAL_ID_KEY, mobileTerminalId);
    }

    public String getFullName() {
        return (String) dataMap.get(FULL_NAME_KEY);
    }

    public void setFullName(String fullName) {
        updateOrRemoveDataInDataMap(FULL_NAME_KEY, fullName);
    }

    public String getDestination() {
        return (String) dataMap.get(DESTINATION_KEY);
    }

    public void setDestination(String destination) {
        updateOrRemoveDataInDataMap(DESTINATION_KEY, destination);
    }

    public String getActivationCode() {
        return (String) dataMap.get(ACTIVATION_CODE_KEY);
    }

    public void setActivationCode(String activationCode) {
        updateOrRemoveDataInDataMap(ACTIVATION_CODE_KEY, activationCode);
    }

    public String getLogin() {
        return (String) dataMap.get(LOGIN_KEY);
    }

    public void setLogin(String login) {
        updateOrRemoveDataInDataMap(LOGIN_KEY, login);
    }

    public String getPassword() {
        return (String) dataMap.get(PASSWORD_KEY);
    }

    public void setPassword(String password) {
        updateOrRemoveDataInDataMap(PASSWORD_KEY, password);
    }

    public String getSession() {
        return (String) dataMap.get(SESSION_KEY);
    }

    public void setSession(String session) {
        updateOrRemoveDataInDataMap(SESSION_KEY, session);
    }

    public String getOldPassword() {
        return (String) dataMap.get(OLD_PASSWORD_KEY);
    }

    public void setOldPassword(String oldPassword) {
        updateOrRemoveDataInDataMap(OLD_PASSWORD_KEY, oldPassword);
    }

    public String getNewPassword() {
        return (String) dataMap.get(NEW_PASSWORD_KEY);
    }

    public void setNewPassword(String newPassword) {
        updateOrRemoveDataInDataMap(NEW_PASSWORD_KEY, newPassword);
    }

    public String getCardReaderCode() {
        return (String) dataMap.get(CARD_READER_CODE_KEY);
    }

    public void setCardReaderCode(String cardReaderCode) {
        updateOrRemoveDataInDataMap(CARD_READER_CODE_KEY, cardReaderCode);
    }

    public String getCardReaderPin() {
        return (String) dataMap.get(CARD_READER_PIN_KEY);
    }

    public void setCardReaderPin(String cardReaderPin) {
        updateOrRemoveDataInDataMap(CARD_READER_PIN_KEY, cardReaderPin);
    }

    public String getCardReaderSerialNumber() {
        return (String) dataMap.get(CARD_READER_SERIAL_NUMBER_KEY);
    }

    public void setCardReaderSerialNumber(String cardReaderSerialNumber) {
        updateOrRemoveDataInDataMap(CARD_READER_SERIAL_NUMBER_KEY, cardReaderSerialNumber);
    }

    public String getCardReaderKeySerialNumber() {
        return (String) dataMap.get(CARD_READER_KEY_SERIAL_NUMBER_KEY);
    }

    public void setCardReaderKeySerialNumber(String cardReaderKeySerialNumber) {
        updateOrRemoveDataInDataMap(CARD_READER_KEY_SERIAL_NUMBER_KEY, cardReaderKeySerialNumber);
    }

    public String getCardReaderFirmwareInformation() {
        return (String) dataMap.get(CARD_READER_FIRMWARE_INFORMATION_KEY);
    }

    public void setCardReaderFirmwareInformation(String cardReaderFirmwareVersion) {
        updateOrRemoveDataInDataMap(CARD_READER_FIRMWARE_INFORMATION_KEY, cardReaderFirmwareVersion);
    }

    /**
     * Keeps the selected reader as a String in dataMap, apart from the Reader and CardReader
     * objects held in transactionDataMap.
     */
    public String getSelectedCardReader() {
        return (String) dataMap.get(SELECTED_CARD_READER_KEY);
    }

    public void setSelectedCardReader(String selectedCardReader) {
        updateOrRemoveDataInDataMap(SELECTED_CARD_READER_KEY, selectedCardReader);
    }

    /**
     * This is a boxed Boolean, so unset reads as null here, whereas the transaction wait flags
     * below read unset as false.
     */
    public Boolean getOnlineTag() {
        return (Boolean) dataMap.get(ONLINE_TAG__KEY);
    }

    public void setOnlineTag(Boolean onlineTag) {
        updateOrRemoveDataInDataMap(ONLINE_TAG__KEY, onlineTag);
    }

    /**
     * Returns the stored list instance, or null when none was set or when an empty list was passed
     * to the setter.
     */
    public List<Parameter> getRegisterWorkFlowParameters() {
        return workFlowParametersMap.get(REGISTER_WORKFLOW_PARAMETERS_KEY);
    }

    public void setRegisterWorkflowParameters(List<Parameter> parameters) {
        updateOrRemoveData(workFlowParametersMap, REGISTER_WORKFLOW_PARAMETERS_KEY, parameters);
    }

    /**
     * An absent type falls back to TransactionMoneyInteractionType.UNKNOWN, so this never returns
     * null. The default is not written back to the map.
     */
    public TransactionMoneyInteractionType getTransactionMoneyInteractionType() {
        TransactionMoneyInteractionType type = (TransactionMoneyInteractionType) transactionDataMap.get(TRANSACTION_MONEY_INTERACTION_TYPE_KEY);
        if (type == null) {
            type = TransactionMoneyInteractionType.UNKNOWN;
        }
        return type;
    }

    public void setTransactionMoneyInteractionType(TransactionMoneyInteractionType type) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_MONEY_INTERACTION_TYPE_KEY, type);
    }

    /**
     * The fallback to TransactionType.UNKNOWN lets callers such as
     * CardReaderDisconnectingHandlerImpl compare with == without a null check. Setting null clears
     * the entry and brings the default back.
     */
    public TransactionType getTransactionType() {
        TransactionType transactionType = (TransactionType) transactionDataMap.get(TRANSACTION_TYPE_KEY);
        if (transactionType == null) {
            transactionType = TransactionType.UNKNOWN;
        }
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_TYPE_KEY, transactionType);
    }

    public List<Parameter> getPaymentWorkFlowParameters() {
        return workFlowParametersMap.get(PAYMENT_WORKFLOW_PARAMETERS_KEY);
    }

    public void setPaymentWorkflowParameters(List<Parameter> parameters) {
        updateOrRemoveData(workFlowParametersMap, PAYMENT_WORKFLOW_PARAMETERS_KEY, parameters);
    }

    /**
     * Reads as 0 when unset. Because the setter takes a primitive long, it always stores a value,
     * so an explicit 0 and an absent amount read the same.
     */
    public Long getTransactionAmount() {
        Long transactionAmount = (Long) transactionDataMap.get(TRANSACTION_AMOUNT_KEY);
        return transactionAmount == null ? 0 : transactionAmount;
    }

    /**
     * The primitive long is boxed to Long, which is the type the getter casts to.
     */
    public void setTransactionAmount(long transactionAmount) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_AMOUNT_KEY, transactionAmount);
    }

    /**
     * Returns null when no transaction has been selected; there is no default.
     */
    public Transaction getSelectedTransaction() {
        return (Transaction) transactionDataMap.get(SELECTED_TRANSACTION_KEY);
    }

    public void setSelectedTransaction(Transaction selectedTransaction) {
        updateOrRemoveData(transactionDataMap, SELECTED_TRANSACTION_KEY, selectedTransaction);
    }

    /**
     * When the entry is absent, this returns a fresh ArrayList that is not stored. Adding readers
     * to that list does not change the holder; the setter must be called to keep them.
     */
    @SuppressWarnings("unchecked")
    public List<Reader> getRegisteredCardReaders() {
        List<Reader> list = (List<Reader>) transactionDataMap.get(TRANSACTION_REGISTERED_CARD_READERS_KEY);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * An empty list removes the key, so reading it back gives a new empty list, not the instance
     * passed in.
     */
    public void setRegisteredCardReaders(List<Reader> registeredCardReaders) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_REGISTERED_CARD_READERS_KEY, registeredCardReaders);
    }

    public Reader getCardReaderToUse() {
        return (Reader) transactionDataMap.get(TRANSACTION_CARD_READER_TO_USE_KEY);
    }

    public void setCardReaderToUse(Reader cardReaderToUse) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_CARD_READER_TO_USE_KEY, cardReaderToUse);
    }

    /**
     * The CardReader device is stored under its own key, separate from the Reader record returned
     * by getCardReaderToUse.
     */
    public CardReader getDeviceToUse() {
        return (CardReader) transactionDataMap.get(TRANSACTION_DEVICE_TO_USE_KEY);
    }

    public void setDeviceToUse(CardReader cardReaderToUse) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_DEVICE_TO_USE_KEY, cardReaderToUse);
    }

    public String getCardShortPan() {
        return (String) transactionDataMap.get(TRANSACTION_CARD_SHORT_PAN_KEY);
    }

    public void setCardShortPan(String cardShortPan) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_CARD_SHORT_PAN_KEY, cardShortPan);
    }

    public Date getTransactionDate() {
        return (Date) transactionDataMap.get(TRANSACTION_DATE_KEY);
    }

    public void setTransactionDate(Date transactionDate) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_DATE_KEY, transactionDate);
    }

    /**
     * Unboxing is null-safe: absent reads as false, so setting false and clearing the entry look
     * the same to callers.
     */
    public boolean getWaitForSendTransactionOnline() {
        Boolean b = (Boolean) transactionDataMap.get(TRANSACTION_WAIT_FOR_SEND_ONLINE_KEY);
        return b != null && b;
    }

    /**
     * Takes a boxed Boolean so that callers can pass null to remove the flag.
     */
    public void setWaitForSendTransactionOnline(Boolean waitForSendTransactionOnline) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_WAIT_FOR_SEND_ONLINE_KEY, waitForSendTransactionOnline);
    }

    public boolean getWaitForUserData() {
        Boolean b = (Boolean) transactionDataMap.get(TRANSACTION_WAIT_FOR_USER_DATA_KEY);
        return b != null && b;
    }

    public void setWaitForUserData(Boolean waitForUserData) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_WAIT_FOR_USER_DATA_KEY, waitForUserData);
    }

    public boolean isReconciliationRequired() {
        Boolean b = (Boolean) transactionDataMap.get(TRANSACTION_RECONCILIATION_REQUIRED_KEY);
        return b != null && b;
    }

    public void setReconciliationRequired(Boolean reconciliationRequired) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_RECONCILIATION_REQUIRED_KEY, reconciliationRequired);
    }

    public boolean getWaitForUserSignature() {
        Boolean b = (Boolean) transactionDataMap.get(TRANSACTION_WAIT_FOR_USER_SIGNATURE_KEY);
        return b != null && b;
    }

    public void setWaitForUserSignature(Boolean waitForUserSignature) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_WAIT_FOR_USER_SIGNATURE_KEY, waitForUserSignature);
    }

    /**
     * Like the other String entries in this map, it returns null when unset; there is no default.
     */
    public String getUserSignature() {
        return (String) transactionDataMap.get(TRANSACTION_USER_SIGNATURE_KEY);
    }

    public void setUserSignature(String userSignature) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_USER_SIGNATURE_KEY, userSignature);
    }

    public String getUserPhone() {
        return (String) transactionDataMap.get(TRANSACTION_USER_PHONE_KEY);
    }

    public void setUserPhone(String userPhone) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_USER_PHONE_KEY, userPhone);
    }

    public String getUserEmail() {
        return (String) transactionDataMap.get(TRANSACTION_USER_EMAIL_KEY);
    }

    public void setUserEmail(String userEmail) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_USER_EMAIL_KEY, userEmail);
    }

    /**
     * The setter takes a primitive boolean, so once set, this flag stays in the map as true or
     * false until clearAllData. The false fallback covers only the never-set case.
     */
    public boolean isPartRefundEnabled() {
        Boolean result = (Boolean) transactionDataMap.get(TRANSACTION_PART_REFUND_ENABLED_KEY);
        return result != null ? result : false;
    }

    public void setPartRefundEnabled(boolean partRefundEnabled) {
        updateOrRemoveData(transactionDataMap, TRANSACTION_PART_REFUND_ENABLED_KEY, partRefundEnabled);
    }

    /**
     * Limits and offsets take primitive ints, so they are always stored, including 0 and negative
     * values. Nothing here checks their range.
     */
    public void setLimit(int limit) {
        updateOrRemoveData(offsetLimitDataMap, LIST_LIMIT_KEY, limit);
    }

    public void setLimitUsers(int limit) {
        updateOrRemoveData(offsetLimitDataMap, LIST_LIMIT_KEY_USERS, limit);
    }

    /**
     * The map is read twice. If another thread removes the key between the two reads, the second
     * read gives null and the final check still returns 0.
     */
    public int getLimit() {
        Integer limit = null;
        if (offsetLimitDataMap.get(LIST_LIMIT_KEY) != null) {
            limit = (Integer) offsetLimitDataMap.get(LIST_LIMIT_KEY);
        }
        return limit != null ? limit : 0;
    }

    /**
     * Uses the same two-read pattern on the user-list key, which is kept apart from the general
     * limit so that the two listings page independently.
     */
    public int getLimitUsers() {
        Integer limit = null;
        if (offsetLimitDataMap.get(LIST_LIMIT_KEY_USERS) != null) {
            limit = (Integer) offsetLimitDataMap.get(LIST_LIMIT_KEY_USERS);
        }
        return limit != null ? limit : 0;
    }

    public void setOffset(int offset) {
        updateOrRemoveData(offsetLimitDataMap, LIST_OFFSET_KEY, offset);
    }

    public void setOffsetUsers(int offset) {
        updateOrRemoveData(offsetLimitDataMap, LIST_OFFSET_KEY_USERS, offset);
    }

    public int getOffset() {
        Integer offset = null;
        if (offsetLimitDataMap.get(LIST_OFFSET_KEY) != null) {
            offset = (Integer) offsetLimitDataMap.get(LIST_OFFSET_KEY);
        }
        return offset != null ? offset : 0;
    }

    public int getOffsetUsers() {
        Integer offset = null;
        if (offsetLimitDataMap.get(LIST_OFFSET_KEY_USERS) != null) {
            offset = (Integer) offsetLimitDataMap.get(LIST_OFFSET_KEY_USERS);
        }
        return offset != null ? offset : 0;
    }

    /**
     * Fixes the target map to dataMap for the general setters.
     */
    private void updateOrRemoveDataInDataMap(String key, Object value) {
        updateOrRemoveData(dataMap, key, value);
    }

    /**
     * ConcurrentHashMap rejects null values with a NullPointerException, so null becomes a
     * removal. An empty Collection is also removed. Example: setRegisteredCardReaders(new
     * ArrayList<>()) removes the entry, and getRegisteredCardReaders then returns a new empty
     * list.
     */
    private <K, V> void updateOrRemoveData(ConcurrentHashMap<K, V> map, K key, V value) {
        // The raw Collection cast is reached only after the instanceof check, so values of any
        // other type pass straight through to put.
        boolean valueIsEmpty = value instanceof Collection && ((Collection) value).isEmpty();
        if (value == null || valueIsEmpty)
            map.remove(key);
        else
            map.put(key, value);
    }
}
