package com.renmelio.util.contactless;

/**
 * Класс анализатора необходимости отклонения транзакции.
 */
public class DeclineAnalyzer {
    /**
     * Check is transaction must be declined or not
     *
     * @param cryptogramInformationData
     * @return true - if must be,
     * false - if otherwise
     */
    public static boolean declineContactLessTransaction(final String cryptogramInformationData) {
        // Only the exact string "00" declines; null or any other value, lower or upper case alike,
        // lets the transaction go on.
        return cryptogramInformationData != null && "00".equals(cryptogramInformationData);
    }
}
