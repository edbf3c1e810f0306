/*
 * Lists the D200 operation types, each paired with a string code so a type can be turned into its
 * code and looked up from it.
 */
package ru.fenvavo.cardreaderlib.readers.d200;

public enum  TransactionTypeD200 {
    UNKNOWN(""),
    PAYMENT("payment"),
    REFUND("refund"),
    CANCEL("cancel"),
    REVERSAL_OF_LAST("reversalOfLast"),
    RECONCILIATION("reconciliation");

    private final String code;

    TransactionTypeD200(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Matches by exact, case-sensitive equality; a null or unmatched code returns UNKNOWN.
     */
    public static TransactionTypeD200 getByCode(String code){
        for (TransactionTypeD200 item : values()){
            if (item.getCode().equals(code))
                return item;
        }
        return UNKNOWN;
    }
}
