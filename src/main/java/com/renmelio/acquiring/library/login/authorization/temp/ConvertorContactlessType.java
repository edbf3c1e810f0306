/*
 * Maps the external ContactlessType to the app's ContactlessType of the same name, comparing
 * constants by reference.
 */
package com.renmelio.acquiring.library.login.authorization.temp;

import com.renmelio.acquiring.network.response.enums.ContactlessType;

public class ConvertorContactlessType {

	public static ContactlessType convert(
			ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessType ext) {
		// The result starts as UNKNOWN, so a null argument or any constant not matched below
		// (MAGNETIC, CHIP, MAGNETIC_AND_CHIP) also maps to UNKNOWN rather than throwing.
		ContactlessType res = ContactlessType.UNKNOWN;

		if (ext == ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessType.UNKNOWN) {
			res = ContactlessType.UNKNOWN;
		} else if (ext == ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessType.MAGNETIC) {
			res = ContactlessType.MAGNETIC;
		} else if (ext == ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessType.CHIP) {
			res = ContactlessType.CHIP;
		} else if (ext == ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessType.MAGNETIC_AND_CHIP) {
			res = ContactlessType.MAGNETIC_AND_CHIP;
		}
		return res;

	}
}
