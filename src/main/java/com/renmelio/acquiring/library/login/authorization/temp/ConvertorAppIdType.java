/*
 * Maps the external ApplicationIdentifierType to the app's AppIdType by reference comparison:
 * CONTACT and CONTACTLESS map to their namesakes, while UNKNOWN, null or any other value yields
 * AppIdType.UNKNOWN.
 */
package com.renmelio.acquiring.library.login.authorization.temp;

import com.renmelio.acquiring.network.response.enums.AppIdType;

import ru.fenvavo.mpos.service.data.dynamic.objects.ApplicationIdentifierType;

public class ConvertorAppIdType {

	public static AppIdType convert(ApplicationIdentifierType id) {
		AppIdType res = AppIdType.UNKNOWN;

		if (id == ApplicationIdentifierType.UNKNOWN) {
			res = AppIdType.UNKNOWN;
		} else if (id == ApplicationIdentifierType.CONTACT) {
			res = AppIdType.CONTACT;
		} else if (id == ApplicationIdentifierType.CONTACTLESS) {
			res = AppIdType.CONTACTLESS;
		}
		return res;
	}
}
