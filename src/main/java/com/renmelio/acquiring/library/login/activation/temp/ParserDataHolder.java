/*
 * Pulls the dynamic data holders out of the ru.fenvavo.mpos library by reading non-public fields
 * through reflection. parserDataHolder must be called first. It follows the facade to its
 * implementation, then the service dispatcher, then the DynamicDataHolder, and copies each named
 * holder field into this object for the getters. Any reflection failure is only printed and leaves
 * the affected holder null. So getters may return null even after parsing, and they always return
 * null before it.
 */
package com.renmelio.acquiring.library.login.activation.temp;

import java.lang.reflect.Field;

import ru.fenvavo.mpos.library.M4BankMposClientInterfaceFacade;
import ru.fenvavo.mpos.library.M4BankMposClientInterfaceImpl;
import ru.fenvavo.mpos.service.ServiceDispatcher;
import ru.fenvavo.mpos.service.data.dynamic.AccessToOperationsDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.ActivationDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.CardReadersDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.CountersDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.CurrencyDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.DynamicDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.FirmwareDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.SessionDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.TempDataHolder;
import ru.fenvavo.mpos.service.data.dynamic.WorkFlowDataHolder;

public class ParserDataHolder {

	/**
	 * Each field is filled from the DynamicDataHolder field of the same name; the strings passed
	 * to getField must match those names exactly.
	 */
	private SessionDataHolder sessionDataHolder;
	private WorkFlowDataHolder workFlowDataHolder;
	private CountersDataHolder countersDataHolder;
	private AccessToOperationsDataHolder accessToOperationsDataHolder;
	private CardReadersDataHolder cardReadersDataHolder;
	private CurrencyDataHolder currencyDataHolder;
	private ActivationDataHolder activationDataHolder;
	private FirmwareDataHolder firmwareDataHolder;
	private TempDataHolder tempDataHolder;

	/**
	 * @param m4BankMposClientInterface - set up object of the library interface containing DataHolders to be parsed
	 */
	public void parserDataHolder(
			M4BankMposClientInterfaceFacade m4BankMposClientInterface) {

		// If this is null, every getField call below fails inside its try block with a
		// NullPointerException and returns null.
		DynamicDataHolder dynamicDataHolder = getDynamicDataHolder(m4BankMposClientInterface);

		// The casts sit outside any try block, so a field of an unexpected type throws
		// ClassCastException to the caller.
		sessionDataHolder = (SessionDataHolder) getField(dynamicDataHolder,
				"sessionDataHolder");

		workFlowDataHolder = (WorkFlowDataHolder) getField(dynamicDataHolder,
				"workFlowDataHolder");

		countersDataHolder = (CountersDataHolder) getField(dynamicDataHolder,
				"countersDataHolder");

		accessToOperationsDataHolder = (AccessToOperationsDataHolder) getField(
				dynamicDataHolder, "accessToOperationsDataHolder");

		cardReadersDataHolder = (CardReadersDataHolder) getField(
				dynamicDataHolder, "cardReadersDataHolder");

		currencyDataHolder = (CurrencyDataHolder) getField(dynamicDataHolder,
				"currencyDataHolder");

		activationDataHolder = (ActivationDataHolder) getField(
				dynamicDataHolder, "activationDataHolder");

		firmwareDataHolder = (FirmwareDataHolder) getField(dynamicDataHolder,
				"firmwareDataHolder");
		
		tempDataHolder = (TempDataHolder) getField(dynamicDataHolder, "tempDataHolder");
	}

	/**
	 * parser DynamicDataHolder
	 * 
	 * @param m4BankMposClientInterfaceFacade
	 * @return dynamicDataHolder
	 */
	private DynamicDataHolder getDynamicDataHolder(
			M4BankMposClientInterfaceFacade m4BankMposClientInterfaceFacade) {
		DynamicDataHolder dynamicDataHolder = null;

		try {

			// getDeclaredField sees only fields declared on the runtime class itself, not
			// inherited ones; setAccessible(true) lifts the access checks so non-public fields can
			// be read.
			Field f = m4BankMposClientInterfaceFacade.getClass()
					.getDeclaredField("m4BankMposClientInterface");
			f.setAccessible(true);

			M4BankMposClientInterfaceImpl m4BankMposClientInterface = (M4BankMposClientInterfaceImpl) f
					.get(m4BankMposClientInterfaceFacade);

			f = m4BankMposClientInterface.getClass().getDeclaredField(
					"serviceDispatcher");
			f.setAccessible(true);

			ServiceDispatcher serviceDispatcher = (ServiceDispatcher) f
					.get(m4BankMposClientInterface);

			f = serviceDispatcher.getClass().getDeclaredField(
					"dynamicDataHolder");
			f.setAccessible(true);

			dynamicDataHolder = (DynamicDataHolder) f.get(serviceDispatcher);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return dynamicDataHolder;
	}

	/**
	 * get field dynamicDataHolder
	 * 
	 * @param dynamicDataHolder
	 * @param field
	 * @return ob
	 */
	private Object getField(DynamicDataHolder dynamicDataHolder, String field) {
		Object ob = null;

		try {
			// A misspelled name gives NoSuchFieldException, which is printed and turned into a
			// null result.
			Field f = dynamicDataHolder.getClass().getDeclaredField(field);
			f.setAccessible(true);
			ob = f.get(dynamicDataHolder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ob;
	}

	/*
	 * getters
	 */

	public SessionDataHolder getSessionDataHolder() {
		return sessionDataHolder;
	}

	public WorkFlowDataHolder getWorkFlowDataHolder() {
		return workFlowDataHolder;
	}

	public CountersDataHolder getCountersDataHolder() {
		return countersDataHolder;
	}

	public AccessToOperationsDataHolder getAccessToOperationsDataHolder() {
		return accessToOperationsDataHolder;
	}

	public CardReadersDataHolder getCardReadersDataHolder() {
		return cardReadersDataHolder;
	}

	public CurrencyDataHolder getCurrencyDataHolder() {
		return currencyDataHolder;
	}

	public ActivationDataHolder getActivationDataHolder() {
		return activationDataHolder;
	}

	public FirmwareDataHolder getFirmwareDataHolder() {
		return firmwareDataHolder;
	}

	public TempDataHolder getTempDataHolder() {
		return tempDataHolder;
	}

}
