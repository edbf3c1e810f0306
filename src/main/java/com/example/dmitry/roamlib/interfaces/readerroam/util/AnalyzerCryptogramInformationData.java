/*
 * Classifies a Cryptogram Information Data value, given as a hex string, as complete, decline or
 * advice-required. Null input or text that is not valid hex yields COMPLETE.
 */
package com.example.dmitry.roamlib.interfaces.readerroam.util;

import com.example.dmitry.roamlib.enums.TypeComplete;

public class AnalyzerCryptogramInformationData {

    public TypeComplete getCompleteTransaction(Object cryptogramInformationData, boolean isAdvice) {
        TypeComplete status = TypeComplete.COMPLETE;

        if (cryptogramInformationData != null) {
            Integer tagValue;
            try {
                // trim removes surrounding spaces before parsing in base 16, so "40" becomes 64.
                tagValue = Integer.valueOf(cryptogramInformationData.toString().trim(), 16);
            } catch (NumberFormatException e) {
                tagValue = null;
            }
            status = getValueTagAnalysis(tagValue, isAdvice);
        }
        return status;
    }

    /**
     * анализ CID: если биты 0xC0 равны 0 - отказ,
     * при analysis4bit установленный бит 0x08 - требуется advice
     * @param tagValue
     * @param analysis4bit
     * @return
     */
    private TypeComplete getValueTagAnalysis(Integer tagValue, boolean analysis4bit) {
        TypeComplete status = TypeComplete.COMPLETE;
        if (tagValue != null) {
            if ((tagValue & 0xc0) == 0) {
                status = TypeComplete.DECLINE;
            }
            // The advice test runs after the decline test and overrides it. "08" gives 0x08 & 0xC0
            // = 0, so DECLINE, and with analysis4bit set it then becomes ADVICE_REQUIRED. "80"
            // stays COMPLETE.
            if(analysis4bit){
                if((tagValue & 0x08) != 0){
                    status = TypeComplete.ADVICE_REQUIRED;
                }
            }
        }
        return status;
    }
}
