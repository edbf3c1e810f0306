/*
 * Swaps the two-character halves of a four-character expiry, so "0123" becomes "23/01".
 */
package com.renmelio.acquiring.transaction.util;

public class ExpdConverter {

	public static String getReverseExpd(String expd) {
		return expd != null && !"".equals(expd) && expd.length() == 4 ? expd
				.substring(2, 4) + "/" + expd.substring(0, 2) : expd;
	}
}
