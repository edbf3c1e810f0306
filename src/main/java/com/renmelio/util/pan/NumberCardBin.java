/*
 * Reports whether a card number's first eight digits fall between 22000000 and 22049999; a null,
 * short or non-numeric number leaves bin8 at 0 and gives false.
 */
package com.renmelio.util.pan;

public class NumberCardBin {
    public static boolean isCardMir(String pan) {
        boolean isCheck = false;
        Integer bin8 = 0;
        try {
            bin8 = Integer.parseInt(pan.substring(0, 8));
        } catch (Exception e) {
        }
        if (bin8 != null)
            if (bin8 >= 22000000 && bin8 <= 22049999) isCheck = true;

        return isCheck;
    }
}
