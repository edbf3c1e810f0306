/*
 * Copies a list of external application identifiers into the app's AppId objects field by field.
 * The type is delegated to ConvertorAppIdType and the nested contactless limits to
 * ConvertorContactlessLimits.
 */
package com.renmelio.acquiring.library.login.authorization.temp;

import com.renmelio.acquiring.network.response.objects.AppId;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.mpos.service.data.dynamic.objects.ApplicationIdentifier;

public class ConvertorApplicationIdentifiers {

	public static List<AppId> convert(final List<ApplicationIdentifier> ext) {

		List<AppId> res = null;
		// A null or empty input returns null rather than an empty list, so callers must check for
		// null.
		if (ext != null && ext.size() > 0) {
			res = new ArrayList<AppId>();
			// Each input element yields exactly one new AppId in iteration order, so the output
			// has the same size and order as the input.
			for (final ApplicationIdentifier cl1 : ext) {
				final AppId cl2 = new AppId();
				cl2.registeredAppProviderId(cl1.getRegisteredAppProviderId());
				cl2.proprietaryAppIdExtension(cl1
						.getProprietaryAppIdExtension());
				cl2.terminalAppVersion(cl1.getTerminalAppVersion());
				cl2.lowestSupportedICCAppVersion(cl1
						.getLowestSupportedICCAppVersion());
				cl2.priorityIndex(cl1.getPriorityIndex());
				cl2.appSelectionFlags(cl1.getApplicationSelectionFlags());

				cl2.type(ConvertorAppIdType.convert(cl1.getType()));

				cl2.terminalCapabilities(cl1.getTerminalCapabilities());
				cl2.terminalCapabilitiesForRefund(cl1
						.getTerminalCapabilitiesForRefund());
				cl2.terminalRiskManagementData(cl1
						.getTerminalRiskManagementData());
				cl2.tlv(cl1.getTlv());
				// Nested limits follow the same rule: an identifier with null or empty limits gets
				// null here, not an empty list.
				cl2.contactlessLimits(ConvertorContactlessLimits.convert(cl1
						.getContactlessLimits()));
				res.add(cl2);
			}
		}
		return res;
	}
}
