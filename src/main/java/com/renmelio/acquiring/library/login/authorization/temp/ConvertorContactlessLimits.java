/*
 * Copies each external contactless limit into a new app-side ContactlessLimit, keeping list order
 * and carrying over the tag, the transaction, CVM-required and floor limits, and the currency
 * code.
 */
package com.renmelio.acquiring.library.login.authorization.temp;

import com.renmelio.acquiring.network.response.objects.ContactlessLimit;

import java.util.ArrayList;
import java.util.List;

public class ConvertorContactlessLimits {

	public static List<ContactlessLimit> convert(final List<ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessLimit> ext) {
		List<ContactlessLimit> res = null;
		// A null or empty input gives null, not an empty list; AppId and Reader conversion both
		// store this result as is.
		if (ext != null && ext.size() > 0) {
			res = new ArrayList<ContactlessLimit>();
			for (final ru.fenvavo.mpos.service.data.dynamic.objects.ContactlessLimit cl1 : ext) {
				final ContactlessLimit cl2 = new ContactlessLimit();
				cl2.tagT9F5A(cl1.getTagT9F5A());
				cl2.contactlessTransactionLimit(cl1
						.getContactlessTransactionLimit());
				cl2.cvmRequiredLimit(cl1.getCvmRequiredLimit());
				cl2.contactlessFloorLimit(cl1.getContactlessFloorLimit());
				cl2.currencyCode(cl1.getCurrencyCode());
				res.add(cl2);
			}
		}
		return res;
	}
}
