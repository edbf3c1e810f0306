/*
 * Maps bank code strings from settings to constants; lookup is exact and case-sensitive, and a
 * null or unlisted code gives UNKNOWN.
 */
package com.renmelio.util;

public enum BankName {
	UNKNOWN("Unknown"),
	BASE("Base"),
	RFI("RFI"),
	RSB("RSB"),
	RGSB("RGSB"),
	BEST2PAY("Best2Pay"),
	BGPB("BGPB"),
	BOG("BOG"),
	BPC("BPC"),
	HAANBANK("HaanBank"),
	KCELL("Kcell"),
	MTS("mts"),
	PAYMOB("Paymob"),
	SDM("SDM"),
	SIMPLEPAY("SimplePay"),
	SKB("SKB"),
	SNGB("SNGB"),
	TNP("TNP"),
	CITY("city"),
	AVANGARD("Avangard");

	private String code;

	private BankName(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Example: getByCode("CITY") returns UNKNOWN because the stored code is lower-case "city".
	 */
	public static BankName getByCode(String code) {

		if (code == null) {
			return UNKNOWN;
		}

		for(BankName bankName:values()){
			if (bankName.getCode().equals(code)){
				return bankName;
			}
		}

		return UNKNOWN;
	}

}
