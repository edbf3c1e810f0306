/*
 * Converts objects from the ru.fenvavo.mpos dynamic data into the app's network response types:
 * allowed operations, currency, readers, reader firmware, payment advice mode, register workflow
 * and reader type codes. Each method depends only on its argument. Null input gives null from
 * every converter except convertorReaders, which leaves this to ConvertorListReaders, and
 * convertReaderTypes, which returns an empty list. convertorAccess and convertorFirmWareList also
 * return null for an empty list, so callers must handle null results.
 */
package com.renmelio.acquiring.library.login.activation.temp;

import com.renmelio.acquiring.firmware.data.Firmware;
import com.renmelio.acquiring.library.login.authorization.temp.ConvertorFIrmwareFiles;
import com.renmelio.acquiring.library.login.authorization.temp.ConvertorListReaders;
import com.renmelio.acquiring.library.login.authorization.temp.ConvertorReaderType;
import com.renmelio.acquiring.library.login.authorization.temp.ConvertorWorkFlowElement;
import com.renmelio.acquiring.network.response.enums.PaymentAdviceType;
import com.renmelio.acquiring.network.response.objects.Access;
import com.renmelio.acquiring.network.response.objects.Currency;
import com.renmelio.acquiring.network.response.objects.WorkFlow;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.fenvavo.mpos.service.authorization.network.AuthorizationResponse;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderTypes;
import ru.fenvavo.mpos.service.data.dynamic.objects.OperationType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.data.dynamic.objects.ReaderFirmware;

public class ActivationConvertorData {

	AuthorizationResponse authorizationResponse;

	/**
	 * converter processList
	 * 
	 * @param processListExt - is ext OperationType
	 * @return processList
	 */
	public List<Access.Process> convertorAccess(
			List<OperationType> processListExt) {

		List<Access.Process> processList = null;

		if (processListExt != null && processListExt.size() > 0) {
			
			processList = new ArrayList<Access.Process>();

			for (OperationType process : processListExt) {
				// Each allowed operation becomes a Process named by its code and set to true, in
				// input order.
				processList.add(new Access.Process()
						.name(process.getCode())
						.value(true));
			}
		}
		return processList;
	}

	/**
	 * converter Currency
	 * 
	 * @param currencyExt is ext Currency
	 * @return Currency
	 */

	public Currency convertorCurrency(
			ru.fenvavo.mpos.service.data.dynamic.objects.Currency currencyExt) {

		Currency currency = null;

		if (currencyExt != null) {

			currency = new Currency();

			// The numeric code becomes an unpadded decimal string, e.g. 840 gives "840" but 8
			// gives "8".
			currency.setCode(Integer.toString(currencyExt
					.getCurrency3DigitCode()));
			currency.setName(currencyExt.getName());
			currency.setShortName(currencyExt.getShortName());
			currency.setExponent(currencyExt.getExponent());

		}
		return currency;
	}

	/**
	 * converter readers
	 * 
	 * @param readersExt - is ext Reader
	 * @return readers
	 */
	public ArrayList<com.renmelio.acquiring.network.response.objects.Reader> convertorReaders(
			List<Reader> readersExt) {

		// Conversion and any null handling are left entirely to ConvertorListReaders.
		ArrayList<com.renmelio.acquiring.network.response.objects.Reader> readers = ConvertorListReaders
				.convert(readersExt);

		return readers;
	}

	/**
	 * converter readerFirmWareList
	 * @param readerFirmwares - is ext firmwareList
	 * @return firmwareList
	 */

	public ArrayList<Firmware> convertorFirmWareList(
			List<ReaderFirmware> readerFirmwares) {

		ArrayList<Firmware> firmwareList = null;

		if (readerFirmwares != null && readerFirmwares.size() > 0) {
			firmwareList = new ArrayList<Firmware>();

			for (ReaderFirmware readerFirmware : readerFirmwares) {

				Firmware firmware = new Firmware();

				firmware.setReaderType(ConvertorReaderType
						.convert(readerFirmware.getCardReaderType()));

				firmware.setId(readerFirmware.getId());
				firmware.setName(readerFirmware.getName());
				firmware.setMandatory(readerFirmware.getMandatory());

                // The starting date is parsed with the pattern yyyy.MM.dd HH:mm:ss; text in
                // another layout only logs a stack trace and leaves the beginning date null, and
                // the firmware is still added.
                Date date = null;

                    DateFormat dateFormat = new SimpleDateFormat(
                            "yyyy.MM.dd HH:mm:ss");

                    try {
                        date = dateFormat.parse(readerFirmware
                                .getStartingDate());

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
					firmware.setBeginningDate(date);

				firmware.setLabel(readerFirmware.getLabel());

				// File lists go through ConvertorFIrmwareFiles; the result holds one Firmware per
				// input entry, in input order.
				firmware.setFirmwareFiles(ConvertorFIrmwareFiles
						.convert(readerFirmware.getReaderFirmwareFiles()));

				firmwareList.add(firmware);
			}
		}

		return firmwareList;
	}

    /**
     * converter paymentAvisoType
     * @param paymentAdviceExt
     * @return paymentAvisoType
     */
	public PaymentAdviceType convertorPaymentAdviceType(
			ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType paymentAdviceExt) {

		PaymentAdviceType paymentAvisoType = null;

		if (paymentAdviceExt != null) {
			// Constants are matched by identity; any value other than these three gives null.
			if (paymentAdviceExt == ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType.ALWAYS) {
				paymentAvisoType = PaymentAdviceType.ALWAYS;
			} else if (paymentAdviceExt == ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType.NEVER) {
				paymentAvisoType = PaymentAdviceType.NEVER;
			} else if (paymentAdviceExt == ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType.OPTIONAL) {
				paymentAvisoType = PaymentAdviceType.OPTIONAL;
			}

		}
		return paymentAvisoType;
	}

    /**
     * converter workFlow
     * @param workFlowExt is ext Workflow
     * @return workFlow
     */

	public WorkFlow convertorWorkFlow(
			ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlow workFlowExt) {

		WorkFlow workFlow = null;

		if (workFlowExt != null) {

			// A non-null input always gives a WorkFlow, even one with no register workflow; the
			// payment workflow is not converted here.
			workFlow = new WorkFlow();

			// Only the first register workflow element is used; an empty list is skipped.
			if (workFlowExt.getRegisterWorkflow() != null
					&& !workFlowExt.getRegisterWorkflow().isEmpty()
					&& workFlowExt.getRegisterWorkflow().get(0) != null) {

				workFlow.registerWorkflow(ConvertorWorkFlowElement
						.convert(workFlowExt.getRegisterWorkflow().get(0)));
			}
		}
		return workFlow;
	}

    /**
     * converter readerType
     * @param extReaderTypes is ext ReaderType
     * @return readerTypes
     */
	public List<Integer> convertReaderTypes(
			List<CardReaderTypes.ReaderType> extReaderTypes) {
		// Unlike the other converters, null or empty input gives an empty list rather than null.
		List<Integer> readerTypes = new ArrayList<Integer>();

		if (extReaderTypes != null && extReaderTypes.size() > 0) {

			for (CardReaderTypes.ReaderType element : extReaderTypes) {

				// Each code must be a decimal integer string, e.g. "2" becomes 2; other text makes
				// Integer.parseInt throw NumberFormatException, which is not caught here.
				readerTypes.add(Integer.parseInt(element.getCardReaderType()
						.getCode()));
			}
		}
		return readerTypes;
	}

}
