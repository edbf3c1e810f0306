/*
 * Declares the callbacks through which the library reports to the application. They cover
 * connection state, device information, swiped and chip card transaction progress, online PIN,
 * completion and decline outcomes, file upload progress, and fallback and PIN bypass events.
 * Within this document, the completion helpers call onCompleteTransaction, onAdviceRequired and
 * the two contactless tag callbacks on the receiver they get from the controller.
 */
package ru.fenvavo.util.spirelib;

import android.support.annotation.NonNull;

import java.util.Map;

import ru.fenvavo.util.spirelib.data.enums.SpireFileUploadResponseResult;
import ru.fenvavo.util.spirelib.data.etc.DeviceInformationResponseData;
import ru.fenvavo.util.spirelib.data.etc.TransactionTerminationResponseData;
import ru.fenvavo.util.spirelib.data.icc.GetTransactionAndApplicationResponseData;
import ru.fenvavo.util.spirelib.data.icc.enums.SpireCompletionAction;
import ru.fenvavo.util.spirelib.data.swiped.GetSwipedTransactionResponseData;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

public interface ExternalSpireCallbackReceiver {

	void onConnected();

	void onDisconnected();

	void onConnectionProcessAborted();

	void onConnectionError();

	/* ================================
	======= Device information =========
	================================= */
	void onReceiveDeviceInformation(DeviceInformationResponseData deviceInformationResponseData);

	/* ==========================================
	=======      Transaction  callbacks      =====
	============================================= */
	void onWaitingToCompleteSwipedTransaction();

	void onReceiveTrackData(GetSwipedTransactionResponseData data);

	void onTransactionTermination(TransactionTerminationResponseData transactionTerminationResponseData);

	void onPingSuccess();

	void onPingError();

	void onReceiveTransactionAndApplicationData(GetTransactionAndApplicationResponseData data);

	void onChipCardInserted();

	void onReceivePinEnteredEvent();

	void onAmountConfirmed();

	void onReceiveEmvTagsBeforeGoOnline(Map<BaseEmvTag, String> tags);

	void onReceiveOnlinePin(@NonNull String key, @NonNull String pinBlock);

	/**
	 * This overload also carries the card number alongside the key and PIN block.
	 */
	void onReceiveOnlinePin(@NonNull String key, @NonNull String pinBlock,
			@NonNull String cardNumber);

	/**
	 * The default completion helper forwards the device's completion action here unchanged.
	 */
	void onCompleteTransaction(SpireCompletionAction spireCompletionAction);

	/**
	 * Receives the tag map returned by the request sent after a contactless payment approval. The
	 * refund callback below is its counterpart for refunds.
	 */
	void onReceiveEmvTagsAfterCompleteContactlessPayment(Map<BaseEmvTag, String> tags);

	void onReceiveEmvTagsAfterCompleteContactlessRefund(Map<BaseEmvTag, String> tags);

	/**
	 * The argument is one TLV string holding the IssuerScriptResults tag, built by the default
	 * completion helper.
	 */
	void onAdviceRequired(String emvTagsAsString);

	void onDeclineTransaction(SpireCompletionAction action);

	void onFileUploadAborted(SpireFileUploadResponseResult result);

	void onFileBlockUploaded(int successfullyUploadedBlocks, int totalBlocks);

	void onFileUploadStarted();

	void onFileUploaded();

	void onReceiveFallbackMark();

	void onReceivePinEntryByPassedEvent();
}
