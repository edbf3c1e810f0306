/*
 * Accumulates transaction fields from successive maps into one HashMap, copying only a fixed list
 * of KeysOfTransaction names and only entries whose value is non-null. Two capitalised keys are
 * renamed on the way in: CardNumber is stored as cardNumber and Owner as owner. Keys not on the
 * list, including MONTH and YEAR, are dropped. getData hands out the live map, which
 * TransactionInformation.fillMap stores directly, so appends made after that call stay visible
 * through TransactionInformation.
 */
package com.renmelio.acquiring.transaction;

import java.util.HashMap;

public class AppenderData {
    /**
     * Created once in the constructor and never replaced, so any reference returned by getData
     * keeps reflecting every later append.
     */
    private HashMap<String, String> transactionMap;

    public AppenderData() {
        transactionMap = new HashMap<>();
    }

    /**
     * A later call overwrites a key only when the new map has a non-null value for it; keys that
     * are absent or null in the new map keep their earlier values. For example, appending
     * {summ=100} and then {summ=null, RRN=123} leaves summ=100 and adds RRN=123.
     */
    public void append(HashMap<String, String> map) {

        // A null or empty argument leaves the stored map unchanged.
        if ((map != null) && (!map.isEmpty())) {

            // Lookups are exact and case-sensitive, so a key spelled Summ instead of summ is not
            // copied.
            if (map.get(KeysOfTransaction.AMOUNT.getName()) != null)
                transactionMap.put(KeysOfTransaction.AMOUNT.getName(), map.get(KeysOfTransaction.AMOUNT.getName()));

            if (map.get(KeysOfTransaction.APPLICATION_IDENIFIER.getName()) != null)
                transactionMap.put(KeysOfTransaction.APPLICATION_IDENIFIER.getName(), map.get(KeysOfTransaction.APPLICATION_IDENIFIER.getName()));

            if (map.get(KeysOfTransaction.APPLICATION_LABEL.getName()) != null)
                transactionMap.put(KeysOfTransaction.APPLICATION_LABEL.getName(), map.get(KeysOfTransaction.APPLICATION_LABEL.getName()));

            if (map.get(KeysOfTransaction.AUTH_CODE.getName()) != null)
                transactionMap.put(KeysOfTransaction.AUTH_CODE.getName(), map.get(KeysOfTransaction.AUTH_CODE.getName()));

            // Reads the capitalised CardNumber key but writes lowercase cardNumber; a lowercase
            // cardNumber in the input is not read at all.
            if (map.get(KeysOfTransaction.CARD_NUMBER_UPPER_CASE.getName()) != null)
                transactionMap.put(KeysOfTransaction.CARD_NUMBER.getName(), map.get(KeysOfTransaction.CARD_NUMBER_UPPER_CASE.getName()));

            if (map.get(KeysOfTransaction.EMAIL.getName()) != null)
                transactionMap.put(KeysOfTransaction.EMAIL.getName(), map.get(KeysOfTransaction.EMAIL.getName()));

            if (map.get(KeysOfTransaction.GEO_LOCATION.getName()) != null)
                transactionMap.put(KeysOfTransaction.GEO_LOCATION.getName(), map.get(KeysOfTransaction.GEO_LOCATION.getName()));

            if (map.get(KeysOfTransaction.HOST_RESULT_CODE.getName()) != null)
                transactionMap.put(KeysOfTransaction.HOST_RESULT_CODE.getName(), map.get(KeysOfTransaction.HOST_RESULT_CODE.getName()));

            if (map.get(KeysOfTransaction.MERCHANT_ID.getName()) != null)
                transactionMap.put(KeysOfTransaction.MERCHANT_ID.getName(), map.get(KeysOfTransaction.MERCHANT_ID.getName()));

            if (map.get(KeysOfTransaction.MERCHANT_PHONE.getName()) != null)
                transactionMap.put(KeysOfTransaction.MERCHANT_PHONE.getName(), map.get(KeysOfTransaction.MERCHANT_PHONE.getName()));

            if (map.get(KeysOfTransaction.MERCHANT_WEB.getName()) != null)
                transactionMap.put(KeysOfTransaction.MERCHANT_WEB.getName(), map.get(KeysOfTransaction.MERCHANT_WEB.getName()));

            if (map.get(KeysOfTransaction.OFFLINE_OPERATION.getName()) != null)
                transactionMap.put(KeysOfTransaction.OFFLINE_OPERATION.getName(), map.get(KeysOfTransaction.OFFLINE_OPERATION.getName()));

            if (map.get(KeysOfTransaction.OPERATION.getName()) != null)
                transactionMap.put(KeysOfTransaction.OPERATION.getName(), map.get(KeysOfTransaction.OPERATION.getName()));

            // Same rename as for the card number: Owner in the input becomes owner in the stored
            // map, and a lowercase owner key in the input is ignored.
            if (map.get(KeysOfTransaction.OWNER_UPPER_CASE.getName()) != null)
                transactionMap.put(KeysOfTransaction.OWNER.getName(), map.get(KeysOfTransaction.OWNER_UPPER_CASE.getName()));

            if (map.get(KeysOfTransaction.PHONE.getName()) != null)
                transactionMap.put(KeysOfTransaction.PHONE.getName(), map.get(KeysOfTransaction.PHONE.getName()));

            if (map.get(KeysOfTransaction.RESULT_CODE.getName()) != null)
                transactionMap.put(KeysOfTransaction.RESULT_CODE.getName(), map.get(KeysOfTransaction.RESULT_CODE.getName()));

            if (map.get(KeysOfTransaction.REVERSAL_TRANSACTION_NUMBER.getName()) != null)
                transactionMap.put(KeysOfTransaction.REVERSAL_TRANSACTION_NUMBER.getName(), map.get(KeysOfTransaction.REVERSAL_TRANSACTION_NUMBER.getName()));

            if (map.get(KeysOfTransaction.RRN.getName()) != null)
                transactionMap.put(KeysOfTransaction.RRN.getName(), map.get(KeysOfTransaction.RRN.getName()));

            if (map.get(KeysOfTransaction.SERVER_TIME.getName()) != null)
                transactionMap.put(KeysOfTransaction.SERVER_TIME.getName(), map.get(KeysOfTransaction.SERVER_TIME.getName()));

            if (map.get(KeysOfTransaction.SIGNATURE.getName()) != null)
                transactionMap.put(KeysOfTransaction.SIGNATURE.getName(), map.get(KeysOfTransaction.SIGNATURE.getName()));

            if (map.get(KeysOfTransaction.TERMINAL_CODE.getName()) != null)
                transactionMap.put(KeysOfTransaction.TERMINAL_CODE.getName(), map.get(KeysOfTransaction.TERMINAL_CODE.getName()));
            if (map.get(KeysOfTransaction.TERMINAL_ID.getName()) != null)
                transactionMap.put(KeysOfTransaction.TERMINAL_ID.getName(), map.get(KeysOfTransaction.TERMINAL_ID.getName()));
            if (map.get(KeysOfTransaction.TERMINAL_NAME.getName()) != null)
                transactionMap.put(KeysOfTransaction.TERMINAL_NAME.getName(), map.get(KeysOfTransaction.TERMINAL_NAME.getName()));
            if (map.get(KeysOfTransaction.TYPE_CARD.getName()) != null)
                transactionMap.put(KeysOfTransaction.TYPE_CARD.getName(), map.get(KeysOfTransaction.TYPE_CARD.getName()));
            // TLV is the last field copied; any new key must get its own check here to survive
            // append.
            if (map.get(KeysOfTransaction.TLV.getName()) != null)
                transactionMap.put(KeysOfTransaction.TLV.getName(), map.get(KeysOfTransaction.TLV.getName()));
        }
    }

    /**
     * Returns the internal map itself, not a copy, so a caller that modifies it changes what later
     * appends build on.
     */
    public HashMap<String, String> getData() {
        return transactionMap;
    }
}
