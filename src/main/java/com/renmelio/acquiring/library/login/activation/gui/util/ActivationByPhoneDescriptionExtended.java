/*
 * Phone activation description like the plain phone one, but its hint has no final period.
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

public final class ActivationByPhoneDescriptionExtended extends ActivationTypeDescription {
	public ActivationByPhoneDescriptionExtended() {
		super("На указанный номер будет отправлен код активации", "+ Номер телефона", DestinationType.PHONE);
	}
}
