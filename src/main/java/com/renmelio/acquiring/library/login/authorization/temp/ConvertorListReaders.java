/*
 * Builds the app's Reader list from the external readers. Plain fields are copied directly, while
 * reader type, contactless type, public keys, application identifiers and contactless limits go to
 * the matching converters in this package.
 */
package com.renmelio.acquiring.library.login.authorization.temp;

import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.ArrayList;
import java.util.List;

public class ConvertorListReaders {

	public static ArrayList<Reader> convert(final List<ru.fenvavo.mpos.service.data.dynamic.objects.Reader> ext1) {

		ArrayList<Reader> res = null;
		// A null or empty input returns null, not an empty list; nested lists that are null or
		// empty likewise come back as null from their converters.
		if (ext1 != null && ext1.size() > 0) {
			res = new ArrayList<Reader>();
			for (final ru.fenvavo.mpos.service.data.dynamic.objects.Reader cl1 : ext1) {
				final Reader reader = new Reader();
				
				// countryCode is filled from the external reader's getCurrencyCode value.
				reader.countryCode(cl1.getCurrencyCode());
				reader.info(cl1.getInfo());
				reader.readerName(cl1.getReaderName());
				reader.readerNumber(cl1.getReaderNumber());
				reader.readerType(ConvertorReaderType.convert(cl1
						.getCardReaderType()));
				reader.terminalCapabilities(cl1.getTerminalCapabilities());
				reader.terminalCapabilitiesForRefund(cl1
						.getTerminalCapabilitiesForRefund());
				reader.terminalPinKey(cl1.getTerminalPinKey());
				reader.keyCheckValue(cl1.getKeyCheckValue());
				reader.contactlessType(ConvertorContactlessType.convert(cl1
						.getContactlessType()));
				reader.publicKeys(ConvertorPublicKeys.convert(cl1
						.getPublicKeys()));
				reader.appIds(ConvertorApplicationIdentifiers.convert(cl1
						.getApplicationIdentifiers()));
				reader.contactlessLimits(ConvertorContactlessLimits.convert(cl1
						.getContactlessLimits()));
				res.add(reader);
			}
		}

		return res;
	}
}
