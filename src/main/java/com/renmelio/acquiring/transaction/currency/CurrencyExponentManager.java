/*
 * Turns a digit string of minor units into a decimal string by placing a point exp digits from the
 * right.
 */
package com.renmelio.acquiring.transaction.currency;

public class CurrencyExponentManager {

	private int exp = 0;
	private String amount;

	public CurrencyExponentManager(int exp, String amount) {
		this.exp = exp;
		this.amount = amount;
	}

	public String getAmountTransform() {
		// With exp 2, "12345" becomes "123.45" and "5" is padded to "05", giving "0.05". A null or
		// empty amount, or exp 0, is returned unchanged. The result overwrites the field.
		if (amount != null && !"".equals(amount) && exp != 0) {
			amount = amount.length() > exp ? standartFirstAmount(amount, exp)
					: emptyFirstAmount(amount, exp);
		}
		return amount;
	}

	private String standartFirstAmount(String amount, int exp) {
		return amount.substring(0, amount.length() - exp) + "."
				+ amount.substring(amount.length() - exp, amount.length());
	}

	private String emptyFirstAmount(String amount, int exp) {
		// left-pad with zeros so the fraction has exactly exp digits
		int zeros = exp - amount.length();
		for (int i = 0; i < zeros; i++) {
			amount = "0" + amount;
		}
		return "0." + amount;
	}
}
