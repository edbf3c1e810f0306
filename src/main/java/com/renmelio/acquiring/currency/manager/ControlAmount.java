/*
 * Compares an amount given as whole and fractional digit strings against a limit, and formats a
 * limit kept in minor units as text with a decimal point.
 */
package com.renmelio.acquiring.currency.manager;

public class ControlAmount {

	/**
	 * Joins the digits, so "150" and "00" give 15000, which is compared with constMax in the same
	 * minor units. A null or empty cop uses rub alone, and non-digit text makes Long.valueOf throw
	 * NumberFormatException.
	 */
	public boolean getAccessAmount(String rub, String cop,
			long constMax) {
		String summ = rub;
		boolean access = false;
		if (!(cop==null) && !"".equals(cop) && cop.length()>0 ) {
			summ =summ +cop;
		}
		if (Long.valueOf(summ) <=constMax) {
			access = true;
		}
		return access;
	}

	/**
	 * Divides by 10^exp and appends exp zeros, so 150000 with exp 2 gives "1500.00".
	 */
	public String getConstMaxCurrency (long maxConst, int exp) {
		String maxConstSt ="";
		if(exp >0){
			maxConstSt =maxConstSt + maxConst / (long)Math.pow(10, exp) + "." + getExpCurrency(exp);
		}else {
			maxConstSt =maxConstSt + maxConst;
		}

		return maxConstSt;
	}
	
	private String getExpCurrency(int exp){
		String expText = "";
		for (int i = 0; i < exp; i++) {
			expText += "0";
		}
		return expText;
	}

}
