/*
 * Builds the upper-case hex form, made by DecodeCp866ToHex, of a text line holding a currency
 * code, space padding, a three-letter currency name and an amount; a second method returns a fixed
 * run of hex pairs.
 */
package com.renmelio.interfaces.util;

import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.network.response.objects.Currency;

import java.io.UnsupportedEncodingException;

public class BuilderHexText {

    public String createText(String codCurrency, String currency, String amount) {
        DecodeCp866ToHex decodeCp866ToHex = new DecodeCp866ToHex();
        String outHex = null;
        // With currency "0643" and amount "100.00", appendZero yields 16 - 1 - 4 - 6 = 5 spaces,
        // so five spaces then "RUB 100.00" follow codCurrency; the padding counts the code's
        // length, not the name's.
        String textTmp = codCurrency + appendZero(16, currency.length(), amount.length()) +
                getCurrencyName(currency) + " " + amount;
        try {
            outHex = decodeCp866ToHex.stringToHex(textTmp);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (outHex != null)
            outHex = outHex.toUpperCase();

        Currency configCurrency = Config.currency;
        return outHex;
    }

    public String createSpaceHexArray() {
        String data = "";

        // Appends "20" 84 times, giving a 168-character hex string for 84 bytes.
        for (int j = 0; j < 84; j++) {
            data += "20";
        }

        return data;
    }

    private String appendZero(int maxSize, int currencySize, int amountSize) {
        String zeroStr = "";
        // A zero or negative count gives an empty string.
        for (int i = 0; i < maxSize - 1 - currencySize - amountSize; i++) {
            zeroStr += " ";
        }
        return zeroStr;
    }

    private String getCurrencyName(String currency) {
        String currencyText = null;
        if (currency == null) {
            currencyText = "RUB";
        } else {
            // Exact match on the four-digit code; any code not listed leaves the name null.
            if (currency.equals("0643")) currencyText = "RUB";
            else if (currency.equals("0840")) currencyText = "USD";
            else if (currency.equals("0978")) currencyText = "EUR";
            else if (currency.equals("0974")) currencyText = "BYR";
            else if (currency.equals("0496")) currencyText = "MNT";
            else if (currency.equals("0398")) currencyText = "KZT";
            else if (currency.equals("0981")) currencyText = "GEL";
            else if (currency.equals("0933")) currencyText = "BYN";
        }
        return currencyText;
    }
}
