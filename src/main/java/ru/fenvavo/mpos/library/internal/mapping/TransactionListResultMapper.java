/*
 * Reduces a transaction-list result to a type-only Result: SUCCESSFUL when the result string is
 * exactly "ok", otherwise WITH_ERROR.
 */
package ru.fenvavo.mpos.library.internal.mapping;

import ru.fenvavo.mpos.library.internal.result.TransactionListResult;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.result.Result;

public class TransactionListResultMapper implements Mapper<TransactionListResult, Result> {

    @Override
    public Result transform(TransactionListResult in) {
        return in.getResult().equals("ok") ? new Result(ResultType.SUCCESSFUL) : new Result(ResultType.WITH_ERROR);
    }

}
