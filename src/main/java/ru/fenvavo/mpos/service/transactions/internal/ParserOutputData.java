/*
 * Immutable result of a card data parse request: a result type, a description and a
 * ParserResponse, each set once in the constructor and exposed through getters.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.transactions.network.ParserResponse;

public class ParserOutputData {

    private final ResultType resultType;

    private final String description;

    private final ParserResponse response;

    public ParserOutputData(ResultType resultType, String description, ParserResponse response) {
        this.resultType = resultType;
        this.description = description;
        this.response = response;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public String getDescription() {
        return description;
    }

    public ParserResponse getResponse() {
        return response;
    }
}
