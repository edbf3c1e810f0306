/*
 * Reports whether a firmware upload configuration is one of CURRENCY, SECURITYMODE, TERMINAL, BOOT
 * or MASTER; null gives false.
 */
package com.renmelio.interfaces.spire;

public class DefaultConfigurationValidator {

	public static boolean isStandartConfiguration(UploadFirmwareConfig upcfg) {
		
		return (upcfg != null) && (upcfg == UploadFirmwareConfig.CURRENCY || upcfg == UploadFirmwareConfig.SECURITYMODE || upcfg == UploadFirmwareConfig.TERMINAL || upcfg == UploadFirmwareConfig.BOOT || upcfg == UploadFirmwareConfig.MASTER);
	
	}	
}
