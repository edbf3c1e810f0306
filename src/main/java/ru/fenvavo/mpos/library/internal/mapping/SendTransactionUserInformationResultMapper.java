/*
 * Maps a transaction user-information result to a Result that holds only a type: SUCCESSFUL when
 * its result string equals "ok" exactly, and WITH_ERROR for any other string.
 */
package ru.fenvavo.mpos.library.internal.mapping;

import ru.fenvavo.mpos.library.internal.result.SendTransactionUserInformationResult;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.result.Result;

public class SendTransactionUserInformationResultMapper implements Mapper<SendTransactionUserInformationResult, Result> {

    @Override
    public Result transform(SendTransactionUserInformationResult in) {
        ResultType type = in.getResult().equals("ok") ? ResultType.SUCCESSFUL : ResultType.WITH_ERROR;
        return new Result(type);
    }

}
