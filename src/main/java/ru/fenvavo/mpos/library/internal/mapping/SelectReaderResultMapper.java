/*
 * Copies the result type and description of a card-reader information result into a generic Result
 * unchanged.
 */
package ru.fenvavo.mpos.library.internal.mapping;

import ru.fenvavo.mpos.service.handling.result.GetCardReaderInformationResult;
import ru.fenvavo.mpos.service.result.Result;

public class SelectReaderResultMapper implements Mapper<GetCardReaderInformationResult, Result> {

    @Override
    public Result transform(GetCardReaderInformationResult in) {
        return new Result(in.getResultType(), in.getDescription());
    }
}
