/*
 * Phone activation description whose hint mentions an SMS and whose label has no plus sign.
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

public final class ActivationByPhoneDescriptionCustom extends ActivationTypeDescription {
	public ActivationByPhoneDescriptionCustom() {
		super("На указанный номер будет отправлен SMS с кодом для активации.", "Номер телефона", DestinationType.PHONE);
	}
}
