/*
 * Handles the reply that grants access to an operation and starts reading a card. On the first
 * success it registers the reader in the shared reader lists and builds the transaction keys. It
 * then calls the completion callback and checks whether the reader's firmware allows the
 * operation. Depending on that check it blocks with an error dialog, asks the user through a
 * selection dialog (which calls back continueOperation), or starts the card reader for the stored
 * amount. An error reply stops the device and shows a dialog that finishes the activity with
 * result 103.
 */
package com.renmelio.acquiring.network.response.callback.handler;

import com.renmelio.acquiring.R;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.data.TransactionData;
import com.renmelio.acquiring.firmware.RegularFirmWareMandatory;
import com.renmelio.acquiring.firmware.callbacs.MandatoryLabelResponse;
import com.renmelio.acquiring.firmware.enums.DownloadedFwStatus;
import com.renmelio.acquiring.firmware.gui.DialogAccessFirmWareError;
import com.renmelio.acquiring.firmware.version.ManagerVersion;
import com.renmelio.acquiring.network.response.GetOperationAccessResponse;
import com.renmelio.acquiring.network.response.callback.AbstractCallbackReceiver;
import com.renmelio.acquiring.network.response.callback.OnCompleteCallback;
import com.renmelio.acquiring.network.response.callback.ResponseHandlerUtils;
import com.renmelio.acquiring.network.response.objects.Reader;
import com.renmelio.gui.BasicDialog;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.interfaces.initialization.ReaderDataHolder;
import com.renmelio.interfaces.initialization.ReadersDataHolder;
import com.google.common.collect.Lists;

import java.util.ArrayList;

public class GetOperationAccessResponseHandler extends AbstractCallbackReceiver<GetOperationAccessResponse> implements MandatoryLabelResponse {

	/**
	 * One-shot guard: the constructor sets it to true and the first onSuccess clears it, so a
	 * repeated success callback does not register the reader twice.
	 */
	private boolean isUsed = false;
	private long amount;
	private ReaderDataHolder readerDataHolder;
	private OnCompleteCallback onCompleteCallback;
	private ManagerVersion managerVersion;

	public GetOperationAccessResponseHandler(MasterForm context, CustomProgressDialog dialog, long amount,
			ManagerVersion managerVersion, ReaderDataHolder readerDataHolder, OnCompleteCallback onCompleteCallback) {
		super(context, dialog);
		repeatMessage = context.getString(R.string.get_operation_access_loading) + " "
				+ context.getString(R.string.repeat_message);
		doOnNetworkError = showMain;
		this.amount = amount;
		this.managerVersion = managerVersion;
		this.readerDataHolder = readerDataHolder;
		this.onCompleteCallback = onCompleteCallback;
		isUsed = true;
	}

	@Override
	public void onSuccess(final GetOperationAccessResponse body) {
		super.onSuccess(body);
		if (isUsed) {
			isUsed = false;
			parseReaders(body.getReader());
		}
	}

	private void complete() {
		if (onCompleteCallback != null) {
			onCompleteCallback.onComplete();
		}
	}

	/**
	 * Adds the holder to ReadersDataHolder and records the server's reader number on it before the
	 * reader list is updated.
	 */
	private void parseReaders(Reader reader) {
		ReadersDataHolder.addreader(readerDataHolder);
		readerDataHolder.setServerNumber(reader.getReaderNumber());

		ArrayList<Reader> readers;
		// With no shared list yet, or an empty one, a new one-element list is used. Otherwise the
		// reply's reader is appended to Config.readers itself, so the shared list grows with each
		// call.
		if (Config.readers == null || Config.readers.isEmpty()) {
			readers = Lists.newArrayList(reader);
		} else {
			Config.readers.add(reader);
			readers = Config.readers;
		}
		ResponseHandlerUtils.setApplicationReaders(readers);
		skipRequestServer(reader, false);
	}

	/**
	 * Also callable from outside with skipUpdateReader set to true, which turns an UNKNOWN
	 * firmware status into a direct start with no selection dialog.
	 */
	public void skipRequestServer(Reader reader, boolean skipUpdateReader) {
		String pinEncryptionKey = reader.getPinEncryptionKey();
		String dataEncryptionKey = reader.getDataEncryptionKey();
		String macGenerationKey = reader.getMacGenerationKey();

		TransactionData transactionData = new TransactionData(pinEncryptionKey, dataEncryptionKey, macGenerationKey);

		Config.readerNumber = reader.getReaderName();
		// The reader type code arrives as a string; parseInt throws if it is not numeric, which
		// happens before complete() runs.
		Config.readerType = Integer.parseInt(reader.getReaderType().getCode());

		// The completion callback runs before the firmware check, so it fires even when the check
		// then blocks the operation.
		complete();

		DownloadedFwStatus downloadedFwStatus = RegularFirmWareMandatory.isAccessOperation(Config.managerFwHandler,
				Config.readerNumber, reader.getReaderType(), managerVersion);

		// REQUIRED shows the firmware error dialog and never starts the reader. UNKNOWN with
		// skipUpdateReader false opens the selection dialog, passing this handler and the keys so
		// continueOperation can resume. Any other status starts at once.
		if (downloadedFwStatus == DownloadedFwStatus.REQUIRED) {
			DialogAccessFirmWareError.createDialog(context);
		} else {
			if (downloadedFwStatus == DownloadedFwStatus.UNKNOWN && skipUpdateReader == false) {
				DialogAccessFirmWareError.createSelectDialog(context, this, transactionData);
			} else {
				startReader(transactionData);
			}
		}
	}

	@Override
	protected void onErrorResponse(final GetOperationAccessResponse body) {
		Login.incMsgNum();
		// The device is stopped and its dialog view cleared before the error dialog appears.
		Config.controller.stopDevice();
		Config.controller.controllerPrototype.noDialogView();
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BasicDialog exitDialog = new BasicDialog(context);
				exitDialog.setMessage(context.getString(R.string.error_code) + body.getResultCode()
						+ context.getString(R.string.error_message) + body.getResultString());
				exitDialog.setButtonText(context.getString(R.string.ok));
				exitDialog.setButton(new Runnable() {
					@Override
					public void run() {
						// Result code 103 is returned to the calling activity when the user
						// confirms the error.
						context.setResult(103);
						context.finish();
					}
				});
				exitDialog.show();
			}
		});
	}

	private void startReader(TransactionData transactionData) {
		// Does nothing if no controller is set; otherwise the keys are applied before card reading
		// starts with the stored amount.
		if (Config.controller != null) {
			Config.controller.setTransactionData(transactionData);
			Config.controller.getCardData(0, amount);
		}
	}

	@Override
	public void continueOperation(TransactionData transactionData) {
		startReader(transactionData);
	}
}
