/*
 * Builds a list of ContactlessLimit objects from DOM nodes, one per addLimit call, and then hands
 * that list to a Reader. The list stays null until the first non-null node is added, so
 * addLimitsInReader leaves the Reader untouched when nothing was parsed.
 */
package com.renmelio.acquiring.core.xml;

import com.renmelio.acquiring.network.response.objects.ContactlessLimit;
import com.renmelio.acquiring.network.response.objects.Reader;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XmlCnlsParser {
	private ArrayList<ContactlessLimit> contactlessLimits = null;

	public XmlCnlsParser() {
		contactlessLimits = null;
	}

	/**
	 * Reads each attribute of nodeL by name, ignoring case. CTL, CVMRL, CFL and CD3 fill the
	 * matching field, and any other attribute is skipped. A node with no attributes still adds an
	 * empty limit, while a null node adds nothing.
	 */
	public void addLimit(Node nodeL) {

		if (nodeL != null) {
			if (contactlessLimits == null) {
				contactlessLimits = new ArrayList<ContactlessLimit>();
			}
			ContactlessLimit contactlessLimit = new ContactlessLimit();

			NamedNodeMap mapL = nodeL.getAttributes();

			if (mapL != null) {
				for (int y = 0; y < mapL.getLength(); y++) {
					String key = mapL.item(y).getNodeName();
					String value = mapL.item(y).getNodeValue();

					nodeL.getTextContent();

					if (key.equalsIgnoreCase("CTL")) {
						contactlessLimit.contactlessTransactionLimit(value);
					} else if (key.equalsIgnoreCase("CVMRL")) {
						contactlessLimit.cvmRequiredLimit(value);
					} else if (key.equalsIgnoreCase("CFL")) {
						contactlessLimit.contactlessFloorLimit(value);
					} else if (key.equalsIgnoreCase("CD3")) {
						contactlessLimit.currencyCode(value);
					}
				}
			}

			if (contactlessLimits != null) {
				contactlessLimits.add(contactlessLimit);
			}
		}
	}

	/**
	 * Returns the same Reader it was given, passing it this parser's own list object when at least
	 * one limit was added.
	 */
	public Reader addLimitsInReader(Reader reader) {
		if (contactlessLimits != null) {
			reader.contactlessLimits(contactlessLimits);
		}
		return reader;
	}
}
