/*
 * Same mapping as its parent, except that EMAIL gets the Latin "e-mail" label while every other
 * type still gets the phone label.
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

public final class ActivationTextGetterExtended extends ActivationTextGetter {
	@Override
	public String getText(ActivationType activationType) {
		String text;
		
		switch (activationType) {
			case EMAIL:
				text = "e-mail";
				break;
			default:
				text = "Телефон";
				break;
		}
		return text;
	}
}
