/*
 * Wraps a session tag and a result code for simple checks: whether a tag is present, and whether
 * the code contains "i0", "i1" or "i2".
 */
package com.renmelio.util;

public class UtilInformationSession {


	private String login = "";
	private String sessionTag = "";
	private String resultCode = "";
	
	public UtilInformationSession(String sessionTag, String resultCode) {
		this.sessionTag = sessionTag;
		this.resultCode = resultCode;
	}
	
	public boolean informationResultCode() {
		boolean flagCode = true;

		if("".equals(sessionTag)) {
			flagCode = false;
		}
		
		return flagCode;
	}
	
	public boolean getContainI0() {
		return resultCode.contains("i0");
	}
	
	public boolean getContainI1() {
		return resultCode.contains("i1");
	}
	
	public boolean getContainI2() {
		return resultCode.contains("i2");
	}
	
	/**
	 * Any code containing "i" is replaced by "00" in place, so later getContainI calls return
	 * false.
	 */
	public String editResultCode() {
		if(resultCode.contains("i")) {
			resultCode = "00";
		}
		return resultCode;
	}
}
