/*
 * Parses the Register2 reply that configures the terminal after registration: session, transaction
 * and operational-day counters, workflow, access rights, currency, readers, firmware list and
 * server time. All elements are optional and unknown ones are ignored, so absent values stay null,
 * except payment advice. The getters return the stored references directly, so the lists can be
 * modified by callers.
 */
package ru.fenvavo.mpos.service.authorization.network;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import ru.fenvavo.mpos.service.authorization.data.Access;
import ru.fenvavo.mpos.service.data.dynamic.objects.Currency;
import ru.fenvavo.mpos.service.data.dynamic.objects.PaymentAdviceType;
import ru.fenvavo.mpos.service.data.dynamic.objects.Reader;
import ru.fenvavo.mpos.service.data.dynamic.objects.ReaderFirmware;
import ru.fenvavo.mpos.service.data.dynamic.objects.WorkFlow;
import ru.fenvavo.mpos.service.network.response.BaseSessionResponse;

@Root(name = "Register2", strict = false)
public class SendRegisterDataResponse extends BaseSessionResponse {

	/**
	 * Numeric fields use Integer rather than int so that a missing element reads as null instead
	 * of zero.
	 */
	@Element(name = "TransNum", required = false)
	private Integer transactionNumber;
	@Element(name = "OperDayNum", required = false)
	private Integer operationalDayNumber;
	@Element(name = "WorkFlow", required = false)
	private WorkFlow workFlow;
	@Element(name = "SyncTimeOut", required = false)
	private Integer synchronizedModeTimeout;
	/**
	 * Session element read by this subclass itself, and exposed through getSession.
	 */
	@Element(name = "Session", required = false)
	private String session;
	/**
	 * Defaults to NEVER when the server omits PaymentAdvice.
	 */
	@Element(name = "PaymentAdvice", required = false)
	private PaymentAdviceType paymentAdvice = PaymentAdviceType.NEVER;
	@Element(name = "Access", required = false)
	private Access access;
	@Element(name = "Valuta", required = false)
	private Currency currency;
	/**
	 * Each child Reader element becomes one list entry. If the Readers wrapper is absent, the
	 * field stays null rather than becoming an empty list.
	 */
	@ElementList(name = "Readers", entry = "Reader", empty = false, required = false)
	private List<Reader> readers;
	/**
	 * Entries are matched by the lowercase tag firmware inside the Firmwares wrapper, and a
	 * missing wrapper leaves the list null.
	 */
	@ElementList(name = "Firmwares", entry = "firmware", empty = false, required = false)
	private List<ReaderFirmware> readerFirmwares;
	/**
	 * Server time is kept as the raw string from the reply, with no parsing into a date type.
	 */
	@Element(name = "ServerTime", required = false)
	private String serverTime;

	public PaymentAdviceType getPaymentAdvice() {
		return paymentAdvice;
	}

	public String getSession() {
		return session;
	}

	public Integer getOperationalDayNumber() {
		return operationalDayNumber;
	}

	public Integer getTransactionNumber() {
		return transactionNumber;
	}

	public WorkFlow getWorkFlow() {
		return workFlow;
	}

	public Access getAccess() {
		return access;
	}

	public Currency getCurrency() {
		return currency;
	}

	public List<Reader> getReaders() {
		return readers;
	}

	public List<ReaderFirmware> getFirmwares() {
		return readerFirmwares;
	}

	public String getServerTime() {
		return serverTime;
	}

	public Integer getSynchronizedModeTimeout() {
		return synchronizedModeTimeout;
	}

}
