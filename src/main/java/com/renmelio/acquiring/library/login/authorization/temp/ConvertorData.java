/*
 * Groups instance converters that turn parts of the external authorization data into the app's own
 * types: access processes, currency, readers, firmware lists, payment advice type, workflow and
 * reader type codes. Each method works only on its argument, so they share no state and can be
 * called in any order. For null or empty input most of them return null; convertReaderTypes
 * instead returns an empty list.
 */
package com.renmelio.acquiring.library.login.authorization.temp;

import com.renmelio.acquiring.firmware.data.Firmware;
import com.renmelio.acquiring.network.response.enums.PaymentAdviceType;
import com.renmelio.acquiring.network.response.objects.Access.Process;
import com.renmelio.acquiring.network.response.objects.Currency;
import com.renmelio.acquiring.network.response.objects.Reader;
import com.renmelio.acquiring.network.response.objects.WorkFlow;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.fenvavo.mpos.service.authorization.data.Access;
import ru.fenvavo.mpos.service.authorization.network.AuthorizationResponse;
import ru.fenvavo.mpos.service.data.dynamic.objects.CardReaderTypes;
import ru.fenvavo.mpos.service.data.dynamic.objects.ReaderFirmware;

public class ConvertorData {

	AuthorizationResponse authorizationResponse;


	public ConvertorData() {

	}

	/**
	 * Copies each access process's name and value into a new Process, keeping order; null or empty
	 * input returns null.
	 */
	public List<Process> convertorAccess(final List<Access.Process> ext1) {
		List<Process> res = null;
		if (ext1 != null && ext1.size() > 0) {
			res = new ArrayList<Process>();
			for (final Access.Process pr1 : ext1) {
				final Process pr2 = new Process();
				pr2.name(pr1.getName());
				pr2.value(pr1.getValue());
				res.add(pr2);
			}
		}
		return res;
	}

	/**
	 * Null input gives null. The three-digit code is written as a plain decimal string with no
	 * padding, so a code of 643 becomes "643" and a code of 8 becomes "8".
	 */
	public Currency convertorCurrency(final ru.fenvavo.mpos.service.data.dynamic.objects.Currency responseCurrency) {
		Currency currencyCode = null;
		if (responseCurrency != null) {
			currencyCode = new Currency();
			currencyCode.setCode(Integer.toString(responseCurrency.getCurrency3DigitCode().intValue()));
			currencyCode.setName(responseCurrency.getName());
			currencyCode.setShortName(responseCurrency.getShortName());
			currencyCode.setExponent(responseCurrency.getExponent());
		}
		return currencyCode;
	}

	/**
	 * Delegates entirely to ConvertorListReaders, so null or empty input also returns null here.
	 */
	public ArrayList<Reader> convertorReaders(final List<ru.fenvavo.mpos.service.data.dynamic.objects.Reader> ext1) {

		ArrayList<Reader> res;

		res = ConvertorListReaders.convert(ext1);
		return res;
	}

	/**
	 * Null or empty input returns null. Otherwise each firmware becomes one Firmware with its
	 * reader type mapped by ConvertorReaderType and its files by ConvertorFIrmwareFiles.
	 */
	public ArrayList<Firmware> convertorFirmWareList(final List<ReaderFirmware> ext) {
		ArrayList<Firmware> res = null;
		if (ext != null && ext.size() > 0) {
			res = new ArrayList<>();
			for (final ReaderFirmware firmware1 : ext) {
				Firmware firmware2 = new Firmware();
				firmware2.setReaderType(ConvertorReaderType.convert(firmware1.getCardReaderType()));
				firmware2.setId(firmware1.getId());
				firmware2.setName(firmware1.getName());
				firmware2.setMandatory(firmware1.getMandatory());
				Date date = null;
				DateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
				try {
					// A ParseException is caught and leaves date null, so setBeginningDate
					// receives null and the loop goes on with the next firmware.
					date = sdf.parse(firmware1.getStartingDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				firmware2.setBeginningDate(date);
				firmware2.setLabel(firmware1.getLabel());
				firmware2.setFirmwareFiles(ConvertorFIrmwareFiles.convert(firmware1.getReaderFirmwareFiles()));

				res.add(firmware2);
			}
		}
		return res;
	}

	/**
	 * Null input returns null, and so does any constant other than ALWAYS, NEVER and OPTIONAL;
	 * unlike the enum converters in this package there is no UNKNOWN fallback.
	 */
	public PaymentAdviceType convertorPaymentAdviceType(final ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType paymentAdviceType) {
		PaymentAdviceType pay = null;
		if (paymentAdviceType != null) {
			if (paymentAdviceType.equals(ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType.ALWAYS)) {
				pay = PaymentAdviceType.ALWAYS;
			} else if (paymentAdviceType.equals(ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType.NEVER)) {
				pay = PaymentAdviceType.NEVER;
			} else if (paymentAdviceType.equals(ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType.OPTIONAL)) {
				pay = PaymentAdviceType.OPTIONAL;
			}
		}
		return pay;
	}

	public WorkFlow convertorWorkFlow(final ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlow ext) {
		WorkFlow res = null;
		if (ext != null) {
			res = new WorkFlow();
			// Only the first register workflow element is converted; a null or empty list, or a
			// null first element, leaves registerWorkflow unset on the new WorkFlow.
			if (ext.getRegisterWorkflow() != null && !ext.getRegisterWorkflow().isEmpty() && ext.getRegisterWorkflow().get(0) != null)
				res.registerWorkflow(ConvertorWorkFlowElement.convert(ext.getRegisterWorkflow().get(0)));
		}
		return res;
	}

	/**
	 * Always returns a list, empty for null or empty input. Each reader type's code string is
	 * parsed as a decimal integer, so "12" becomes 12, while a non-numeric code throws
	 * NumberFormatException.
	 */
	public List<Integer> convertReaderTypes(final List<CardReaderTypes.ReaderType> extReaderTypes) {
		List<Integer> pay = new ArrayList<Integer>();
		if (extReaderTypes != null && extReaderTypes.size() > 0) {
			for (final CardReaderTypes.ReaderType cl : extReaderTypes) {
				pay.add(Integer.parseInt(cl.getCardReaderType().getCode()));
			}
		}

		return pay;
	}
}
