/*
 * Keeps only the transactions whose card number ends in the same four characters as a saved card
 * number, in input order.
 */
package com.renmelio.acquiring.transaction.filter;

import com.renmelio.acquiring.network.response.objects.TransactionResponse;

import java.util.ArrayList;
import java.util.List;

public class CancelFilter {

	public List<TransactionResponse> filter(
			List<TransactionResponse> inputList, String savedCardNumber) {
		List<TransactionResponse> trans = new ArrayList<TransactionResponse>();
		String cut = savedCardNumber;
		// A saved number shorter than four characters is compared whole. A null one matches
		// nothing, because itemCut.equals(null) is false.
		if (savedCardNumber != null && savedCardNumber.length() >= 4)
			cut = savedCardNumber.substring(savedCardNumber.length() - 4,
					savedCardNumber.length());
		if (inputList != null && inputList.size() > 0) {
			for (int i = 0; i < inputList.size(); i++) {
				TransactionResponse element = inputList.get(i);
				String itemCut = null;
				// Entries with a null PAN, or a PAN of four or fewer characters, get no suffix and
				// are dropped.
				if (element.getNumberPan() != null && element.getNumberPan().length() > 4)
					itemCut = element
							.getNumberPan()
							.substring(
									element.getNumberPan().length() - 4,
									element.getNumberPan().length());
				if (itemCut != null && itemCut.equals(cut))
					trans.add(element);
			}
		}
		return trans;
	}
}
