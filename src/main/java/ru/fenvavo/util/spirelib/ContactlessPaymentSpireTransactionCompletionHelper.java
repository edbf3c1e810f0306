/*
 * Finishes an approved contactless payment in two steps that both go through the shared
 * controller. First it asks the device for EMV tags, then it hands the returned tags to the
 * application callback. onReceiveApprovalResponse must run first, because it sends the request
 * whose answer reaches onReceiveEmvTags.
 */
package ru.fenvavo.util.spirelib;

import java.util.Map;

import ru.fenvavo.util.spirelib.command.transaction.icc.GetEmvTagsBeforeCompleteContactlessPaymentCommand;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireCompletionAction;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

public class ContactlessPaymentSpireTransactionCompletionHelper implements SpireTransactionCompletionHelper {

    private final SpireController controller;

    public ContactlessPaymentSpireTransactionCompletionHelper(SpireController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceiveApprovalResponse(SpireCompletionAction spireCompletionAction) {
        // The completion action argument is not used. The controller is readied for tags before
        // the command is sent, so that step is in place before any reply can come back.
        controller.prepareToReceiveEmvTags();
        controller.executeCommand(new GetEmvTagsBeforeCompleteContactlessPaymentCommand());
    }

    @Override
    public void onReceiveEmvTags(Map<BaseEmvTag, String> tagsMap) {
        controller.onEmvTagsReceived();
        controller.getSpireCallbackReceiver().onReceiveEmvTagsAfterCompleteContactlessPayment(tagsMap);
    }
}
