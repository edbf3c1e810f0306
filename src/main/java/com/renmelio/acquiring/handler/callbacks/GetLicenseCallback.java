/*
 * Receives the outcome of a license request: the key, or error details.
 */
package com.renmelio.acquiring.handler.callbacks;

public interface GetLicenseCallback{

    void onReceiveLicenseSuccessfull(String licenceKey);
	void onReceiveLicenseError(String errorCode, String errorMessage, String uuid);
	
}
