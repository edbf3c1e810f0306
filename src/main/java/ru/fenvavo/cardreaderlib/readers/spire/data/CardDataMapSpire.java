/*
 * Mutable holder pairing a card transaction type with a map from EMV tag to string value; both
 * fields start null, and the setters store the given references unchanged.
 */
package ru.fenvavo.cardreaderlib.readers.spire.data;

import java.util.Map;

import ru.fenvavo.cardreaderlib.enums.CardTransType;
import ru.fenvavo.utils.emv.taglib.BaseEmvTag;

public class CardDataMapSpire {
	
	private CardTransType cardTransType;
	private Map<BaseEmvTag, String> map;
	
	public CardTransType getCardTransType() {
		return cardTransType;
	}

	public void setCardTransType(CardTransType cardTransType) {
		this.cardTransType = cardTransType;
	}

	public Map<BaseEmvTag, String> getMap() {
		return map;
	}

	public void setMap(Map<BaseEmvTag, String> map) {
		this.map = map;
	}
}
