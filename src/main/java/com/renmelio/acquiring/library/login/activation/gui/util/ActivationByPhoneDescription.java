/*
 * Phone activation description: a code-sent hint and a field label that starts with a plus sign.
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

public final class ActivationByPhoneDescription extends ActivationTypeDescription {
	public ActivationByPhoneDescription() {
		super("На указанный номер будет отправлен код активации.", "+ Номер телефона", DestinationType.PHONE);
	}
}
