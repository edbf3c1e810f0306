/*
 * Continues a lookup by card short PAN once the matching transactions are known. If any were found
 * and the callback can choose among them, the list is offered for selection. Otherwise the process
 * data is cleared, the client is cancelled and the operation ends as successful with a "not found"
 * message.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.transactions.SelectTransactionCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.SetCardShortPanCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.SetCardShortPanHandler;
import ru.fenvavo.mpos.service.handling.result.GetTransactionsListResult;
import ru.fenvavo.mpos.service.result.Result;

public class SetCardShortPanHandlerImpl extends BaseHandler<SetCardShortPanCallbackHandler> implements SetCardShortPanHandler {

    /**
     * Process state; it is wiped when the lookup ends without a selection.
     */
    private final ProcessDataHolder processDataHolder;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public SetCardShortPanHandlerImpl(SetCardShortPanCallbackHandler callbackHandler,
                                      ProcessDataHolder processDataHolder,
                                      M4BankMposClientInterface m4BankMposClientInterface) {
        super(callbackHandler);
        this.processDataHolder = processDataHolder;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    @Override
    public void handle(GetTransactionsListResult result) {
        // Both conditions are needed. A non-empty list with a callback that cannot select also
        // ends the operation, reporting that no transactions were found. The transaction list must
        // not be null.
        if (!result.getTransactions().isEmpty() && callbackHandler instanceof SelectTransactionCallbackHandler) {
            ((SelectTransactionCallbackHandler) callbackHandler).onTransactionSelectionRequested(result.getTransactions());
        } else {
            // Data is cleared and the client cancelled before the callback runs. Finding nothing
            // counts as SUCCESSFUL, not as an error.
            processDataHolder.clearAllData();
            m4BankMposClientInterface.cancel();
            callbackHandler.onCompleted(new Result(ResultType.SUCCESSFUL, "No transactions has been found"));
        }
    }
}
