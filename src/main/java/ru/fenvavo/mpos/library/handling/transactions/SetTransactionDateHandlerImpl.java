/*
 * Continues a lookup by transaction date once the matching transactions are known. If any were
 * found and the callback can choose among them, the list is offered for selection. Otherwise the
 * process data is cleared, the client is cancelled and the operation ends as successful with a
 * "not found" message.
 */
package ru.fenvavo.mpos.library.handling.transactions;

import ru.fenvavo.mpos.library.M4BankMposClientInterface;
import ru.fenvavo.mpos.library.external.transactions.SelectTransactionCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.SetTransactionDateCallbackHandler;
import ru.fenvavo.mpos.library.handling.BaseHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.handling.SetTransactionDateHandler;
import ru.fenvavo.mpos.service.handling.result.GetTransactionsListResult;
import ru.fenvavo.mpos.service.result.Result;

public class SetTransactionDateHandlerImpl
        extends BaseHandler<SetTransactionDateCallbackHandler>
        implements SetTransactionDateHandler {

    /**
     * Process state shared with the other handlers; it is wiped when no selection follows.
     */
    private final ProcessDataHolder processDataHolder;
    private final M4BankMposClientInterface m4BankMposClientInterface;

    public SetTransactionDateHandlerImpl(SetTransactionDateCallbackHandler callbackHandler,
                                         ProcessDataHolder processDataHolder,
                                         M4BankMposClientInterface m4BankMposClientInterface) {
        super(callbackHandler);
        this.processDataHolder = processDataHolder;
        this.m4BankMposClientInterface = m4BankMposClientInterface;
    }

    /**
     * The outcome depends only on the list and the callback's type, not on the result's type.
     */
    @Override
    public void handle(GetTransactionsListResult result) {
        // A found list is offered only to a callback that can select. An empty list, or a callback
        // that cannot select, ends the operation. The list must not be null.
        if (!result.getTransactions().isEmpty() && callbackHandler instanceof SelectTransactionCallbackHandler) {
            ((SelectTransactionCallbackHandler) callbackHandler).onTransactionSelectionRequested(result.getTransactions());
        } else {
            // Clearing and cancelling come before the report, so the callback sees a finished
            // process. An empty search is reported as SUCCESSFUL.
            processDataHolder.clearAllData();
            m4BankMposClientInterface.cancel();
            callbackHandler.onCompleted(new Result(ResultType.SUCCESSFUL, "No transactions has been found"));
        }
    }
}
