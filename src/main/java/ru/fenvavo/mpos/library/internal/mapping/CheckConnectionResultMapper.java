/*
 * Converts an internal connection-check result into the external result type, passing its result
 * type, description and reason through unchanged in that order.
 */
package ru.fenvavo.mpos.library.internal.mapping;

import ru.fenvavo.mpos.service.handling.result.CheckConnectionResult;
import ru.fenvavo.mpos.service.result.CheckConnectionExternalResult;

public class CheckConnectionResultMapper implements Mapper<CheckConnectionResult, CheckConnectionExternalResult> {

    @Override
    public CheckConnectionExternalResult transform(CheckConnectionResult in) {
        return new CheckConnectionExternalResult(in.getResultType(),
                                                 in.getDescription(),
                                                 in.getReason());
    }

}
