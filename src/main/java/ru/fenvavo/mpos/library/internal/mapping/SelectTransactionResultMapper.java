/*
 * Maps a transaction-selection result to a type-only Result: the string "ok", matched exactly,
 * becomes SUCCESSFUL and any other value becomes WITH_ERROR; no description is carried.
 */
package ru.fenvavo.mpos.library.internal.mapping;

import ru.fenvavo.mpos.library.internal.result.SelecttransactionResult;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.result.Result;

public class SelectTransactionResultMapper implements Mapper<SelecttransactionResult, Result> {

    @Override
    public Result transform(SelecttransactionResult in) {
        ResultType type = in.getResult().equals("ok") ? ResultType.SUCCESSFUL : ResultType.WITH_ERROR;
        return new Result(type);
    }
}
