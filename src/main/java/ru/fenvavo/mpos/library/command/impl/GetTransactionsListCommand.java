/*
 * Requests a page of transactions from the dispatcher, always filtered to the REFUND type, using
 * the limit and offset stored in the shared process data holder. It runs for either a
 * select-transaction or a get-transactions-list callback handler. The handler passed to execute
 * receives the list.
 */
package ru.fenvavo.mpos.library.command.impl;

import ru.fenvavo.cardreaderlib.enums.TransactionType;
import ru.fenvavo.mpos.library.command.Command;
import ru.fenvavo.mpos.library.external.CallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.GetTransactionsListCallbackHandler;
import ru.fenvavo.mpos.library.external.transactions.SelectTransactionCallbackHandler;
import ru.fenvavo.mpos.library.internal.ProcessDataHolder;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.dto.GetTransactionsListDto;
import ru.fenvavo.mpos.service.handling.GetTransactionsListHandler;

public class GetTransactionsListCommand implements Command<GetTransactionsListHandler> {

    private final ServiceDispatcher serviceDispatcher;
    private final ProcessDataHolder processDataHolder;

    public GetTransactionsListCommand(ServiceDispatcher serviceDispatcher, ProcessDataHolder processDataHolder) {
        this.serviceDispatcher = serviceDispatcher;
        this.processDataHolder = processDataHolder;
    }

    @Override
    public void execute(GetTransactionsListHandler handler) {
        // The first request field is always null and the type is fixed to REFUND, so only the
        // paging values can vary, read from the holder at this moment. These are separate from the
        // user-paging values the merchant-users command reads.
        serviceDispatcher.getTransactionsList(new GetTransactionsListDto(null, TransactionType.REFUND,
                processDataHolder.getLimit(), processDataHolder.getOffset()), handler);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean canBeExecuted(CallbackHandler handler) {
        // Two handler types are accepted, so the same list request serves both selecting a
        // transaction and plain listing.
        return handler instanceof SelectTransactionCallbackHandler || handler instanceof GetTransactionsListCallbackHandler;
    }
}
