/*
 * Subclass of Config that redeclares some static fields with other defaults. These hide Config's
 * fields of the same name instead of replacing them, so Config.bankUrl keeps its own value.
 */
package com.renmelio.acquiring.core;

import com.renmelio.util.BankName;

public class ConfigExtended extends Config {
	public static boolean isDebug = false;
	public static boolean isDetailedInfo = false;
    public static boolean isPublish = true;
	
	public static String targetBankName = BankName.AVANGARD.getCode();

    public static int hueValue = 0;
    public static int saturationValue = 1;

    public static String bankUrl = "https://203.0.113.30:25858";

    public static boolean showPaymentSystemLogo = false;

}
