/*
 * Copies the printer's receipt fields (serial number, document number, inn, check number and name)
 * onto a transaction response through its fluent setters.
 */
package com.renmelio.acquiring.transaction.util;

import com.renmelio.acquiring.data.PrinterDataCheck;
import com.renmelio.acquiring.network.response.objects.TransactionResponse;

public class AddCheckData {

	public static TransactionResponse addCheckDataInTransaction(
			TransactionResponse tr, PrinterDataCheck data) {
		// A null transaction is returned as null without reading data.
		if (tr != null) {
			tr.serialNumberPrinter(data.getSerialNumber());
			tr.numberDoc(data.getDocNumber());
			tr.inn(data.getInn());
			tr.numberCheck(data.getCheckNumber());
			tr.nameCheck(data.getCheckName());
		}
		return tr;
	}
}
