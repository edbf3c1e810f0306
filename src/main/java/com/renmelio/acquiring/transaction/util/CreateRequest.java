/*
 * Builds and sends two POST requests through the MasterForm activity: a paged operations query
 * using offset and limit, and a fiscal request for a stored transaction and amount. Both read the
 * login and session from static Login fields, so those must be set before either method is called.
 * Both hand the response to a handler object instead of returning it.
 */
package com.renmelio.acquiring.transaction.util;

import com.renmelio.acquiring.AcquiringApplication;
import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.data.PrinterDataCheck;
import com.renmelio.acquiring.network.request.FiscalRequest;
import com.renmelio.acquiring.network.request.GetOperationsRequest;
import com.renmelio.acquiring.network.response.FiscalResponse;
import com.renmelio.acquiring.network.response.GetOperationsResponse;
import com.renmelio.acquiring.network.response.callback.handler.FiscalHandler;
import com.renmelio.acquiring.network.response.callback.handler.GetOperationsResponseHandler;
import com.renmelio.acquiring.transaction.ResponseTransaction;
import com.renmelio.gui.CustomProgressDialog;

import ru.fenvavo.utils.network.serialization.SerializationException;

public class CreateRequest {

	public static void createRequestGetOperations(MasterForm context,
			CustomProgressDialog requestProgressDialog,
			AcquiringApplication application, String operationTypes,
			ResponseTransaction responseTransaction, Integer offSet,
			Integer limit) {
		// The dialog is shown with an empty message before sending. The same dialog goes to
		// GetOperationsResponseHandler together with the ResponseTransaction callback.
		requestProgressDialog.setMessage("");
		requestProgressDialog.show();
		GetOperationsRequest getOperationsRequest = new GetOperationsRequest(
				Login.OpLogin, Login.Session, operationTypes,
				application.getPhoneTime(), offSet, limit);
		try {
			context.executePostRequest(getOperationsRequest,
					GetOperationsResponse.class,
					new GetOperationsResponseHandler(context,
							requestProgressDialog, responseTransaction), null);
		} catch (SerializationException e) {
			e.printStackTrace();
		}
	}

	public static void createRequestFiscal(MasterForm context,
			CustomProgressDialog requestProgressDialog,
			Integer idTransactionDB, Integer operationDay, Long amount,
			PrinterDataCheck data) {
		FiscalRequest request = new FiscalRequest(Login.OpLogin, Login.Session,
				idTransactionDB, operationDay, amount, data);
		try {
			context.executePostRequest(request, FiscalResponse.class,
					new FiscalHandler(context), null);
		} catch (SerializationException e) {
			e.printStackTrace();
		}
	}
}
