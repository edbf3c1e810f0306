/*
 * Masks a card number so only its first character and last four stay visible.
 */
package ru.fenvavo.mpos.service.transactions.util;

public class CardUtils {
    public static String maskPan(String unmaskedPan) {
        // Null or shorter than four characters is returned unchanged, unmasked.
        if (unmaskedPan == null || unmaskedPan.length() < 4) {
            return unmaskedPan;
        }
        if (unmaskedPan.length() == 4) {
            // Exactly four characters keep all four, with one star prefixed.
            return "*" + unmaskedPan;
        }
        StringBuilder maskedSymbols = new StringBuilder();
        // Runs length minus 5 times; 16 digits give 1 kept + 11 stars + 4 kept = 16 characters.
        for (int i = 0; i < unmaskedPan.length() - 5; i++) { // mask pan
            maskedSymbols.append("*");
        }
        return unmaskedPan.substring(0, 1) + maskedSymbols +
                unmaskedPan.substring(unmaskedPan.length() - 4, unmaskedPan.length());
    }
}
