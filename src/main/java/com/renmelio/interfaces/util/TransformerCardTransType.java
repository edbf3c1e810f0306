/*
 * Classifies a card by the leading digits of its PAN, checking prefixes in a fixed order and
 * falling back to two range tests on numeric BINs.
 */
package com.renmelio.interfaces.util;

import ru.fenvavo.cardreaderlib.enums.CardFormatType;

public class TransformerCardTransType {

    public static CardFormatType getTypeCard(String pan) {
        CardFormatType cardFormatType = CardFormatType.DEFAULT;
        if (pan != null) {
            // A PAN that is null or shorter than four characters stays DEFAULT.
            if (pan.length() >= 4) {
                if (pan.substring(0, 1).equals("3")) {
                    cardFormatType = CardFormatType.AMEX;
                } else if (pan.substring(0, 1).equals("4")) {
                    cardFormatType = CardFormatType.VISA;
                } else if (pan.substring(0, 1).equals("5")) {
                    cardFormatType = CardFormatType.MASTER_CARD;
                } else if (pan.substring(0, 2).equals("11") || pan.substring(0, 2).equals("62")) {
                    cardFormatType = CardFormatType.CHINA_UNION_PAY;
                } else if (pan.substring(0, 1).equals("6")) {
                    cardFormatType = CardFormatType.MAESTRO;
                } else if (pan.substring(0, 2).equals("12")) {
                    cardFormatType = CardFormatType.TCARD;
                } else if (pan.substring(0, 2).equals("13")) {
                    cardFormatType = CardFormatType.UZCARD;
                } else if (pan.substring(0, 4).equals("9112")) {
                    cardFormatType = CardFormatType.BELCARD;
                } else if (isCardMir(pan)) {
                    cardFormatType = CardFormatType.MIR;
                } else if (isMasterCardSeries2(pan)) {
                    cardFormatType = CardFormatType.MASTER_CARD;
                }
            }
        }
        return cardFormatType;
    }

    public static boolean isCardMir(String pan) {
        boolean isCheck = false;
        Integer bin8 = 0;
        try {
            // A PAN shorter than eight characters or with non-digits leaves bin8 at 0, which is
            // outside the range, so the result is false.
            bin8 = Integer.parseInt(pan.substring(0, 8));
        } catch (Exception e) {
        }
        if (bin8 != null) {
            if (bin8 >= 22000000 && bin8 <= 22049999) {
                isCheck = true;
            }
        }
        return isCheck;
    }

    public static boolean isMasterCardSeries2(String pan) {
        boolean isCheck = false;
        Integer bin6 = 0;
        try {
            bin6 = Integer.parseInt(pan.substring(0, 6));
        } catch (Exception e) {
        }
        if (bin6 != null) {
            if (bin6 >= 222100 && bin6 <= 272099) {
                isCheck = true;
            }
        }
        return isCheck;
    }

}
