/*
 * Maps a language-selection result to a generic Result that holds only a type: SUCCESSFUL when the
 * result string equals "ok" exactly, case included, otherwise WITH_ERROR.
 */
package ru.fenvavo.mpos.library.internal.mapping;

import ru.fenvavo.mpos.library.internal.result.SelectLanguageResult;
import ru.fenvavo.mpos.service.commons.data.ResultType;
import ru.fenvavo.mpos.service.result.Result;

public class SelectLanguageResultMapper implements Mapper<SelectLanguageResult, Result> {
    @Override
    public Result transform(SelectLanguageResult in) {
        ResultType type = in.getResult().equals("ok") ? ResultType.SUCCESSFUL : ResultType.WITH_ERROR;
        return new Result(type);
    }
}
