/*
 * Destination kinds; the description classes here use only EMAIL and PHONE.
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

public enum DestinationType {
	TEXT,
	EMAIL,
	PHONE,
}
