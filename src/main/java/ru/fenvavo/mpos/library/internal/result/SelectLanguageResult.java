/*
 * Holds a single string result as an InternalResult subtype; the constructor sets it once and the
 * getter returns it unchanged.
 */
package ru.fenvavo.mpos.library.internal.result;

import ru.fenvavo.mpos.service.commons.data.InternalResult;

public class SelectLanguageResult extends InternalResult {

    private final String result;


    public SelectLanguageResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
