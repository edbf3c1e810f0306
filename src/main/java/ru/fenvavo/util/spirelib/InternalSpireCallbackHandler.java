/*
 * Declares the internal hooks that receive each parsed device response, with one method per
 * response data type. It also has init and a step that runs before a ping request is sent. Several
 * names are overloaded by parameter type, so the compile-time type of the data object decides
 * which method runs.
 */
package ru.fenvavo.util.spirelib;

import ru.fenvavo.util.spirelib.data.FileUploadResponseData;
import ru.fenvavo.util.spirelib.data.SignatureVerifiedResponseData;
import ru.fenvavo.util.spirelib.data.TransactionModeInitializationResponseData;
import ru.fenvavo.util.spirelib.data.etc.DeviceInformationResponseData;
import ru.fenvavo.util.spirelib.data.etc.StandByModeInitializationResponseData;
import ru.fenvavo.util.spirelib.data.etc.StatusReportResponseData;
import ru.fenvavo.util.spirelib.data.etc.TransactionTerminationResponseData;
import ru.fenvavo.util.spirelib.data.icc.BeforeGoOnlineResponseData;
import ru.fenvavo.util.spirelib.data.icc.CompleteTransactionResponseData;
import ru.fenvavo.util.spirelib.data.icc.GetEmvTagsResponseData;
import ru.fenvavo.util.spirelib.data.icc.GetTransactionAndApplicationResponseData;
import ru.fenvavo.util.spirelib.data.swiped.GetSwipedTransactionResponseData;
import ru.fenvavo.util.spirelib.data.swiped.ProcessSwipedCardResponseData;

public interface InternalSpireCallbackHandler {

	void init();

	void prepareToSendPingRequest();

	void onReceiveProcessSwipedCardData(ProcessSwipedCardResponseData data);

	void onReceiveSwipedTransactionData(GetSwipedTransactionResponseData data);

	void onReceiveEnablingTransactionModeData(TransactionModeInitializationResponseData data);

	/**
	 * This hook takes no data object, unlike most hooks here. The same holds for
	 * onReceiveEmptyResult and onReceiveSuccessBlockUploadMessage.
	 */
	void onReceiveRepeatLastMessageData();

	void onReceiveTerminationData(TransactionTerminationResponseData data);

	/**
	 * Unlike the external onFileUploadAborted, this variant carries no upload result.
	 */
	void onFileUploadAborted();

	void onReceiveSuccessBlockUploadMessage();

	void onReceiveFileUploadData(FileUploadResponseData data);

	void onReceiveEmptyResult();

	void onReceiveTransactionAndApplicationData(GetTransactionAndApplicationResponseData data);

	/**
	 * Overloaded with the next method. A GetEmvTagsResponseData argument selects this one, and a
	 * BeforeGoOnlineResponseData argument selects the other.
	 */
	void onReceiveBeforeGoOnlineData(GetEmvTagsResponseData data);

	void onReceiveBeforeGoOnlineData(BeforeGoOnlineResponseData data);

	void onReceiveSignatureVerifiedData(SignatureVerifiedResponseData data);

	void onCompleteTransaction(CompleteTransactionResponseData data);

	/**
	 * The completion hook works the same way, accepting either a full completion response or a tag
	 * response.
	 */
	void onCompleteTransaction(GetEmvTagsResponseData data);

	void onReceiveStatusReport(StatusReportResponseData statusReportData);

	void onReceiveDeviceInformationData(DeviceInformationResponseData responseData);

	void onReceiveEnablingStandByModeData(StandByModeInitializationResponseData responseData);
}
