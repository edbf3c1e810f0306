/*
 * Activation description for email delivery: a code-sent hint plus the field label.
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

public final class ActivationByEmailDescription extends ActivationTypeDescription {
	public ActivationByEmailDescription() {
		super("На указанный адрес будет отправлен код активации.", "Эл. почта", DestinationType.EMAIL);
	}
	
}
