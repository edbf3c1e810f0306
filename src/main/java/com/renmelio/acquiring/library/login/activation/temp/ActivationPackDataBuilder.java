package com.renmelio.acquiring.library.login.activation.temp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.renmelio.acquiring.activity.Login;
import com.renmelio.acquiring.activity.MasterForm;
import com.renmelio.acquiring.core.Config;
import com.renmelio.acquiring.core.sync.mode.sign.ManagerTimer;
import com.renmelio.acquiring.library.login.authorization.temp.ConvertorWorkFlowElement;
import com.renmelio.acquiring.network.response.callback.ResponseHandlerUtils;
import com.renmelio.acquiring.network.response.callback.action.step.ActionStep;
import com.renmelio.acquiring.network.response.callback.action.step.ActionStepAfterRegister;
import com.renmelio.gui.CustomProgressDialog;
import com.renmelio.util.UtilInformationSession;

import ru.fenvavo.mpos.library.M4BankMposClientInterfaceFacade;

/**
 * Class responsible for filling of global variables (including static ones)
 * After successful activation of M4BankMpos library and filling of
 * wrapper objects (DataHolders) by reflection, required information should be
 * retrieved from these objects and recorded
 *
 */
public class ActivationPackDataBuilder {

	public static String PREFS = "PREFS";

	/**
	 * Configures application flags and runs request for terminal set up
	 * @param context										- context of an activity that started the execution 
	 * @param progressDialog						- dialog for user interaction
	 * @param parserDataHolder					- object that provides access to source data
	 * @param m4BankMposClientInterfaceFacade	- library interface providing the last activated user
	 */
	public static void appendData(Activity context, 
			CustomProgressDialog progressDialog, 
			ParserDataHolder parserDataHolder, 
			M4BankMposClientInterfaceFacade m4BankMposClientInterfaceFacade) {

		// Flags are read from the session and result code before the result code is overwritten by
		// its edited form.
		UtilInformationSession utilInformationSession = new UtilInformationSession (
				parserDataHolder.getSessionDataHolder().getSession(), 
				parserDataHolder.getTempDataHolder().getResultCode());

		boolean flag_i0 = utilInformationSession.getContainI0();
		boolean sessionTag = utilInformationSession.informationResultCode();

		parserDataHolder.getTempDataHolder().setResultCode(utilInformationSession.editResultCode());

		ActivationConvertorData convertorData = new ActivationConvertorData();

		// The context must be a MasterForm or this cast fails.
		ResponseHandlerUtils.enableSessionExpirationControl(
				parserDataHolder.getSessionDataHolder().getSessionTimeout(),
				parserDataHolder.getSessionDataHolder().getSession(),
				(MasterForm) context
				);
		
		// Operations are replaced only when the server sent some, so an empty list keeps the
		// earlier ones.
		if (!parserDataHolder.getAccessToOperationsDataHolder()
				.getAllowedOperationsList().isEmpty()) {
			ResponseHandlerUtils
			.setApplicationProcesses(convertorData
					.convertorAccess(parserDataHolder
							.getAccessToOperationsDataHolder()
							.getAllowedOperationsList()));
		}

		ResponseHandlerUtils.setApplicationCurrency(convertorData
				.convertorCurrency(parserDataHolder.getCurrencyDataHolder()
						.getCurrency()));

		ResponseHandlerUtils.setFirmware(
				convertorData.convertorFirmWareList(parserDataHolder
						.getFirmwareDataHolder().getReaderFirmwares()),
						parserDataHolder.getTempDataHolder().getServerTime());

		ResponseHandlerUtils.setPaymentAdvice(convertorData
				.convertorPaymentAdviceType(parserDataHolder
						.getTempDataHolder().getPaymentAdviceType()));

		ResponseHandlerUtils.setWorkFlowData(
				convertorData.convertorWorkFlow(parserDataHolder
						.getTempDataHolder().getWorkFlow()));
		
		
		// Payment workflow is converted only when a workflow is present, since convertorWorkFlow
		// tolerates null but this call does not.
		if (parserDataHolder.getTempDataHolder().getWorkFlow() != null) {
			ResponseHandlerUtils.setPaymentWorkFlowData(ConvertorWorkFlowElement
			.convert(parserDataHolder.getTempDataHolder().getWorkFlow()
					.getPaymentWorkflow()));
		}

		ResponseHandlerUtils.setSardReaderTypes(convertorData
				.convertReaderTypes(parserDataHolder.getCardReadersDataHolder()
						.getReaderTypes()));

		// Получение ключей из хранилища
		SharedPreferences prefs = context.getSharedPreferences("PREFS",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;
		editor = prefs.edit();

		// установка параметров в хранилище
		ResponseHandlerUtils.setOperationalDayNumber(editor,
				parserDataHolder.getCountersDataHolder()
						.getOperationalDayNumber());

		// если от сервера пришел параметр, записываем его в LastSuccess
		if (parserDataHolder.getCountersDataHolder().getTransactionNumber() != null) {
			// The server's transaction number is stored as the last successful one and the next
			// number is one higher, e.g. 41 gives LastSuccess 41 and TransNum 42.
			int transactionNumber = parserDataHolder.getCountersDataHolder()
					.getTransactionNumber();
			editor.putInt("LastSuccess", transactionNumber);
			// следующий номер транзакции записывается в TransNum
			transactionNumber++;
			editor.putInt("TransNum", transactionNumber);
		}

		editor.putString("initOTP", "yes");
		Login.clearTransactions();

		int timer;

		// With no sync timeout from the server the timer is created with 0.
		if (parserDataHolder.getTempDataHolder().getSyncTimeout() != null) {
			timer = parserDataHolder.getTempDataHolder().getSyncTimeout();
		} else {
			timer = 0;
		}

		Config.managerTimer = new ManagerTimer();
		Config.managerTimer.createParseData(timer);
	
		M4BankMposClientInterfaceFacade m4BankMposClientInterface = m4BankMposClientInterfaceFacade;

		Login.OpLogin = m4BankMposClientInterface.getConfigurationManager().getLastActivatedUser().
				getDestination();
		
		editor.putString("username", Login.OpLogin);
		
		// Every preference change made above is written in this single commit.
		editor.commit();

		// The dictionary request runs only after all data and preferences are in place.
		ActionStep actionSP = new ActionStepAfterRegister(context, 
				progressDialog, 
				flag_i0, 
				sessionTag, 
				"");
		actionSP.actionRequestDictionary();
	}

}
