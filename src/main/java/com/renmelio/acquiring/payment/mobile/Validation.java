/*
 * Checks a two-part amount entry and the length of a phone number. With a positive currency
 * exponent, the whole and fractional parts are judged together. Otherwise only the first part must
 * be a non-zero number.
 */
package com.renmelio.acquiring.payment.mobile;

public class Validation {

    public boolean validateAmount(String firstComponent, String secondComponent, Integer currencyExponent) {

        boolean validity = false;

        if (currencyExponent != null && currencyExponent > 0) {

            if (areBothComponentsValid(firstComponent, secondComponent, currencyExponent)) {
                validity = true;
            }

        } else {

            if (validComponent(firstComponent)) {

                validity = true;
            }

        }

        return validity;

    }

    public boolean validPhone(String userInputString, int lengthPhone) {

        if (lengthPhone > 0 && userInputString != null && !userInputString.equals("") && userInputString.length() == lengthPhone) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Spaces are stripped before parsing, and text that is not a number throws
     * NumberFormatException instead of returning false.
     */
    private boolean validComponent(String userInputString) {
        return userInputString != null
                && !userInputString.equals("")
                && Long.parseLong(userInputString.replace(" ", "")) != 0;
    }

    private boolean areBothComponentsValid(String firstComponent, String secondComponent, int currencyExponent) {

        // Any of three cases passes. The first is both parts non-zero. The second is a non-zero
        // whole part with a full-length fraction, such as "5" and "00" for exponent 2. The third
        // is a non-zero fraction with an empty or zero whole part, such as "" and "50".
        return (
                validComponent(firstComponent) && validComponent(secondComponent)
                        || validComponent(firstComponent) && (secondComponent.length() == currencyExponent)
                        || validComponent(secondComponent) && (firstComponent.length() == 0 || Long.parseLong(firstComponent.replace(" ", "")) == 0)
        );

    }
}
