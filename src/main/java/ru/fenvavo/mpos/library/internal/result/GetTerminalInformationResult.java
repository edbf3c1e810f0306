/*
 * Immutable internal result of a terminal-information request: a result string and its
 * description, both fixed at construction and only read afterwards.
 */
package ru.fenvavo.mpos.library.internal.result;

import ru.fenvavo.mpos.service.commons.data.InternalResult;

public class GetTerminalInformationResult extends InternalResult {

    private final String result;

    private final String description;

    public GetTerminalInformationResult(String result, String description) {
        this.result = result;
        this.description = description;
    }

    public String getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }
}
