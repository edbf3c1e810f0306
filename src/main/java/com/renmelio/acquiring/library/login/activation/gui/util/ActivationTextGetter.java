/*
 * Maps an activation type to a label: EMAIL gets the email label, and every other type gets the
 * phone label.
 */
package com.renmelio.acquiring.library.login.activation.gui.util;

import ru.fenvavo.mpos.service.data.dynamic.objects.ActivationType;

public class ActivationTextGetter {
	public String getText(ActivationType activationType) {
		String text;
		
		switch (activationType) {
			case EMAIL:
				text = "Эл. почта";
				break;
			default:
				text = "Телефон";
				break;
		}
		return text;
	}
}
