/*
 * Receives card data parse results and repeat notices.
 */
package ru.fenvavo.mpos.service.transactions.internal;

import ru.fenvavo.mpos.service.network.response.RepeatInternalHandler;

public interface ParserResponseHandler extends RepeatInternalHandler {

    void onResult(ParserOutputData parserOutputData);

}
