/*
 * Finishes a transaction without an extra tag request. An approval goes straight to the
 * application. Any tags received later are cut down to the issuer script results, packed as one
 * TLV string and reported as an advice request.
 */
package ru.fenvavo.util.spirelib;

import java.util.Map;

import ru.fenvavo.util.spirelib.data.icc.enums.SpireCompletionAction;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;
import ru.fenvavo.utils.emv.taglib.utils.TagUtils;

public class DefaultSpireTransactionCompletionHelper implements SpireTransactionCompletionHelper {

    private final SpireController controller;

    public DefaultSpireTransactionCompletionHelper(SpireController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceiveApprovalResponse(SpireCompletionAction completionAction) {
        controller.getSpireCallbackReceiver().onCompleteTransaction(completionAction);
    }

    @Override
    public void onReceiveEmvTags(Map<BaseEmvTag, String> tagsMap) {
        // Only IssuerScriptResults is read from the map, and every other received tag is dropped.
        // Its tag number and value together form the single TLV passed to onAdviceRequired.
        String tag = BaseEmvTag.IssuerScriptResults.getTagNumber();
        String value = tagsMap.get(BaseEmvTag.IssuerScriptResults);
        controller.onEmvTagsReceived();
        controller.getSpireCallbackReceiver().onAdviceRequired(TagUtils.buildTLVForTag(tag, value));
    }
}
