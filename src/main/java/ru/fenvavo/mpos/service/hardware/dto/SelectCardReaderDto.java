/*
 * Carries a device string and, optionally, a CardReader.
 */
package ru.fenvavo.mpos.service.hardware.dto;

import ru.fenvavo.cardreaderlib.manager.CardReader;
import ru.fenvavo.mpos.service.commons.data.DataTransferObject;

public class SelectCardReaderDto extends DataTransferObject {
	private final String device;
	private final CardReader cardReader;

	/**
	 * When only a device is given, the card reader is null, so callers of getCardReader must
	 * handle null.
	 */
	public SelectCardReaderDto(String device) {
		this.device = device;
		this.cardReader = null;
	}

	public SelectCardReaderDto(String device, CardReader cardReader) {
		this.device = device;
		this.cardReader = cardReader;
	}

	public String getDevice() {
		return device;
	}

	public CardReader getCardReader() {
		return cardReader;
	}
}
