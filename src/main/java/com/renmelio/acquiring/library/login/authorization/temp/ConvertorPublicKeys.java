/*
 * Copies each external public key's application id, key index, key and exponent into a new
 * app-side PublicKey, keeping list order; a null or empty list returns null rather than an empty
 * list.
 */
package com.renmelio.acquiring.library.login.authorization.temp;

import com.renmelio.acquiring.network.response.objects.PublicKey;

import java.util.ArrayList;
import java.util.List;

public class ConvertorPublicKeys {

	public static List<PublicKey> convert(final List<ru.fenvavo.mpos.service.data.dynamic.objects.PublicKey> ext) {

		List<PublicKey> res = null;
		if (ext != null && ext.size() > 0) {
			res = new ArrayList<PublicKey>();
			for (final ru.fenvavo.mpos.service.data.dynamic.objects.PublicKey publicKey1 : ext) {
				final PublicKey publicKey2 = new PublicKey();
				publicKey2.applicationId(publicKey1.getApplicationId());
				publicKey2.keyIndex(publicKey1.getKeyIndex());
				publicKey2.key(publicKey1.getKey());
				publicKey2.keyExponent(publicKey1.getKeyExponent());
				res.add(publicKey2);
			}
		}
		return res;
	}
}
