/*
 * Email activation description whose hint has no final period and whose label reads "e-mail".
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

public final class ActivationByEmailDescriptionExtended extends ActivationTypeDescription {
	public ActivationByEmailDescriptionExtended() {
		super("На указанный адрес будет отправлен код активации", "e-mail", DestinationType.EMAIL);
	}
	
}
