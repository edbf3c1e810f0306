/*
 * Turns a terminal-information result into a generic Result: a result string exactly equal to "ok"
 * gives SUCCESSFUL, any other string gives WITH_ERROR, and the description is kept.
 */
package ru.fenvavo.mpos.library.internal.mapping;

import ru.fenvavo.mpos.library.internal.result.GetTerminalInformationResult;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.result.Result;

public class GetTerminalInformationResultMapper implements Mapper<GetTerminalInformationResult, Result> {

    @Override
    public Result transform(GetTerminalInformationResult in) {
        ResultType type = in.getResult().equals("ok") ? ResultType.SUCCESSFUL : ResultType.WITH_ERROR;
        return new Result(type, in.getDescription());
    }

}
