/*
 * Copies a service PublicKey into the reader library's PublicKey, passing the application id, key
 * index, key and exponent unchanged.
 */
package ru.fenvavo.mpos.service.hardware.configuration.conversion;

import ru.fenvavo.mpos.service.commons.Converter;
import ru.fenvavo.mpos.service.data.dynamic.objects.PublicKey;

/**
 * The library class is fully qualified because both classes are named PublicKey.
 */
public class PublicKeyConverter implements Converter<PublicKey, ru.fenvavo.cardreaderlib.data.PublicKey> {

	@Override
	public ru.fenvavo.cardreaderlib.data.PublicKey convert(PublicKey in) {
		return new ru.fenvavo.cardreaderlib.data.PublicKey(
				in.getApplicationId(), in.getKeyIndex(), in.getKey(), in.getKeyExponent()
		);
	}

}
