/*
 * Identifies a card reader by type, serial number and key, and carries a server-assigned number
 * alongside it; it serves as the lookup key for the shared reader list.
 */
package com.renmelio.interfaces.initialization;

import com.renmelio.acquiring.network.common.enums.ReaderType;

public class ReaderDataHolder {
	private ReaderType readerType;
	private String serialNumber = null;
	private String key = null;
	private String serverNumber = null;
	
	public ReaderDataHolder(ReaderType readerType, String serialNumber, String key){
		this.readerType = readerType;
		this.serialNumber = serialNumber;
		this.key = key;
	}

	/**
	 * Equality uses only type, serial and key, with null fields equal to null, so the server
	 * number can be set later without changing which list entry an object matches.
	 */
	@Override
	public boolean equals(Object o) {
	    if (this == o) return true;
	    if (o == null || getClass() != o.getClass()) return false;

	    ReaderDataHolder that = (ReaderDataHolder) o;

	    if (readerType != that.readerType) return false;
	    if (serialNumber != null ? !serialNumber.equals(that.serialNumber) : that.serialNumber != null) return false;
	    return key != null ? key.equals(that.key) : that.key == null;
	 
	}

	@Override
	public int hashCode() {
	    // The hash mixes the same three fields with the multiplier 31 and uses 0 for nulls, so
	    // equal holders always hash alike.
	    int result = readerType != null ? readerType.hashCode() : 0;
	    result = 31 * result + (serialNumber != null ? serialNumber.hashCode() : 0);
	    result = 31 * result + (key != null ? key.hashCode() : 0);
	    return result;
	}

	public String getServerNumber() {
		return serverNumber;
	}

	public void setServerNumber(String serverNumber) {
		this.serverNumber = serverNumber;
	}
}
