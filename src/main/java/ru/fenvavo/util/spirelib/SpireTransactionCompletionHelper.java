/*
 * Callbacks for transaction completion: one takes EMV tags mapped to string values, the other a
 * completion action.
 */
package ru.fenvavo.util.spirelib;

import java.util.Map;

import ru.fenvavo.util.spirelib.data.icc.enums.SpireCompletionAction;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

public interface SpireTransactionCompletionHelper {

    void onReceiveEmvTags(Map<BaseEmvTag, String> emvTags);

    void onReceiveApprovalResponse(SpireCompletionAction action);
}
