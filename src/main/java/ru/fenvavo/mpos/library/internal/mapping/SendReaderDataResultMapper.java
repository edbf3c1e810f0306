/*
 * Copies the result type and description of a card-reader data result into a generic Result
 * unchanged.
 */
package ru.fenvavo.mpos.library.internal.mapping;

import ru.fenvavo.mpos.service.handling.result.SendCardReaderDataResult;
import ru.fenvavo.mpos.service.result.Result;

public class SendReaderDataResultMapper implements Mapper<SendCardReaderDataResult, Result> {

    @Override
    public Result transform(SendCardReaderDataResult in) {
        return new Result(in.getResultType(), in.getDescription());
    }

}
